/*
 * Gives tests a facade over an editor pane whose server side is a ULCHtmlPane, built on Jemmy's
 * JEditorPaneOperator and passed to ULCTextComponentOperator. The constructors search a container
 * for the pane, the static find and wait methods return the found JEditorPane as a facade, and two
 * getters read its content type and page. Each Jemmy call runs inside an anonymous TestCommand
 * given to TestContext's runObjectCommand. The value that proceed stores with setResult is cast on
 * return and, for lookups, passed through toFacadeObject.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCHtmlPane;
import com.solvozo.base.client.UIHtmlPane;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;
import java.net.URL;

import javax.swing.JEditorPane;

import org.netbeans.jemmy.operators.JEditorPaneOperator;

public class ULCEditorPaneOperator extends ULCTextComponentOperator {

    /**
     * Base constructor that all others chain to. It keeps the superclass operator a
     * JEditorPaneOperator, which getJemmyJEditorPaneOperator casts back.
     */
    public ULCEditorPaneOperator(JEditorPaneOperator jemmyJEditorPaneOperator) {
        super(jemmyJEditorPaneOperator);
    }

    /**
     * Wraps a known pane with no search. getSourceForJemmy must yield a JEditorPane, or the cast
     * throws ClassCastException.
     */
    public ULCEditorPaneOperator(final ULCHtmlPane ulcEditorPane) {
        this(new JEditorPaneOperator((JEditorPane)getSourceForJemmy(ulcEditorPane)));
    }

    /**
     * Jemmy operator constructors wait for a matching component in the container and throw
     * TimeoutExpiredException if none appears. The index counts matches from zero, so 1 selects
     * the second matching pane.
     */
    public ULCEditorPaneOperator(final AWTContainerOperator containerOperator, final IComponentChooser chooser, final int index) {
        this((JEditorPaneOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new JEditorPaneOperator(containerOperator.getJemmyContainerOperator(), chooser, index));
            }
        }));
    }

    /**
     * Chooser search in the container without an index, so the first match is used.
     */
    public ULCEditorPaneOperator(final AWTContainerOperator containerOperator, final IComponentChooser chooser) {
        this((JEditorPaneOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new JEditorPaneOperator(containerOperator.getJemmyContainerOperator(), chooser));
            }
        }));
    }

    /**
     * The name string is handed unchanged to Jemmy's string-matching constructor, with index
     * choosing among the matches.
     */
    public ULCEditorPaneOperator(final AWTContainerOperator containerOperator, final String name, final int index) {
        this((JEditorPaneOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new JEditorPaneOperator(containerOperator.getJemmyContainerOperator(), name, index));
            }
        }));
    }

    /**
     * String search with no index.
     */
    public ULCEditorPaneOperator(final AWTContainerOperator containerOperator, final String name) {
        this((JEditorPaneOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new JEditorPaneOperator(containerOperator.getJemmyContainerOperator(), name));
            }
        }));
    }

    /**
     * Takes the index-th editor pane in the container, with no other criterion.
     */
    public ULCEditorPaneOperator(final AWTContainerOperator containerOperator, final int index) {
        this((JEditorPaneOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new JEditorPaneOperator(containerOperator.getJemmyContainerOperator(), index));
            }
        }));
    }

    /**
     * First editor pane found in the container.
     */
    public ULCEditorPaneOperator(final AWTContainerOperator containerOperator) {
        this((JEditorPaneOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() throws Throwable {
                setResult(new JEditorPaneOperator(containerOperator.getJemmyContainerOperator()));
            }
        }));
    }

    /**
     * Unlike the constructors, findJEditorPane does not wait and returns null when nothing
     * matches. The search root is the Swing Container behind the container operator, read inside
     * proceed.
     */
    public static ULCEditorPaneOperator findULCEditorPane(final AWTContainerOperator containerOperator, final IComponentChooser chooser, final int index) {
        return (ULCEditorPaneOperator)toFacadeObject((JEditorPane)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(JEditorPaneOperator.findJEditorPane((Container)containerOperator.getJemmyContainerOperator().getSource(), chooser, index));
            }
        }));
    }

    /**
     * Non-waiting chooser lookup without an index.
     */
    public static ULCEditorPaneOperator findULCEditorPane(final AWTContainerOperator containerOperator, final IComponentChooser chooser) {
        return (ULCEditorPaneOperator)toFacadeObject((JEditorPane)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(JEditorPaneOperator.findJEditorPane((Container)containerOperator.getJemmyContainerOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * String lookup; name, ce, cc and index go to findJEditorPane unchanged.
     */
    public static ULCEditorPaneOperator findULCEditorPane(final AWTContainerOperator containerOperator, final String name, final boolean ce, final boolean cc, final int index) {
        return (ULCEditorPaneOperator)toFacadeObject((JEditorPane)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(JEditorPaneOperator.findJEditorPane((Container)containerOperator.getJemmyContainerOperator().getSource(), name, ce, cc, index));
            }
        }));
    }

    /**
     * String lookup with no index.
     */
    public static ULCEditorPaneOperator findULCEditorPane(final AWTContainerOperator containerOperator, final String name, final boolean ce, final boolean cc) {
        return (ULCEditorPaneOperator)toFacadeObject((JEditorPane)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(JEditorPaneOperator.findJEditorPane((Container)containerOperator.getJemmyContainerOperator().getSource(), name, ce, cc));
            }
        }));
    }

    /**
     * waitJEditorPane keeps searching until Jemmy's timeout and then throws
     * TimeoutExpiredException, where findJEditorPane would return null. The found pane is wrapped
     * and cast the same way.
     */
    public static ULCEditorPaneOperator waitULCEditorPane(final AWTContainerOperator containerOperator, final IComponentChooser chooser, final int index) {
        return (ULCEditorPaneOperator)toFacadeObject((JEditorPane)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(JEditorPaneOperator.waitJEditorPane((Container)containerOperator.getJemmyContainerOperator().getSource(), chooser, index));
            }
        }));
    }

    /**
     * Waiting chooser lookup, no index.
     */
    public static ULCEditorPaneOperator waitULCEditorPane(final AWTContainerOperator containerOperator, final IComponentChooser chooser) {
        return (ULCEditorPaneOperator)toFacadeObject((JEditorPane)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(JEditorPaneOperator.waitJEditorPane((Container)containerOperator.getJemmyContainerOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * Waiting string lookup with index.
     */
    public static ULCEditorPaneOperator waitULCEditorPane(final AWTContainerOperator containerOperator, final String name, final boolean ce, final boolean cc, final int index) {
        return (ULCEditorPaneOperator)toFacadeObject((JEditorPane)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(JEditorPaneOperator.waitJEditorPane((Container)containerOperator.getJemmyContainerOperator().getSource(), name, ce, cc, index));
            }
        }));
    }

    /**
     * Waiting string lookup, no index.
     */
    public static ULCEditorPaneOperator waitULCEditorPane(final AWTContainerOperator containerOperator, final String name, final boolean ce, final boolean cc) {
        return (ULCEditorPaneOperator)toFacadeObject((JEditorPane)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(JEditorPaneOperator.waitJEditorPane((Container)containerOperator.getJemmyContainerOperator().getSource(), name, ce, cc));
            }
        }));
    }

    /**
     * The content type string is routed through toFacadeObject like the component results and cast
     * back to String.
     */
    public String getContentType() {
        return (String)toFacadeObject((String)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(getJemmyJEditorPaneOperator().getContentType());
            }
        }));
    }

    /**
     * JEditorPane reports null here when no page URL has been set, for example when the text was
     * set directly.
     */
    public URL getPage() {
        return (URL)toFacadeObject((URL)TestContext.getInstance().runObjectCommand(new TestCommand() {

            @Override
            public void proceed() {
                setResult(getJemmyJEditorPaneOperator().getPage());
            }
        }));
    }

    /**
     * Get the Jemmy JEditorPaneOperator object that is used by this ULC EditorPaneOperator.
     *
     * @return The Jemmy JEditorPaneOperator object.
     */
    public JEditorPaneOperator getJemmyJEditorPaneOperator() {
        // The cast holds because every constructor here passes a JEditorPaneOperator to the
        // superclass.
        return (JEditorPaneOperator)getJemmyJTextComponentOperator();
    }

    /**
     * Get the server instance of the wrapped {@link ULCHtmlPane}.
     *
     * @return The server instance.
     */
    public ULCHtmlPane getULCEditorPane() {
        // Throws ClassCastException if the wrapped server-side object is not a ULCHtmlPane.
        return (ULCHtmlPane)getServerSideCallable();
    }

    public UIHtmlPane getUIHtmlPane() {
        // Client-side counterpart of getULCEditorPane, cast to UIHtmlPane.
        return (UIHtmlPane)getClientSideCallable();
    }
}
