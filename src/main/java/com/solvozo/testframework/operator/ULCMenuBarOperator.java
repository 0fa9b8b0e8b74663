/*
 * Wraps a Jemmy JMenuBarOperator so tests can find a menu bar and drive its menus through the test
 * framework. Each Jemmy call is packed into an anonymous TestCommand and handed to the TestContext
 * singleton, whose run*Command methods run it and return what proceed passed to setResult. Swing
 * results such as JMenuBar, JMenu and JMenuItem go back through toFacadeObject and are cast to the
 * matching ULC operator, so callers get operators and not raw Swing objects. Every constructor
 * ends in the one taking a JMenuBarOperator, which keeps the cast in getJemmyJMenuBarOperator
 * valid.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCMenuBar;
import com.solvozo.base.client.UIMenuBar;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.netbeans.jemmy.operators.JMenuBarOperator;

public class ULCMenuBarOperator extends ULCComponentOperator {

	/**
	 * All other constructors delegate here, so the operator passed in is the one
	 * getJemmyJMenuBarOperator later casts back.
	 */
	public ULCMenuBarOperator(JMenuBarOperator operator) {
		super(operator);
	}

	/**
	 * getSourceForJemmy yields the Swing component behind bar, and the cast throws
	 * ClassCastException if that component is not a JMenuBar.
	 */
	public ULCMenuBarOperator(ULCMenuBar bar) {
		this(new JMenuBarOperator((JMenuBar)getSourceForJemmy(bar)));
	}

	/**
	 * The Jemmy operator is built inside a TestCommand, so the search of cont for the index-th
	 * match (zero-based) that the chooser accepts runs through the TestContext. The Object it
	 * returns is cast back to JMenuBarOperator before delegating.
	 */
	public ULCMenuBarOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		this((JMenuBarOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuBarOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	/**
	 * Same search as the indexed form, but it takes the first menu bar the chooser accepts.
	 */
	public ULCMenuBarOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((JMenuBarOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuBarOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Takes the first menu bar Jemmy finds in cont, with no chooser.
	 */
	public ULCMenuBarOperator(final AWTContainerOperator cont) {
		this((JMenuBarOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuBarOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/**
	 * Looks up the menu bar of the frame's underlying JFrame at once, without the waiting that
	 * waitULCMenuBar does.
	 */
	public static ULCMenuBarOperator findULCMenuBar(final ULCFrameOperator frame) {
		return (ULCMenuBarOperator)toFacadeObject((JMenuBar)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuBarOperator.findJMenuBar((JFrame)frame.getJemmyJFrameOperator().getSource()));
			}
		}));
	}

	public static ULCMenuBarOperator findULCMenuBar(final ULCDialogOperator dialog) {
		return (ULCMenuBarOperator)toFacadeObject((JMenuBar)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuBarOperator.findJMenuBar((JDialog)dialog.getJemmyJDialogOperator().getSource()));
			}
		}));
	}

	/**
	 * Waits until cont holds a menu bar, up to Jemmy's timeout, instead of returning at once as
	 * findULCMenuBar does.
	 */
	public static ULCMenuBarOperator waitULCMenuBar(final AWTContainerOperator cont) {
		return (ULCMenuBarOperator)toFacadeObject((JMenuBar)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuBarOperator.waitJMenuBar((Container)cont.getJemmyContainerOperator().getSource()));
			}
		}));
	}

	public static ULCMenuBarOperator waitULCMenuBar(final ULCFrameOperator frame) {
		return (ULCMenuBarOperator)toFacadeObject((JMenuBar)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuBarOperator.waitJMenuBar((JFrame)frame.getJemmyJFrameOperator().getSource()));
			}
		}));
	}

	public static ULCMenuBarOperator waitULCMenuBar(final ULCDialogOperator dialog) {
		return (ULCMenuBarOperator)toFacadeObject((JMenuBar)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuBarOperator.waitJMenuBar((JDialog)dialog.getJemmyJDialogOperator().getSource()));
			}
		}));
	}

	/**
	 * Immediate lookup in any container. The frame and dialog overloads differ only in casting the
	 * source to JFrame or JDialog.
	 */
	public static ULCMenuBarOperator findULCMenuBar(final AWTContainerOperator cont) {
		return (ULCMenuBarOperator)toFacadeObject((JMenuBar)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuBarOperator.findJMenuBar((Container)cont.getJemmyContainerOperator().getSource()));
			}
		}));
	}

	/**
	 * Uses one chooser per menu level and opens each level in turn. It waits for the push to
	 * finish and returns the facade of the last item pushed.
	 */
	public ULCMenuItemOperator pushMenu(final IComponentChooser choosers[]) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuBarOperator().pushMenu(choosers));
			}
		}));
	}

	/**
	 * Returns nothing because the push is not awaited, so the caller gets no item to work with.
	 */
	public void pushMenuNoBlock(final IComponentChooser choosers[]) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJMenuBarOperator().pushMenuNoBlock(choosers);
			}
		});
	}

	/**
	 * Each string names one menu level, from the bar down to the item.
	 */
	public ULCMenuItemOperator pushMenu(final String names[]) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuBarOperator().pushMenu(names));
			}
		}));
	}

	public void pushMenuNoBlock(final String names[]) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJMenuBarOperator().pushMenuNoBlock(names);
			}
		});
	}

	/**
	 * Splits path on delim into level names. For example, "File/Open" with delim "/" pushes File
	 * and then Open.
	 */
	public ULCMenuItemOperator pushMenu(final String path, final String delim) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuBarOperator().pushMenu(path, delim));
			}
		}));
	}

	/**
	 * Without delim, splitting path is left to the Jemmy operator's default.
	 */
	public ULCMenuItemOperator pushMenu(final String path) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuBarOperator().pushMenu(path));
			}
		}));
	}

	public void pushMenuNoBlock(final String path, final String delim) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJMenuBarOperator().pushMenuNoBlock(path, delim);
			}
		});
	}

	public void pushMenuNoBlock(final String path) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJMenuBarOperator().pushMenuNoBlock(path);
			}
		});
	}

	/**
	 * Closes the submenus of this bar that are left open.
	 */
	public void closeSubmenus() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJMenuBarOperator().closeSubmenus();
			}
		});
	}

	/**
	 * Unwraps the operator to its Swing source so JMenuBar can find its position, which is -1 if
	 * the component is not on the bar. The int is boxed for setResult and unboxed by
	 * runIntCommand.
	 */
	public int getComponentIndex(final AWTComponentOperator component) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJMenuBarOperator().getComponentIndex(component.getJemmyComponentOperator().getSource())));
			}
		});
	}

	public ULCMenuOperator getHelpMenu() {
		return (ULCMenuOperator)toFacadeObject((JMenu)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuBarOperator().getHelpMenu());
			}
		}));
	}

	/**
	 * The Insets go through toFacadeObject like every other result and are cast back to Insets.
	 */
	public Insets getMargin() {
		return (Insets)toFacadeObject((Insets)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuBarOperator().getMargin());
			}
		}));
	}

	/**
	 * i is the zero-based position, as in JMenuBar.getMenu. Swing gives null when the component at
	 * that position is not a JMenu.
	 */
	public ULCMenuOperator getMenu(final int i) {
		return (ULCMenuOperator)toFacadeObject((JMenu)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuBarOperator().getMenu(i));
			}
		}));
	}

	public int getMenuCount() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJMenuBarOperator().getMenuCount()));
			}
		});
	}

	/**
	 * The boolean is boxed with new Boolean for setResult and unboxed by runBooleanCommand.
	 */
	public boolean isBorderPainted() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(getJemmyJMenuBarOperator().isBorderPainted()));
			}
		});
	}

	/**
	 * Follows JMenuBar.isSelected, which is true when some element of the bar is selected.
	 */
	public boolean isSelected() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(getJemmyJMenuBarOperator().isSelected()));
			}
		});
	}

	/**
	 * The cast holds because every constructor hands a JMenuBarOperator to the superclass.
	 */
	public JMenuBarOperator getJemmyJMenuBarOperator() {
		return (JMenuBarOperator)getJemmyJComponentOperator();
	}

	public ULCMenuBar getULCMenuBar() {
		return (ULCMenuBar)getServerSideCallable();
	}
	
	public UIMenuBar getUIMenuBar() {
		return (UIMenuBar)getClientSideCallable();
	}
}
