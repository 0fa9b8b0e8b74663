/*
 * Drives a menu of the tested application through a wrapped Jemmy JMenuOperator. Constructors
 * either take an operator, take the Swing JMenu that getSourceForJemmy finds for a ULCMenu, or
 * search a container with a chooser, text or index. Every Jemmy call is wrapped in an anonymous
 * TestCommand run by the TestContext singleton. Swing results such as menu items and popups go
 * through toFacadeObject and are cast to operator types, while int and boolean results are boxed
 * for setResult and come back from the matching run method.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCMenu;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.jemmy.operators.JMenuOperator;

/**
 * Operator for a menu. Jemmy calls run as TestCommands through TestContext, and Swing results go
 * back through toFacadeObject, as in the menu bar operator.
 */
public class ULCMenuOperator extends ULCMenuItemOperator {

	public ULCMenuOperator(JMenuOperator operator) {
		super(operator);
	}

	public ULCMenuOperator(ULCMenu menu) {
		// The cast fails with ClassCastException unless getSourceForJemmy yields a JMenu.
		this(new JMenuOperator((JMenu) getSourceForJemmy(menu)));
	}

	public ULCMenuOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		// The search sits inside the this(...) argument because the delegating call must come
		// first, and the command may use only the final parameters since the instance is not built
		// yet.
		this((JMenuOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	public ULCMenuOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((JMenuOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Finds the menu by its text, taking match number index.
	 */
	public ULCMenuOperator(final AWTContainerOperator cont, final String text, final int index) {
		this((JMenuOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuOperator(cont.getJemmyContainerOperator(), text, index));
			}
		}));
	}

	public ULCMenuOperator(final AWTContainerOperator cont, final String text) {
		this((JMenuOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuOperator(cont.getJemmyContainerOperator(), text));
			}
		}));
	}

	/**
	 * Takes the menu at position index among the menus found in cont.
	 */
	public ULCMenuOperator(final AWTContainerOperator cont, final int index) {
		this((JMenuOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	public ULCMenuOperator(final AWTContainerOperator cont) {
		this((JMenuOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/**
	 * Each chooser matches one level below this menu. Returns the operator for the item pushed.
	 */
	public ULCMenuItemOperator pushMenu(final IComponentChooser choosers[]) {
		// pushMenu returns the pushed JMenuItem; toFacadeObject maps it, and the cast expects a
		// ULCMenuItemOperator back.
		return (ULCMenuItemOperator) toFacadeObject((JMenuItem) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuOperator().pushMenu(choosers));
			}
		}));
	}

	public void pushMenuNoBlock(final IComponentChooser choosers[]) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				// Nothing is returned, so no item is mapped to an operator.
				getJemmyJMenuOperator().pushMenuNoBlock(choosers);
			}
		});
	}

	public ULCMenuItemOperator pushMenu(final String names[]) {
		return (ULCMenuItemOperator) toFacadeObject((JMenuItem) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuOperator().pushMenu(names));
			}
		}));
	}

	public void pushMenuNoBlock(final String names[]) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJMenuOperator().pushMenuNoBlock(names);
			}
		});
	}

	public ULCMenuItemOperator pushMenu(final String path, final String delim) {
		return (ULCMenuItemOperator) toFacadeObject((JMenuItem) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				// path holds the item names separated by delim, for example "File|Open" with the
				// delimiter "|".
				setResult(getJemmyJMenuOperator().pushMenu(path, delim));
			}
		}));
	}

	public void pushMenuNoBlock(final String path, final String delim) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJMenuOperator().pushMenuNoBlock(path, delim);
			}
		});
	}

	public ULCMenuItemOperator getItem(final int index) {
		return (ULCMenuItemOperator) toFacadeObject((JMenuItem) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				// index is the position within this menu as JMenu counts it.
				setResult(getJemmyJMenuOperator().getItem(index));
			}
		}));
	}

	public int getItemCount() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				// The int is boxed because setResult takes an object; runIntCommand hands it back
				// as an int.
				setResult(new Integer(getJemmyJMenuOperator().getItemCount()));
			}
		});
	}

	public ULCPopupMenuOperator getPopupMenu() {
		// The menu's JPopupMenu is mapped through toFacadeObject and cast to ULCPopupMenuOperator.
		return (ULCPopupMenuOperator) toFacadeObject((JPopupMenu) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuOperator().getPopupMenu());
			}
		}));
	}

	public boolean isPopupMenuVisible() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(getJemmyJMenuOperator().isPopupMenuVisible()));
			}
		});
	}

	public boolean isTopLevelMenu() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(getJemmyJMenuOperator().isTopLevelMenu()));
			}
		});
	}

	/**
	 * The cast holds because every constructor hands a JMenuOperator to the superclass.
	 */
	public JMenuOperator getJemmyJMenuOperator() {
		return (JMenuOperator) getJemmyJMenuItemOperator();
	}

	public ULCMenu getULCMenu() {
		// Returns the server-side object of this operator cast to ULCMenu.
		return (ULCMenu) getServerSideCallable();
	}
}
