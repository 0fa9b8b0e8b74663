/*
 * Drives a popup menu of the tested application through a wrapped Jemmy JPopupMenuOperator.
 * Constructors wrap an operator, take the Swing popup behind a ULCPopupMenu, or search a
 * container; searches run inside TestCommands so the delegating this(...) call still comes first.
 * Menu pushes and queries are each wrapped in a TestCommand run by the TestContext singleton, and
 * returned Swing objects pass through toFacadeObject before being cast. The accessors at the end
 * assume the superclass received a JPopupMenuOperator.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCPopupMenu;
import com.solvozo.base.client.UIPopupMenu;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.jemmy.operators.JPopupMenuOperator;

/**
 * Operator for a popup menu, as returned by the callPopup methods of the tree and table tree
 * operators. Jemmy calls run as TestCommands through TestContext.
 */
public class ULCPopupMenuOperator extends ULCComponentOperator {

	public ULCPopupMenuOperator(JPopupMenuOperator operator) {
		super(operator);
	}

	public ULCPopupMenuOperator(ULCPopupMenu popupMenu) {
		// getSourceForJemmy must yield a JPopupMenu or the cast throws ClassCastException.
		this(new JPopupMenuOperator((JPopupMenu) getSourceForJemmy(popupMenu)));
	}

	public ULCPopupMenuOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		// Finds the popup inside cont that chooser accepts, taking match number index; only final
		// parameters are captured because the instance is not built yet.
		this((JPopupMenuOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JPopupMenuOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	public ULCPopupMenuOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((JPopupMenuOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JPopupMenuOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Takes the first popup menu found in cont.
	 */
	public ULCPopupMenuOperator(final AWTContainerOperator cont) {
		this((JPopupMenuOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JPopupMenuOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/**
	 * Waits for any popup menu to be shown.
	 */
	public ULCPopupMenuOperator() {
		this((JPopupMenuOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				// Unlike the other lookups, no container is given, so the search is left to
				// Jemmy's no-argument constructor.
				setResult(new JPopupMenuOperator());
			}
		}));
	}

	public ULCMenuItemOperator pushMenu(final IComponentChooser choosers[]) {
		// Each chooser matches one level of the menu path; the pushed JMenuItem is mapped and cast
		// to ULCMenuItemOperator.
		return (ULCMenuItemOperator) toFacadeObject((JMenuItem) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJPopupMenuOperator().pushMenu(choosers));
			}
		}));
	}

	public void pushMenuNoBlock(final IComponentChooser choosers[]) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				// Nothing comes back, so no item is mapped.
				getJemmyJPopupMenuOperator().pushMenuNoBlock(choosers);
			}
		});
	}

	public ULCMenuItemOperator pushMenu(final String names[]) {
		return (ULCMenuItemOperator) toFacadeObject((JMenuItem) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJPopupMenuOperator().pushMenu(names));
			}
		}));
	}

	public void pushMenuNoBlock(final String names[]) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJPopupMenuOperator().pushMenuNoBlock(names);
			}
		});
	}

	public ULCMenuItemOperator pushMenu(final String path, final String delim) {
		return (ULCMenuItemOperator) toFacadeObject((JMenuItem) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				// path lists the item names separated by delim, for example "Edit/Copy" with "/".
				setResult(getJemmyJPopupMenuOperator().pushMenu(path, delim));
			}
		}));
	}

	public void pushMenuNoBlock(final String path, final String delim) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJPopupMenuOperator().pushMenuNoBlock(path, delim);
			}
		});
	}

	public String getLabel() {
		// The label goes through toFacadeObject like other results, and the cast back to String
		// expects it unchanged in type.
		return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJPopupMenuOperator().getLabel());
			}
		}));
	}

	/**
	 * The cast holds because every constructor hands a JPopupMenuOperator to the superclass.
	 */
	public JPopupMenuOperator getJemmyJPopupMenuOperator() {
		return (JPopupMenuOperator) getJemmyJComponentOperator();
	}

	public ULCPopupMenu getULCPopupMenu() {
		// Returns the server-side object of this operator cast to ULCPopupMenu.
		return (ULCPopupMenu) getServerSideCallable();
	}

	public UIPopupMenu getUIPopupMenu() {
		// Returns the client-side object of this operator cast to UIPopupMenu.
		return (UIPopupMenu) getClientSideCallable();
	}
}
