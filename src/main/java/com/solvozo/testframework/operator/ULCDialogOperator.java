/*
 * Gives tests a facade over a ULC dialog by wrapping an ExtendedJDialogOperator and handing it to
 * AWTDialogOperator. The constructors find or take a dialog, the static find and wait methods
 * return operators that are already wrapped, and the getters expose the dialog's panes and menu
 * bar as facade operators. Nearly every call builds an anonymous TestCommand: its proceed does the
 * Jemmy work and stores the value with setResult, and TestContext's runObjectCommand or
 * runIntCommand hands that value back. The value is then cast, and component results are also
 * passed through toFacadeObject. The owner-window variants read the Jemmy window operator from an
 * AWTWindowOperator inside proceed, so that step runs as part of the command.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCDialog;
import com.solvozo.base.client.UIDialog;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;
import com.solvozo.testframework.jemmy.ExtendedJDialogOperator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;

/**
 * Wrapper for {@link ExtendedJDialogOperator} that wraps a ULCDialog.
 */
public class ULCDialogOperator extends AWTDialogOperator {

    /**
     * Base constructor that every other constructor chains to. This keeps the operator held by the
     * superclass an ExtendedJDialogOperator, which the cast in getJemmyJDialogOperator depends on.
     */
    public ULCDialogOperator(ExtendedJDialogOperator jemmyJDialogOperator) {
        super(jemmyJDialogOperator);
    }

    /**
     * Wraps a dialog that is already at hand, with no search. Whatever getSourceForJemmy returns
     * for it must be a JDialog, or the cast throws ClassCastException. Unlike the search
     * constructors, this one builds the Jemmy operator directly rather than inside a TestCommand.
     */
    public ULCDialogOperator(final ULCDialog ulcDialog) {
        this(new ExtendedJDialogOperator((JDialog)getSourceForJemmy(ulcDialog)));
    }

