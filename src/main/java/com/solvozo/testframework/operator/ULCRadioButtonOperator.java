/*
 * Wraps a Jemmy JRadioButtonOperator so tests can drive a radio button through the ULC operator
 * hierarchy, inheriting toggle-button behaviour from the superclass. Every constructor ends in the
 * one that takes a JRadioButtonOperator, so the wrapped Jemmy operator is always of that type. The
 * container-based constructors and the static find and wait helpers put their Jemmy lookup in an
 * anonymous TestCommand, hand it to the TestContext singleton, and take back the value the command
 * stored with setResult. The static helpers pass the found Swing button to toFacadeObject instead
 * of building an operator themselves.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCRadioButton;
import com.solvozo.base.client.UIRadioButton;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;

import javax.swing.JRadioButton;

import org.netbeans.jemmy.operators.JRadioButtonOperator;

/**
 * 
 * See {@link JRadioButtonOperator} and {@link ULCToggleButtonOperator} for further information.
 */
public class ULCRadioButtonOperator extends ULCToggleButtonOperator {

	/**
	 * Root constructor: all other constructors delegate here, which is what makes the cast in
	 * getJemmyJRadioButtonOperator hold.
	 */
	public ULCRadioButtonOperator(JRadioButtonOperator jemmyJRadioButtonOperator) {
		super(jemmyJRadioButtonOperator);
	}

	/**
	 * Builds a Jemmy operator around the Swing component that getSourceForJemmy returns for the
	 * ULC component; the cast throws ClassCastException if that source is not a JRadioButton.
	 */
	public ULCRadioButtonOperator(ULCRadioButton component) {
		this(new JRadioButtonOperator((JRadioButton) getSourceForJemmy(component)));
	}

	/**
	 * Jemmy's container constructors wait for a matching button and throw when their timeout
	 * expires. The lookup runs inside a TestCommand, and its result, stored with setResult, is
	 * cast back and passed to the root constructor. The index picks among the buttons the chooser
	 * accepts, with 0 meaning the first.
	 */
	public ULCRadioButtonOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		this((JRadioButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JRadioButtonOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}
	
	public ULCRadioButtonOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((JRadioButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JRadioButtonOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}
	
	/**
	 * Matches the button by its text using Jemmy's default text comparison and takes the index-th
	 * match. The parameters are final because the anonymous command captures them.
	 */
	public ULCRadioButtonOperator(final AWTContainerOperator cont, final String text, final int index) {
		this((JRadioButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JRadioButtonOperator(cont.getJemmyContainerOperator(), text,index));
			}
		}));
	}
	
	public ULCRadioButtonOperator(final AWTContainerOperator cont, final String text) {
		this((JRadioButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JRadioButtonOperator(cont.getJemmyContainerOperator(), text));
			}
		}));
	}
	
	/**
	 * With no chooser or text, any radio button in the container counts, so index 2 selects the
	 * third one Jemmy encounters.
	 */
	public ULCRadioButtonOperator(final AWTContainerOperator cont, final int index) {
		this((JRadioButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JRadioButtonOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}
	
	public ULCRadioButtonOperator(final AWTContainerOperator cont) {
		this((JRadioButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JRadioButtonOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/**
	 * Unlike the constructors, these helpers search the container's Swing source directly. Jemmy's
	 * find methods return at once instead of waiting, and yield null when nothing matches.
	 */
	public static ULCRadioButtonOperator findULCRadioButton(final AWTContainerOperator cont,
			final IComponentChooser chooser, final int index) {
		return (ULCRadioButtonOperator) toFacadeObject((JRadioButton) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JRadioButtonOperator.findJRadioButton((Container) cont.getJemmyContainerOperator().getSource(),
								chooser, index));
					}
				}));
	}

	public static ULCRadioButtonOperator findULCRadioButton(final AWTContainerOperator cont,
			final IComponentChooser chooser) {
		return (ULCRadioButtonOperator) toFacadeObject((JRadioButton) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {
					public void proceed() {
						setResult(JRadioButtonOperator.findJRadioButton((Container) cont.getJemmyContainerOperator().getSource(),
								chooser));
					}

				}));
	}

	/**
	 * The two boolean flags are passed unchanged to Jemmy's text comparison. The result is cast
	 * twice: to JRadioButton from the command, then to this operator from toFacadeObject.
	 */
	public static ULCRadioButtonOperator findULCRadioButton(final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs, final int index) {
		return (ULCRadioButtonOperator) toFacadeObject((JRadioButton) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JRadioButtonOperator.findJRadioButton((Container) cont.getJemmyContainerOperator().getSource(),
								text, ce, ccs, index));
					}

				}));
	}

	public static ULCRadioButtonOperator findULCRadioButton(final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs) {
		return (ULCRadioButtonOperator) toFacadeObject((JRadioButton) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {
					public void proceed() {
						setResult(JRadioButtonOperator.findJRadioButton((Container) cont.getJemmyContainerOperator().getSource(),
								text, ce, ccs));
					}
				}));
	}

	/**
	 * The wait variants block until Jemmy finds a match and throw when its timeout expires, so
	 * they suit buttons that appear only after a preceding action.
	 */
	public static ULCRadioButtonOperator waitULCRadioButton(final AWTContainerOperator cont,
			final IComponentChooser chooser, final int index) {
		return (ULCRadioButtonOperator) toFacadeObject((JRadioButton) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JRadioButtonOperator.waitJRadioButton((Container) cont.getJemmyContainerOperator().getSource(),
								chooser, index));
					}

				}));

	}

	public static ULCRadioButtonOperator waitULCRadioButton(final AWTContainerOperator cont,
			final IComponentChooser chooser) {
		return (ULCRadioButtonOperator) toFacadeObject((JRadioButton) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JRadioButtonOperator.waitJRadioButton((Container) cont.getJemmyContainerOperator().getSource(),
								chooser));
					}

				}));
	}

	public static ULCRadioButtonOperator waitULCRadioButton(final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs, final int index) {
		return (ULCRadioButtonOperator) toFacadeObject((JRadioButton) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {
					public void proceed() {
						setResult(JRadioButtonOperator.waitJRadioButton((Container) cont.getJemmyContainerOperator().getSource(),
								text, ce, ccs, index));
					}

				}));
	}

	public static ULCRadioButtonOperator waitULCRadioButton(final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs) {
		return (ULCRadioButtonOperator) toFacadeObject((JRadioButton) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {
					public void proceed() {
						setResult(JRadioButtonOperator.waitJRadioButton((Container) cont.getJemmyContainerOperator().getSource(),
								text, ce, ccs));
					}

				}));
	}

	/**
	 * The downcast holds because the root constructor only accepts a JRadioButtonOperator.
	 */
	public JRadioButtonOperator getJemmyJRadioButtonOperator() {
		return (JRadioButtonOperator) getJemmyJToggleButtonOperator();
	}

	/**
	 * Casts the server-side callable held by the superclass to the radio button type this operator
	 * wraps.
	 */
	public ULCRadioButton getULCRadioButton() {
		return (ULCRadioButton) getServerSideCallable();
	}

	/**
	 * Client-side counterpart of getULCRadioButton, cast the same way.
	 */
	public UIRadioButton getUIRadioButton() {
		return (UIRadioButton) getClientSideCallable();
	}
}
