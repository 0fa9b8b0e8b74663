/*
 * Wraps a Jemmy JToggleButtonOperator so tests can find, wait for and inspect a toggle button,
 * starting from a ULCToggleButton or from a search inside an AWTContainerOperator. Each
 * constructor chains down to the one that gives the Jemmy operator to ULCAbstractButtonOperator.
 * Container searches are wrapped as TestCommands executed by the TestContext singleton, with the
 * result handed back through setResult. Static find and wait methods return the raw JToggleButton
 * from such a command and convert it into an operator with ULCComponentOperator.toFacadeObject.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCToggleButton;
import com.solvozo.base.client.UIToggleButton;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;

import javax.swing.JToggleButton;

import org.netbeans.jemmy.operators.JToggleButtonOperator;

public class ULCToggleButtonOperator extends ULCAbstractButtonOperator {

	/**
	 * Base constructor every other constructor reaches; getJemmyJToggleButtonOperator depends on
	 * this operator being a JToggleButtonOperator.
	 */
	public ULCToggleButtonOperator(JToggleButtonOperator oper) {
		super(oper);
	}

	/**
	 * Wraps the component from getSourceForJemmy, which must be a JToggleButton or the cast
	 * throws.
	 */
	public ULCToggleButtonOperator(ULCToggleButton button) {
		this(new JToggleButtonOperator((JToggleButton) ULCToggleButtonOperator
				.getSourceForJemmy(button)));
	}

	/**
	 * The search runs inside the command because this(...) must receive a finished operator before
	 * the instance exists; the final parameters let the anonymous command read them. Jemmy's
	 * constructors wait for a match and throw on timeout, so no null operator is produced.
	 */
	public ULCToggleButtonOperator(final AWTContainerOperator cont,
			final IComponentChooser chooser, final int index) {
		this((JToggleButtonOperator) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JToggleButtonOperator(cont
								.getJemmyContainerOperator(), chooser, index));
					}
				}));
	}

	/**
	 * Same chooser search without an index, taking the first accepted button.
	 */
	public ULCToggleButtonOperator(final AWTContainerOperator cont,
			final IComponentChooser chooser) {
		this((JToggleButtonOperator) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JToggleButtonOperator(cont
								.getJemmyContainerOperator(), chooser));
					}
				}));
	}

	/**
	 * Matches by button text using the container operator's comparison rules; index 0 is the first
	 * matching button.
	 */
	public ULCToggleButtonOperator(final AWTContainerOperator cont,
			final String text, final int index) {
		this((JToggleButtonOperator) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JToggleButtonOperator(cont
								.getJemmyContainerOperator(), text, index));
					}
				}));
	}

	/**
	 * Same text search, taking the first match.
	 */
	public ULCToggleButtonOperator(final AWTContainerOperator cont,
			final String text) {
		this((JToggleButtonOperator) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JToggleButtonOperator(cont
								.getJemmyContainerOperator(), text));
					}
				}));
	}

	/**
	 * Picks the index-th toggle button in the container with no filter.
	 */
	public ULCToggleButtonOperator(final AWTContainerOperator cont,
			final int index) {
		this((JToggleButtonOperator) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JToggleButtonOperator(cont
								.getJemmyContainerOperator(), index));
					}
				}));
	}

	/**
	 * Picks the first toggle button found in the container.
	 */
	public ULCToggleButtonOperator(final AWTContainerOperator cont) {
		this((JToggleButtonOperator) TestContext.getInstance()
				.runObjectCommand(new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JToggleButtonOperator(cont
								.getJemmyContainerOperator()));
					}
				}));
	}

	/**
	 * Searches once through Jemmy's static findJToggleButton on the container's AWT source, with
	 * no waiting; Jemmy returns null when nothing matches. A found button is converted by
	 * toFacadeObject and cast to this type.
	 */
	public static ULCToggleButtonOperator findULCToggleButton(
			final AWTContainerOperator cont, final IComponentChooser chooser,
			final int index) {
		return (ULCToggleButtonOperator) ULCComponentOperator
				.toFacadeObject((JToggleButton) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JToggleButtonOperator
										.findJToggleButton((Container) cont
												.getJemmyContainerOperator()
												.getSource(), chooser, index));
							}
						}));
	}

	/**
	 * Single search returning the first button the chooser accepts.
	 */
	public static ULCToggleButtonOperator findULCToggleButton(
			final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCToggleButtonOperator) ULCComponentOperator
				.toFacadeObject((JToggleButton) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JToggleButtonOperator
										.findJToggleButton((Container) cont
												.getJemmyContainerOperator()
												.getSource(), chooser));
							}
						}));
	}

	/**
	 * Text, ce, ccs and index are passed through unchanged to Jemmy's matching.
	 */
	public static ULCToggleButtonOperator findULCToggleButton(
			final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs, final int index) {
		return (ULCToggleButtonOperator) ULCComponentOperator
				.toFacadeObject((JToggleButton) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JToggleButtonOperator
										.findJToggleButton((Container) cont
												.getJemmyContainerOperator()
												.getSource(), text, ce, ccs,
												index));
							}
						}));
	}

	/**
	 * Same as above without an index, so the first match is used.
	 */
	public static ULCToggleButtonOperator findULCToggleButton(
			final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs) {
		return (ULCToggleButtonOperator) ULCComponentOperator
				.toFacadeObject((JToggleButton) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JToggleButtonOperator
										.findJToggleButton((Container) cont
												.getJemmyContainerOperator()
												.getSource(), text, ce, ccs));
							}
						}));
	}

	/**
	 * Wait variant: waitJToggleButton repeats the search until a match appears, throwing once
	 * Jemmy's timeout expires.
	 */
	public static ULCToggleButtonOperator waitULCToggleButton(
			final AWTContainerOperator cont, final IComponentChooser chooser,
			final int index) {
		return (ULCToggleButtonOperator) ULCComponentOperator
				.toFacadeObject((JToggleButton) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JToggleButtonOperator
										.waitJToggleButton((Container) cont
												.getJemmyContainerOperator()
												.getSource(), chooser, index));
							}
						}));
	}

	/**
	 * Waits for the first button the chooser accepts.
	 */
	public static ULCToggleButtonOperator waitULCToggleButton(
			final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCToggleButtonOperator) ULCComponentOperator
				.toFacadeObject((JToggleButton) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JToggleButtonOperator
										.waitJToggleButton((Container) cont
												.getJemmyContainerOperator()
												.getSource(), chooser));
							}
						}));
	}

	/**
	 * Waits for the index-th button whose text matches under ce and ccs.
	 */
	public static ULCToggleButtonOperator waitULCToggleButton(
			final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs, final int index) {
		return (ULCToggleButtonOperator) ULCComponentOperator
				.toFacadeObject((JToggleButton) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JToggleButtonOperator
										.waitJToggleButton((Container) cont
												.getJemmyContainerOperator()
												.getSource(), text, ce, ccs,
												index));
							}
						}));
	}

	/**
	 * Waits for the first button whose text matches.
	 */
	public static ULCToggleButtonOperator waitULCToggleButton(
			final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs) {
		return (ULCToggleButtonOperator) ULCComponentOperator
				.toFacadeObject((JToggleButton) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JToggleButtonOperator
										.waitJToggleButton((Container) cont
												.getJemmyContainerOperator()
												.getSource(), text, ce, ccs));
							}
						}));
	}

	/**
	 * Valid because the only operator passed to the superclass is the JToggleButtonOperator taken
	 * by the base constructor.
	 */
	public JToggleButtonOperator getJemmyJToggleButtonOperator() {
		return (JToggleButtonOperator) getJemmyAbstractButtonOperator();
	}

	/**
	 * Downcasts the superclass's server-side object; this fails if the operator wraps some other
	 * button type.
	 */
	public ULCToggleButton getULCToggleButton() {
		return (ULCToggleButton) getServerSideCallable();
	}

	/**
	 * Client-side counterpart, cast to UIToggleButton.
	 */
	public UIToggleButton getUIToggleButton() {
		return (UIToggleButton) getClientSideCallable();
	}
}