    /**
     * Searches for a dialog accepted by the chooser, and index picks one of several matches. The
     * Jemmy operator is built inside proceed and returned through setResult, which is why the
     * result of runObjectCommand is cast to ExtendedJDialogOperator before it reaches the base
     * constructor.
     */
    public ULCDialogOperator(final IComponentChooser componentChooser, final int index) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(componentChooser, index));
            }
        }));
    }

    /**
     * Same chooser search with no index, so which match is taken is left to
     * ExtendedJDialogOperator's default.
     */
    public ULCDialogOperator(final IComponentChooser componentChooser) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(componentChooser));
            }
        }));
    }

    /**
     * Limits the search to the window behind awtWindowOperator. getJemmyWindowOperator is called
     * inside proceed, so it runs when the command runs, not when this constructor starts.
     */
    public ULCDialogOperator(final AWTWindowOperator awtWindowOperator, final IComponentChooser componentChooser, final int index) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(awtWindowOperator.getJemmyWindowOperator(), componentChooser, index));
            }
        }));
    }

    /**
     * Window-scoped chooser search without an index.
     */
    public ULCDialogOperator(final AWTWindowOperator awtWindowOperator, final IComponentChooser componentChooser) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(awtWindowOperator.getJemmyWindowOperator(), componentChooser));
            }
        }));
    }

    /**
     * Matches by title within the given window, and index chooses among dialogs with that title.
     * How the title is compared is left to ExtendedJDialogOperator.
     */
    public ULCDialogOperator(final AWTWindowOperator awtWindowOperator, final String title, final int index) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(awtWindowOperator.getJemmyWindowOperator(), title, index));
            }
        }));
    }

    /**
     * Title match within the window with no index.
     */
    public ULCDialogOperator(final AWTWindowOperator awtWindowOperator, final String title) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(awtWindowOperator.getJemmyWindowOperator(), title));
            }
        }));
    }

    /**
     * Takes a dialog of the window by index alone, with no title or chooser.
     */
    public ULCDialogOperator(final AWTWindowOperator awtWindowOperator, final int index) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(awtWindowOperator.getJemmyWindowOperator(), index));
            }
        }));
    }

    /**
     * Window only, with no further criterion.
     */
    public ULCDialogOperator(final AWTWindowOperator awtWindowOperator) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(awtWindowOperator.getJemmyWindowOperator()));
            }
        }));
    }

    /**
     * Title search over all dialogs rather than one window's, with an index among the matches.
     */
    public ULCDialogOperator(final String title, final int index) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(title, index));
            }
        }));
    }

    /**
     * Title search over all dialogs, no index.
     */
    public ULCDialogOperator(final String title) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(title));
            }
        }));
    }

    /**
     * Index alone, over all dialogs.
     */
    public ULCDialogOperator(final int index) {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator(index));
            }
        }));
    }

    /**
     * No criteria at all, so the dialog is whichever one ExtendedJDialogOperator's no-argument
     * constructor selects.
     */
    public ULCDialogOperator() {
        this((ExtendedJDialogOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new ExtendedJDialogOperator());
            }
        }));
    }

    /**
     * Static lookup that returns a facade instead of a Jemmy operator. The JDialog that
     * findJDialog gives back through runObjectCommand goes to toFacadeObject, and the facade is
     * cast to ULCDialogOperator, so a facade of any other type throws ClassCastException.
     */
    public static ULCDialogOperator findULCDialog(final IComponentChooser chooser, final int index) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.findJDialog(chooser, index));
            }
        }));
    }

    /**
     * Chooser lookup without an index, wrapped the same way.
     */
    public static ULCDialogOperator findULCDialog(final IComponentChooser chooser) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.findJDialog(chooser));
            }
        }));
    }

    /**
     * Title lookup; the ce and cc flags and the index are passed to findJDialog unchanged.
     */
    public static ULCDialogOperator findULCDialog(final String title, final boolean ce, final boolean cc, final int index) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.findJDialog(title, ce, cc, index));
            }
        }));
    }

    /**
     * Title lookup with ce and cc and no index.
     */
    public static ULCDialogOperator findULCDialog(final String title, final boolean ce, final boolean cc) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.findJDialog(title, ce, cc));
            }
        }));
    }

    /**
     * Window-scoped lookup. The owner is the Window that the window operator's getSource returns,
     * read inside proceed and cast to Window before findJDialog sees it.
     */
    public static ULCDialogOperator findULCDialog(final AWTWindowOperator awtWindowOperator, final IComponentChooser chooser, final int index) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.findJDialog((Window)awtWindowOperator.getJemmyWindowOperator().getSource(), chooser, index));
            }
        }));
    }

    /**
     * Window-scoped chooser lookup without an index.
     */
    public static ULCDialogOperator findULCDialog(final AWTWindowOperator awtWindowOperator, final IComponentChooser chooser) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.findJDialog((Window)awtWindowOperator.getJemmyWindowOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * Window-scoped title lookup; title, ce, cc and index are passed through unchanged.
     */
    public static ULCDialogOperator findULCDialog(final AWTWindowOperator awtWindowOperator, final String title, final boolean ce, final boolean cc, final int index) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.findJDialog((Window)awtWindowOperator.getJemmyWindowOperator().getSource(), title, ce, cc, index));
            }
        }));
    }

    /**
     * Window-scoped title lookup with no index.
     */
    public static ULCDialogOperator findULCDialog(final AWTWindowOperator awtWindowOperator, final String title, final boolean ce, final boolean cc) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.findJDialog((Window)awtWindowOperator.getJemmyWindowOperator().getSource(), title, ce, cc));
            }
        }));
    }

    /**
     * Mirrors findULCDialog with the same arguments, but calls waitJDialog,
     * ExtendedJDialogOperator's waiting variant. The result is wrapped and cast the same way.
     */
    public static ULCDialogOperator waitULCDialog(final IComponentChooser chooser, final int index) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.waitJDialog(chooser, index));
            }
        }));
    }

    /**
     * Waiting chooser lookup without an index.
     */
    public static ULCDialogOperator waitULCDialog(final IComponentChooser chooser) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.waitJDialog(chooser));
            }
        }));
    }

    /**
     * Waiting title lookup with ce, cc and index passed through.
     */
    public static ULCDialogOperator waitULCDialog(final String title, final boolean ce, final boolean cc, final int index) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.waitJDialog(title, ce, cc, index));
            }
        }));
    }

    /**
     * Waiting title lookup with no index.
     */
    public static ULCDialogOperator waitULCDialog(final String title, final boolean ce, final boolean cc) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.waitJDialog(title, ce, cc));
            }
        }));
    }

    /**
     * Waiting lookup scoped to the window taken from the operator's getSource.
     */
    public static ULCDialogOperator waitULCDialog(final AWTWindowOperator awtWindowOperator, final IComponentChooser chooser, final int index) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.waitJDialog((Window)awtWindowOperator.getJemmyWindowOperator().getSource(), chooser, index));
            }
        }));
    }

    /**
     * Waiting window-scoped chooser lookup, no index.
     */
    public static ULCDialogOperator waitULCDialog(final AWTWindowOperator awtWindowOperator, final IComponentChooser chooser) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.waitJDialog((Window)awtWindowOperator.getJemmyWindowOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * Waiting window-scoped title lookup with index.
     */
    public static ULCDialogOperator waitULCDialog(final AWTWindowOperator awtWindowOperator, final String title, final boolean ce, final boolean cc, final int index) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.waitJDialog((Window)awtWindowOperator.getJemmyWindowOperator().getSource(), title, ce, cc, index));
            }
        }));
    }

    /**
     * Waiting window-scoped title lookup, no index.
     */
    public static ULCDialogOperator waitULCDialog(final AWTWindowOperator awtWindowOperator, final String title, final boolean ce, final boolean cc) {
        return (ULCDialogOperator)toFacadeObject((JDialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.waitJDialog((Window)awtWindowOperator.getJemmyWindowOperator().getSource(), title, ce, cc));
            }
        }));
    }

    /**
     * Returns AWTDialogOperator instead of ULCDialogOperator because the result is cast only to
     * Dialog. The top modal dialog therefore need not be a JDialog, and its facade may be of the
     * wider type.
     */
    public static AWTDialogOperator getTopModalDialog() {
        return (AWTDialogOperator)toFacadeObject((Dialog)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(ExtendedJDialogOperator.getTopModalDialog());
            }
        }));
    }

    /**
     * The content pane comes from the Jemmy operator inside a command and is turned into a facade.
     * The cast to AWTContainerOperator fails if toFacadeObject maps the container to a type
     * outside that hierarchy.
     */
    public AWTContainerOperator getContentPane() {
        return (AWTContainerOperator)toFacadeObject((Container)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(getJemmyJDialogOperator().getContentPane());
            }
        }));
    }

    /**
     * The int is boxed for setResult, and runIntCommand returns it as a primitive. The value is
     * one of the WindowConstants close codes that JDialog reports.
     */
    public int getDefaultCloseOperation() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(new Integer(getJemmyJDialogOperator().getDefaultCloseOperation()));
            }
        });
    }

    /**
     * Glass pane as a plain Component, so the facade is typed as AWTComponentOperator.
     */
    public AWTComponentOperator getGlassPane() {
        return (AWTComponentOperator)toFacadeObject((Component)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(getJemmyJDialogOperator().getGlassPane());
            }
        }));
    }

    /**
     * The menu bar is cast to JMenuBar, and its facade is cast to ULCMenuBarOperator.
     */
    public ULCMenuBarOperator getJMenuBar() {
        return (ULCMenuBarOperator)toFacadeObject((JMenuBar)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(getJemmyJDialogOperator().getJMenuBar());
            }
        }));
    }

    /**
     * The layered pane is a Swing JComponent, so its facade is typed as ULCComponentOperator
     * rather than a more specific operator.
     */
    public ULCComponentOperator getLayeredPane() {
        return (ULCComponentOperator)toFacadeObject((JLayeredPane)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(getJemmyJDialogOperator().getLayeredPane());
            }
        }));
    }

    /**
     * The root pane is handled the same way as the layered pane: cast to JRootPane and wrapped as
     * ULCComponentOperator.
     */
    public ULCComponentOperator getRootPane() {
        return (ULCComponentOperator)toFacadeObject((JRootPane)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(getJemmyJDialogOperator().getRootPane());
            }
        }));
    }

    /**
     * Get the Jemmy JDialogOperator object that is used by this ULC JDialogOperator.
     *
     * @return The Jemmy JDialogOperator object.
     */
    public ExtendedJDialogOperator getJemmyJDialogOperator() {
        // The cast holds because every constructor in this class passes an ExtendedJDialogOperator
        // to the superclass.
        return (ExtendedJDialogOperator)getJemmyDialogOperator();
    }

    /**
     * Get the server instance of the wrapped {@link ULCDialog}.
     *
     * @return The server instance.
     */
    public ULCDialog getULCDialog() {
        // Throws ClassCastException if the server-side object this operator wraps is not a
        // ULCDialog.
        return (ULCDialog)getServerSideCallable();
    }

    public UIDialog getUIDialog() {
        // Client-side counterpart of getULCDialog: the client-side callable, cast to UIDialog.
        return (UIDialog)getClientSideCallable();
    }
}
