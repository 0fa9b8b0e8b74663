/*
 * Wraps a Jemmy JMenuItemOperator so tests can find, wait for and push single menu items. Each
 * Jemmy call runs as an anonymous TestCommand through the TestContext singleton, and Swing results
 * come back through toFacadeObject cast to framework operators. Every constructor ends in the one
 * taking a JMenuItemOperator, which keeps the cast in getJemmyJMenuItemOperator valid. push and
 * pushNoBlock are overridden to call the Jemmy menu-item operator directly, and the menu bar
 * operator's pushMenu results arrive here as instances of this class.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCMenuItem;
import com.solvozo.base.client.UIMenuItem;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.netbeans.jemmy.operators.JMenuItemOperator;

public class ULCMenuItemOperator extends ULCAbstractButtonOperator {

	/**
	 * All other constructors delegate here with the Jemmy operator that the casts below depend on.
	 */
	public ULCMenuItemOperator(JMenuItemOperator operator) {
		super(operator);
	}

	/**
	 * getSourceForJemmy gives the Swing component behind item, and the cast throws
	 * ClassCastException if it is not a JMenuItem.
	 */
	public ULCMenuItemOperator(ULCMenuItem item) {
		this(new JMenuItemOperator((JMenuItem)getSourceForJemmy(item)));
	}

	/**
	 * Searches cont inside a TestCommand for the index-th (zero-based) item the chooser accepts.
	 * The result comes back as an Object and is cast to JMenuItemOperator.
	 */
	public ULCMenuItemOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		this((JMenuItemOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuItemOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	/**
	 * Like the indexed form, but it takes the first item the chooser accepts.
	 */
	public ULCMenuItemOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((JMenuItemOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuItemOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Matches items by their text and takes the match at index, counting from 0.
	 */
	public ULCMenuItemOperator(final AWTContainerOperator cont, final String text, final int index) {
		this((JMenuItemOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuItemOperator(cont.getJemmyContainerOperator(), text, index));
			}
		}));
	}

	/**
	 * First item in cont whose text matches.
	 */
	public ULCMenuItemOperator(final AWTContainerOperator cont, final String text) {
		this((JMenuItemOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuItemOperator(cont.getJemmyContainerOperator(), text));
			}
		}));
	}

	/**
	 * index-th menu item in cont, with no other criterion.
	 */
	public ULCMenuItemOperator(final AWTContainerOperator cont, final int index) {
		this((JMenuItemOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuItemOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	/**
	 * First menu item Jemmy finds in cont.
	 */
	public ULCMenuItemOperator(final AWTContainerOperator cont) {
		this((JMenuItemOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JMenuItemOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/**
	 * Searches the menu's Swing container at once, so it does not wait for an item to appear as
	 * waitULCMenuItem does.
	 */
	public static ULCMenuItemOperator findULCMenuItem(final AWTContainerOperator menu, final IComponentChooser chooser, final int index) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuItemOperator.findJMenuItem((Container)menu.getJemmyContainerOperator().getSource(), chooser, index));
			}
		}));
	}

	public static ULCMenuItemOperator findULCMenuItem(final AWTContainerOperator menu, final IComponentChooser chooser) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuItemOperator.findJMenuItem((Container)menu.getJemmyContainerOperator().getSource(), chooser));
			}
		}));
	}

	/**
	 * ce and ccs are passed unchanged to Jemmy's text comparison along with text, and index picks
	 * among the matches, 0 being the first.
	 */
	public static ULCMenuItemOperator findULCMenuItem(final AWTContainerOperator menu, final String text, final boolean ce, final boolean ccs, final int index) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuItemOperator.findJMenuItem((Container)menu.getJemmyContainerOperator().getSource(), text, ce, ccs, index));
			}
		}));
	}

	public static ULCMenuItemOperator findULCMenuItem(final AWTContainerOperator menu, final String text, final boolean ce, final boolean ccs) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuItemOperator.findJMenuItem((Container)menu.getJemmyContainerOperator().getSource(), text, ce, ccs));
			}
		}));
	}

	/**
	 * Waits until a matching item exists, up to Jemmy's timeout, and then wraps it.
	 */
	public static ULCMenuItemOperator waitULCMenuItem(final AWTContainerOperator menu, final IComponentChooser chooser, final int index) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuItemOperator.waitJMenuItem((Container)menu.getJemmyContainerOperator().getSource(), chooser, index));
			}
		}));
	}

	public static ULCMenuItemOperator waitULCMenuItem(final AWTContainerOperator menu, final IComponentChooser chooser) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuItemOperator.waitJMenuItem((Container)menu.getJemmyContainerOperator().getSource(), chooser));
			}
		}));
	}

	/**
	 * Waiting form of the text search, with ce and ccs passed through unchanged.
	 */
	public static ULCMenuItemOperator waitULCMenuItem(final AWTContainerOperator menu, final String text, final boolean ce, final boolean ccs, final int index) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuItemOperator.waitJMenuItem((Container)menu.getJemmyContainerOperator().getSource(), text, ce, ccs, index));
			}
		}));
	}

	public static ULCMenuItemOperator waitULCMenuItem(final AWTContainerOperator menu, final String text, final boolean ce, final boolean ccs) {
		return (ULCMenuItemOperator)toFacadeObject((JMenuItem)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(JMenuItemOperator.waitJMenuItem((Container)menu.getJemmyContainerOperator().getSource(), text, ce, ccs));
			}
		}));
	}

	/**
	 * Returns only after Jemmy's push of the item has finished.
	 */
	@Override
	public void push() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJMenuItemOperator().push();
			}
		});
	}

	/**
	 * Starts the push and returns without waiting for it to finish, so a dialog the item opens
	 * cannot stall the calling test.
	 */
	@Override
	public void pushNoBlock() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJMenuItemOperator().pushNoBlock();
			}
		});
	}

	/**
	 * Swing's getAccelerator returns null when no key stroke is bound to the item.
	 */
	public KeyStroke getAccelerator() {
		return (KeyStroke)toFacadeObject((KeyStroke)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuItemOperator().getAccelerator());
			}
		}));
	}

	/**
	 * JMenuItem.getComponent returns the item itself. toFacadeObject turns it into an operator,
	 * and the cast expects that operator to be an AWTComponentOperator.
	 */
	public AWTComponentOperator getComponent() {
		return (AWTComponentOperator)toFacadeObject((Component)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyJMenuItemOperator().getComponent());
			}
		}));
	}

	/**
	 * Armed state is boxed as a Boolean for setResult and unboxed by runBooleanCommand.
	 */
	public boolean isArmed() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(getJemmyJMenuItemOperator().isArmed()));
			}
		});
	}

	/**
	 * The cast is valid because every constructor passes a JMenuItemOperator to the superclass.
	 */
	public JMenuItemOperator getJemmyJMenuItemOperator() {
		return (JMenuItemOperator)getJemmyAbstractButtonOperator();
	}

	/**
	 * Casts the inherited server-side callable to the ULCMenuItem this operator wraps.
	 */
	public ULCMenuItem getULCMenuItem() {
		return (ULCMenuItem)getServerSideCallable();
	}
	
	/**
	 * Casts the inherited client-side callable to UIMenuItem.
	 */
	public UIMenuItem getUIMenuItem() {
		return (UIMenuItem)getClientSideCallable();
	}
}
