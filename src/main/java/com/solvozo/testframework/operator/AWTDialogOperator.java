/*
 * Wraps a Jemmy dialog operator so that every lookup, query and wait on an AWT dialog runs as a
 * TestCommand through the shared TestContext. Each lookup constructor captures its arguments in an
 * anonymous command. The command's proceed builds the Jemmy DialogOperator and returns it through
 * setResult. runObjectCommand hands that result back, and the constructor casts it and passes it
 * to the wrapping constructor. The other methods follow the same pattern: the Jemmy call runs
 * inside proceed, and its result comes back through the matching run method.
 */
package com.solvozo.testframework.operator;

import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import org.netbeans.jemmy.operators.DialogOperator;

public class AWTDialogOperator extends AWTWindowOperator {

    /**
     * All other constructors end here, so the operator given to the superclass is always a
     * DialogOperator. getJemmyDialogOperator depends on that for its cast.
     */
    public AWTDialogOperator(final DialogOperator dialogOperator) {
        super(dialogOperator);
    }

    /**
     * Jemmy counts index from zero among the dialogs the chooser accepts, so index 1 selects the
     * second match. If no dialog is found, how the failure surfaces is up to TestContext.
     */
    public AWTDialogOperator(final IComponentChooser chooser, final int index) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(chooser, index));
            }
        }));
    }

    /**
     * Without an index, the first dialog the chooser accepts is taken.
     */
    public AWTDialogOperator(final IComponentChooser chooser) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(chooser));
            }
        }));
    }

    /**
     * The search is limited to dialogs owned by the owner's Jemmy window. owner is dereferenced
     * inside proceed, so a null owner fails only when the command runs.
     */
    public AWTDialogOperator(final AWTWindowOperator owner, final IComponentChooser chooser, final int index) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(owner.getJemmyWindowOperator(), chooser, index));
            }
        }));
    }

    public AWTDialogOperator(final AWTWindowOperator owner, final IComponentChooser chooser) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(owner.getJemmyWindowOperator(), chooser));
            }
        }));
    }

    /**
     * Title and index combine as in the chooser forms: index 0 is the first owned dialog whose
     * title matches.
     */
    public AWTDialogOperator(final AWTWindowOperator owner, final String title, final int index) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(owner.getJemmyWindowOperator(), title, index));
            }
        }));
    }

    public AWTDialogOperator(final AWTWindowOperator owner, final String title) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(owner.getJemmyWindowOperator(), title));
            }
        }));
    }

    /**
     * Any dialog owned by owner qualifies, so index 2 is the third owned dialog.
     */
    public AWTDialogOperator(final AWTWindowOperator owner, final int index) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(owner.getJemmyWindowOperator(), index));
            }
        }));
    }

    public AWTDialogOperator(final AWTWindowOperator owner) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(owner.getJemmyWindowOperator()));
            }
        }));
    }

    public AWTDialogOperator(final String title, final int index) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(title, index));
            }
        }));
    }

    public AWTDialogOperator(final String title) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(title));
            }
        }));
    }

    /**
     * Title is not considered, so the index counts across all dialogs.
     */
    public AWTDialogOperator(final int index) {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator(index));
            }
        }));
    }

    /**
     * Takes the first dialog Jemmy finds, with no title or owner filter.
     */
    public AWTDialogOperator() {
        this((DialogOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new DialogOperator());
            }
        }));
    }

    /**
     * Jemmy's waitTitle blocks inside proceed until the title matches str, so this call returns
     * only once the command finishes.
     */
    public void waitTitle(final String str) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyDialogOperator().waitTitle(str);
            }
        });
    }

    /**
     * The title is read inside the command and passed through toFacadeObject before it is
     * returned.
     */
    public String getTitle() {
        return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyDialogOperator().getTitle());
            }
        }));
    }

    /**
     * The primitive flag is boxed so that setResult can carry it, and runBooleanCommand returns it
     * as a boolean.
     */
    public boolean isModal() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyDialogOperator().isModal()));
            }
        });
    }

    public boolean isResizable() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyDialogOperator().isResizable()));
            }
        });
    }

    /**
     * This cast of the operator held by the superclass is valid only because every constructor
     * supplies a DialogOperator.
     */
    public DialogOperator getJemmyDialogOperator() {
        return (DialogOperator) getJemmyWindowOperator();
    }
}
