/*
 * Wraps a Swing JSpinner, driven through a Jemmy JSpinnerOperator, in an operator for the
 * ULCSpinner test framework. Every lookup, scroll and read is put in an anonymous TestCommand
 * whose proceed method calls Jemmy and records the outcome with setResult. The shared TestContext
 * runs that command and returns the recorded result. Model values and the editor component are
 * passed through toFacadeObject before reaching the caller. Every constructor ends in the one
 * taking a JSpinnerOperator, which the cast in getJemmyJSpinnerOperator depends on.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCSpinner;
import com.solvozo.base.client.UISpinner;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JSpinner;

import org.netbeans.jemmy.operators.JSpinnerOperator;

/**
 * Has no fields of its own; the Jemmy operator is kept by ULCComponentOperator.
 */
public class ULCSpinnerOperator extends ULCComponentOperator {

	/**
	 * All other constructors chain here, so the stored operator is always a JSpinnerOperator.
	 */
	public ULCSpinnerOperator(JSpinnerOperator operator) {
		super(operator);
	}

	/**
	 * getSourceForJemmy must give a JSpinner for this ULCSpinner, or the cast throws
	 * ClassCastException.
	 */
	public ULCSpinnerOperator(ULCSpinner spinner) {
		this(new JSpinnerOperator((JSpinner) getSourceForJemmy(spinner)));
	}

	/**
	 * Jemmy builds the operator inside a TestCommand, and the object runObjectCommand returns is
	 * cast back to JSpinnerOperator. The index counts matches of the chooser, so 0 means the first
	 * one.
	 */
	public ULCSpinnerOperator(final AWTContainerOperator cont,
			final IComponentChooser chooser, final int index) {
		this((JSpinnerOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {

					public void proceed() throws Throwable {
						setResult(new JSpinnerOperator(cont
								.getJemmyContainerOperator(), chooser, index));
					}
				}));
	}

	public ULCSpinnerOperator(final AWTContainerOperator cont,
			final IComponentChooser chooser) {
		this((JSpinnerOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {

					public void proceed() throws Throwable {
						setResult(new JSpinnerOperator(cont
								.getJemmyContainerOperator(), chooser));
					}
				}));
	}

	/**
	 * Lets Jemmy choose the spinner by text instead of by a chooser, taking the match at the given
	 * index.
	 */
	public ULCSpinnerOperator(final AWTContainerOperator cont,
			final String text, final int index) {
		this((JSpinnerOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {

					public void proceed() throws Throwable {
						setResult(new JSpinnerOperator(cont
								.getJemmyContainerOperator(), text, index));
					}
				}));
	}

	/**
	 * Text-based lookup with Jemmy's default index.
	 */
	public ULCSpinnerOperator(final AWTContainerOperator cont, final String text) {
		this((JSpinnerOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {

					public void proceed() throws Throwable {
						setResult(new JSpinnerOperator(cont
								.getJemmyContainerOperator(), text));
					}
				}));
	}

	/**
	 * Selects the spinner by its position among the spinners in the container.
	 */
	public ULCSpinnerOperator(final AWTContainerOperator cont, final int index) {
		this((JSpinnerOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {

					public void proceed() throws Throwable {
						setResult(new JSpinnerOperator(cont
								.getJemmyContainerOperator(), index));
					}
				}));
	}

	/**
	 * Takes the spinner Jemmy finds first by default in the container.
	 */
	public ULCSpinnerOperator(final AWTContainerOperator cont) {

		this((JSpinnerOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {

					public void proceed() throws Throwable {
						setResult(new JSpinnerOperator(cont
								.getJemmyContainerOperator()));
					}
				}));
	}

