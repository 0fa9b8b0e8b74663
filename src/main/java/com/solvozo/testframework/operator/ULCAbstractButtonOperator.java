/*
 * Wraps a Jemmy AbstractButtonOperator so tests can find and drive a Swing button and read its
 * properties, while the ULCComponentOperator base links it to the ULCAbstractButton and
 * UIAbstractButton objects. Each lookup from a container, each action and each getter builds an
 * anonymous TestCommand. Its proceed() calls Jemmy and hands any value back through setResult, and
 * the command is run through the shared TestContext singleton, whose run method passes that value
 * back to the caller. Constructors resolve the Jemmy operator first and then chain to the
 * single-argument constructor, so the base class always holds an AbstractButtonOperator, which
 * getJemmyAbstractButtonOperator relies on for its downcast. The static find and wait methods hand
 * the Swing button they locate to toFacadeObject and cast what comes back.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCAbstractButton;
import com.solvozo.base.client.UIAbstractButton;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import org.netbeans.jemmy.operators.AbstractButtonOperator;

public class ULCAbstractButtonOperator extends ULCComponentOperator {

	/**
	 * Every other constructor ends here, and so does the subclass's, which keeps the stored Jemmy
	 * operator an AbstractButtonOperator for the downcast in getJemmyAbstractButtonOperator.
	 */
	public ULCAbstractButtonOperator(AbstractButtonOperator operator) {
		super(operator);
	}

	/**
	 * Wraps an existing ULC button: getSourceForJemmy supplies its Swing counterpart, and the cast
	 * throws ClassCastException if that object is not an AbstractButton. No TestContext command is
	 * involved here, so Jemmy's operator is created directly on the calling thread.
	 */
	public ULCAbstractButtonOperator(ULCAbstractButton button) {
		this(new AbstractButtonOperator((AbstractButton) getSourceForJemmy(button)));
	}

	/**
	 * Finds the button accepted by chooser in the container, with index counting matches from
	 * zero, so index 1 picks the second. The lookup sits inside the this(...) argument because
	 * Java requires the chained call to come first, and the parameters are final so the anonymous
	 * command can capture them. Jemmy's operator constructor waits for the component and throws
	 * its timeout exception if none appears.
	 */
	public ULCAbstractButtonOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		this((AbstractButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new AbstractButtonOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	/**
	 * Same chooser lookup as above, taking the first match.
	 */
	public ULCAbstractButtonOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((AbstractButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new AbstractButtonOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Looks the button up by its text, with index again counting matching buttons from zero.
	 */
	public ULCAbstractButtonOperator(final AWTContainerOperator cont, final String text, final int index) {
		this((AbstractButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new AbstractButtonOperator(cont.getJemmyContainerOperator(), text, index));
			}
		}));
	}

	/**
	 * Text lookup that takes the first button whose text matches.
	 */
	public ULCAbstractButtonOperator(final AWTContainerOperator cont, final String text) {
		this((AbstractButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new AbstractButtonOperator(cont.getJemmyContainerOperator(), text));
			}
		}));
	}

	/**
	 * Takes the index-th AbstractButton in the container with no other filter, counting from zero.
	 */
	public ULCAbstractButtonOperator(final AWTContainerOperator cont, final int index) {
		this((AbstractButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new AbstractButtonOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	/**
	 * Takes the first AbstractButton found in the container.
	 */
	public ULCAbstractButtonOperator(final AWTContainerOperator cont) {
		this((AbstractButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new AbstractButtonOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/* Static constructors section */
	public static ULCAbstractButtonOperator findAbstractButton(final AWTContainerOperator cont,
			final IComponentChooser chooser, final int index) {
		// Searches the container's Swing Container once through Jemmy's static finder, which
		// returns null when nothing matches instead of waiting. The button found is handed to
		// toFacadeObject and its result cast, so a ClassCastException follows if that mapping
		// yields anything other than a ULCAbstractButtonOperator.
		return (ULCAbstractButtonOperator) toFacadeObject((AbstractButton) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(AbstractButtonOperator.findAbstractButton((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
			}
		}));
	}

	public static ULCAbstractButtonOperator findAbstractButton(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCAbstractButtonOperator) toFacadeObject((AbstractButton) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(AbstractButtonOperator.findAbstractButton((Container) cont.getJemmyContainerOperator().getSource(), chooser));
			}
		}));
	}

	/**
	 * The two boolean flags go unchanged to Jemmy's text match together with text, and index
	 * counts the matching buttons from zero.
	 */
	public static ULCAbstractButtonOperator findAbstractButton(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs,
			final int index) {
		return (ULCAbstractButtonOperator) toFacadeObject((AbstractButton) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(AbstractButtonOperator.findAbstractButton((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs, index));
			}
		}));
	}

	public static ULCAbstractButtonOperator findAbstractButton(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs) {
		return (ULCAbstractButtonOperator) toFacadeObject((AbstractButton) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(AbstractButtonOperator.findAbstractButton((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs));
			}
		}));
	}

	/**
	 * Unlike findAbstractButton, Jemmy's wait variant keeps searching until a match appears or its
	 * timeout expires, and then throws rather than returning null.
	 */
	public static ULCAbstractButtonOperator waitAbstractButton(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		return (ULCAbstractButtonOperator) toFacadeObject((AbstractButton) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(AbstractButtonOperator.waitAbstractButton((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
			}
		}));
	}

	public static ULCAbstractButtonOperator waitAbstractButton(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCAbstractButtonOperator) toFacadeObject((AbstractButton) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(AbstractButtonOperator.waitAbstractButton((Container) cont.getJemmyContainerOperator().getSource(), chooser));
			}
		}));
	}

	/**
	 * Text-based wait; the flags and index are passed through exactly as in the matching
	 * findAbstractButton.
	 */
	public static ULCAbstractButtonOperator waitAbstractButton(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs,
			final int index) {
		return (ULCAbstractButtonOperator) toFacadeObject((AbstractButton) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(AbstractButtonOperator.waitAbstractButton((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs, index));
			}
		}));
	}

	public static ULCAbstractButtonOperator waitAbstractButton(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs) {
		return (ULCAbstractButtonOperator) toFacadeObject((AbstractButton) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(AbstractButtonOperator.waitAbstractButton((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs));
			}
		}));
	}

	/* Callers to JemmyAbstractButtonOperator section */
	public void push() {
		// Clicks the button through Jemmy and, unlike pushNoBlock, waits for the resulting event
		// processing before the command completes.
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyAbstractButtonOperator().push();
			}
		});
	}

	/**
	 * Clicks without waiting for the click's events to be handled, which matters when the button's
	 * action opens something modal that would keep a blocking push from returning.
	 */
	public void pushNoBlock() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyAbstractButtonOperator().pushNoBlock();
			}
		});
	}

	/**
	 * Jemmy clicks only when the current selection differs from selected, so asking for the state
	 * the button already has leaves it unchanged.
	 */
	public void changeSelection(final boolean selected) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyAbstractButtonOperator().changeSelection(selected);
			}
		});
	}

	public void changeSelectionNoBlock(final boolean selected) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyAbstractButtonOperator().changeSelectionNoBlock(selected);
			}
		});
	}

	/**
	 * Presses the mouse on the button without releasing it; release must follow, or the button is
	 * left held down.
	 */
	public void press() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyAbstractButtonOperator().press();

			}
		});
	}

	/**
	 * Completes a press started by press; calling it alone sends a release with no matching press.
	 */
	public void release() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyAbstractButtonOperator().release();

			}
		});
	}

	/**
	 * Blocks until isSelected equals selected and throws Jemmy's timeout exception if that never
	 * happens.
	 */
	public void waitSelected(final boolean selected) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyAbstractButtonOperator().waitSelected(selected);
			}
		});
	}

	/**
	 * Blocks until the button's text matches text under the operator's string comparison, throwing
	 * on timeout.
	 */
	public void waitText(final String text) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyAbstractButtonOperator().waitText(text);
			}
		});
	}

	public String getActionCommand() {
		// Object getters pass Jemmy's value through toFacadeObject, as the static finders do, so
		// callers receive whatever form that mapping returns.
		return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getActionCommand());
			}
		}));
	}

	public Icon getDisabledIcon() {
		return (Icon) toFacadeObject((Icon) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getDisabledIcon());
			}
		}));
	}

	public Icon getDisabledSelectedIcon() {
		return (Icon) toFacadeObject((Icon) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getDisabledSelectedIcon());
			}
		}));
	}

	public int getHorizontalAlignment() {
		// Int getters box the value with new Integer because setResult carries an object, and
		// runIntCommand returns it as a primitive int. The value is a SwingConstants code; for a
		// centred button it is CENTER, which is 0.
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyAbstractButtonOperator().getHorizontalAlignment()));
			}
		});
	}

	public int getHorizontalTextPosition() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyAbstractButtonOperator().getHorizontalTextPosition()));
			}
		});
	}

	public Icon getIcon() {
		return (Icon) toFacadeObject((Icon) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getIcon());
			}
		}));
	}

	public Insets getMargin() {
		return (Insets) toFacadeObject((Insets) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getMargin());
			}
		}));
	}

	public int getMnemonic() {
		// Returns the key code Swing stores for the mnemonic, for example KeyEvent.VK_S when S is
		// the mnemonic.
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyAbstractButtonOperator().getMnemonic()));
			}
		});
	}

	public Icon getPressedIcon() {
		return (Icon) toFacadeObject((Icon) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getPressedIcon());
			}
		}));
	}

	public Icon getRolloverIcon() {
		return (Icon) toFacadeObject((Icon) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getRolloverIcon());
			}
		}));
	}

	public Icon getRolloverSelectedIcon() {
		return (Icon) toFacadeObject((Icon) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getRolloverSelectedIcon());
			}
		}));
	}

	public Icon getSelectedIcon() {
		return (Icon) toFacadeObject((Icon) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getSelectedIcon());
			}
		}));
	}

	public Object[] getSelectedObjects() {
		// Swing returns null when the button is not selected and a one-element array holding its
		// text when it is.
		return (Object[]) toFacadeObject((Object[]) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getSelectedObjects());
			}
		}));
	}

	public String getText() {
		return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(getJemmyAbstractButtonOperator().getText());
			}
		}));
	}

	public int getVerticalAlignment() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyAbstractButtonOperator().getVerticalAlignment()));
			}
		});
	}

	public int getVerticalTextPosition() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyAbstractButtonOperator().getVerticalTextPosition()));
			}
		});
	}

	public boolean isBorderPainted() {
		// Boolean getters box with new Boolean for setResult, and runBooleanCommand returns the
		// primitive value.
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyAbstractButtonOperator().isBorderPainted()));
			}
		});
	}

	public boolean isContentAreaFilled() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyAbstractButtonOperator().isContentAreaFilled()));
			}
		});
	}

	public boolean isFocusPainted() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyAbstractButtonOperator().isFocusPainted()));
			}
		});
	}

	public boolean isRolloverEnabled() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyAbstractButtonOperator().isRolloverEnabled()));
			}
		});
	}

	public boolean isSelected() {
		// Reads the state once; waitSelected is the way to wait for a change that an action causes
		// later.
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyAbstractButtonOperator().isSelected()));
			}
		});
	}

	/* Accessors section */
	public AbstractButtonOperator getJemmyAbstractButtonOperator() {
		// The downcast holds because each constructor hands the base class an
		// AbstractButtonOperator.
		return (AbstractButtonOperator) getJemmyJComponentOperator();
	}

	public ULCAbstractButton getULCAbstractButton() {
		// Casts the base class's server-side object, throwing ClassCastException if it is not a
		// ULCAbstractButton.
		return (ULCAbstractButton) getServerSideCallable();
	}

	public UIAbstractButton getUIAbstractButton() {
		// Casts the base class's client-side object, throwing ClassCastException if it is not a
		// UIAbstractButton.
		return (UIAbstractButton) getClientSideCallable();
	}
}