	/**
	 * Searches the container's Swing source directly, then maps the JSpinner with toFacadeObject.
	 * The cast requires that mapping to give a ULCSpinnerOperator.
	 */
	public static ULCSpinnerOperator findULCSpinner(
			final AWTContainerOperator cont, final IComponentChooser chooser,
			final int index) {
		return (ULCSpinnerOperator) toFacadeObject((JSpinner) TestContext
				.getInstance().runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(JSpinnerOperator.findJSpinner((Container) cont
								.getJemmyContainerOperator().getSource(),
								chooser, index));
					}
				}));
	}

	public static ULCSpinnerOperator findULCSpinner(
			final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCSpinnerOperator) toFacadeObject((JSpinner) TestContext
				.getInstance().runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(JSpinnerOperator.findJSpinner((Container) cont
								.getJemmyContainerOperator().getSource(),
								chooser));
					}
				}));
	}

	public static ULCSpinnerOperator findULCSpinner(
			final AWTContainerOperator cont, final int index) {
		return (ULCSpinnerOperator) toFacadeObject((JSpinner) TestContext
				.getInstance().runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(JSpinnerOperator.findJSpinner((Container) cont
								.getJemmyContainerOperator().getSource(),
								index));
					}
				}));
	}

	public static ULCSpinnerOperator findULCSpinner(
			final AWTContainerOperator cont) {
		return (ULCSpinnerOperator) toFacadeObject((JSpinner) TestContext
				.getInstance().runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(JSpinnerOperator.findJSpinner((Container) cont
								.getJemmyContainerOperator().getSource()));
					}
				}));
	}

	/**
	 * Uses waitJSpinner, so the search is retried until a spinner matches or Jemmy's timeout
	 * expires, unlike the single search in findULCSpinner.
	 */
	public static ULCSpinnerOperator waitULCSpinner(
			final AWTContainerOperator cont, final IComponentChooser chooser,
			final int index) {
		return (ULCSpinnerOperator) toFacadeObject((JSpinner) TestContext
				.getInstance().runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(JSpinnerOperator.waitJSpinner((Container) cont
								.getJemmyContainerOperator().getSource(),
								chooser, index));
					}
				}));
	}

	public static ULCSpinnerOperator waitULCSpinner(
			final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCSpinnerOperator) toFacadeObject((JSpinner) TestContext
				.getInstance().runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(JSpinnerOperator.waitJSpinner((Container) cont
								.getJemmyContainerOperator().getSource(),
								chooser));
					}
				}));
	}

	public static ULCSpinnerOperator waitULCSpinner(
			final AWTContainerOperator cont, final int index) {
		return (ULCSpinnerOperator) toFacadeObject((JSpinner) TestContext
				.getInstance().runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(JSpinnerOperator.waitJSpinner((Container) cont
								.getJemmyContainerOperator().getSource(), index));
					}
				}));
	}

	public static ULCSpinnerOperator waitULCSpinner(
			final AWTContainerOperator cont) {
		return (ULCSpinnerOperator) toFacadeObject((JSpinner) TestContext
				.getInstance().runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(JSpinnerOperator.waitJSpinner((Container) cont
								.getJemmyContainerOperator().getSource()));
					}
				}));
	}

	/**
	 * Jemmy steps the spinner up to its maximum inside the test context.
	 */
	public void scrollToMaximum() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			public void proceed() {
				getJemmyJSpinnerOperator().scrollToMaximum();
			}
		});
	}

	/**
	 * Jemmy steps the spinner down to its minimum inside the test context.
	 */
	public void scrollToMinimum() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			public void proceed() {
				getJemmyJSpinnerOperator().scrollToMinimum();
			}
		});
	}

	/**
	 * Jemmy scrolls in the given direction until the spinner value equals value; direction picks
	 * which way it steps.
	 */
	public void scrollToObject(final Object value, final int direction) {

		TestContext.getInstance().runVoidCommand(new TestCommand() {

			public void proceed() {
				getJemmyJSpinnerOperator().scrollToObject(value, direction);
			}
		});
	}

	/**
	 * Like scrollToObject, but Jemmy matches the displayed text against pattern while scrolling.
	 */
	public void scrollToString(final String pattern, final int direction) {

		TestContext.getInstance().runVoidCommand(new TestCommand() {

			public void proceed() {
				getJemmyJSpinnerOperator().scrollToString(pattern, direction);
			}
		});
	}

	/**
	 * Model bounds and values come back as plain objects, each passed through toFacadeObject
	 * without a cast, so their type follows the spinner's model.
	 */
	public Object getMinimum() {
		return toFacadeObject(TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(getJemmyJSpinnerOperator().getMinimum());
					}
				}));
	}

	public Object getMaximum() {
		return toFacadeObject(TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(getJemmyJSpinnerOperator().getMaximum());
					}
				}));
	}

	/**
	 * Reads the current value inside the test context, so it reflects earlier scroll commands.
	 */
	public Object getValue() {
		return toFacadeObject(TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(getJemmyJSpinnerOperator().getValue());
					}
				}));
	}

	/**
	 * Asks the model for the value one step ahead without changing the spinner.
	 */
	public Object getNextValue() {
		return toFacadeObject(TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(getJemmyJSpinnerOperator().getNextValue());
					}
				}));
	}

	/**
	 * Asks the model for the value one step back without changing the spinner.
	 */
	public Object getPreviousValue() {
		return toFacadeObject(TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult(getJemmyJSpinnerOperator()
								.getPreviousValue());
					}
				}));
	}

	/**
	 * The editor is fetched as a JComponent and mapped by toFacadeObject, and the cast requires
	 * that mapping to yield a ULCComponentOperator.
	 */
	public ULCComponentOperator getEditor() {
		return (ULCComponentOperator) toFacadeObject((JComponent)TestContext.getInstance()
				.runObjectCommand(new TestCommand() {

					public void proceed() {
						setResult( getJemmyJSpinnerOperator().getEditor());
					}
				}));
	}

	/**
	 * Safe to cast because every constructor here stores a JSpinnerOperator.
	 */
	public JSpinnerOperator getJemmyJSpinnerOperator() {
		return (JSpinnerOperator) getJemmyJComponentOperator();
	}

	/**
	 * Gives the ULCSpinner behind this operator, as returned by getServerSideCallable.
	 */
	public ULCSpinner getULCSpinner(){
		return (ULCSpinner) getServerSideCallable();
	}

	/**
	 * Gives the UISpinner behind this operator, as returned by getClientSideCallable.
	 */
	public UISpinner getUISpinner(){
		return (UISpinner) getClientSideCallable();
	}
}
