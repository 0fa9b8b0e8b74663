/*
 * Wraps a Jemmy JTextFieldOperator so tests can find, wait for and query a text field, starting
 * either from a ULCTextField or from a search inside an AWTContainerOperator. Every constructor
 * ends in the one that hands the Jemmy operator to ULCTextComponentOperator. The search
 * constructors build that Jemmy operator inside a TestCommand run by the TestContext singleton and
 * take it back from runObjectCommand. The static find and wait methods instead locate the raw
 * JTextField inside such a command and turn it into an operator through
 * ULCComponentOperator.toFacadeObject. Later getters downcast what the superclass returns to the
 * text-field types.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCTextField;
import com.solvozo.base.client.UITextField;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;

import javax.swing.JTextField;

import org.netbeans.jemmy.operators.JTextFieldOperator;

public class ULCTextFieldOperator extends ULCTextComponentOperator {

	/**
	 * Base constructor that all others chain to; the JTextFieldOperator passed up here is what
	 * getJemmyJTextFieldOperator later recovers by downcast.
	 */
	public ULCTextFieldOperator(JTextFieldOperator oper) {
		super(oper);
	}

	/**
	 * Wraps the Swing component that getSourceForJemmy yields for the field; the cast throws
	 * ClassCastException if that component is not a JTextField.
	 */
	public ULCTextFieldOperator(ULCTextField field) {
		this(new JTextFieldOperator((JTextField) ULCTextFieldOperator
				.getSourceForJemmy(field)));
	}

	/**
	 * Parameters are final because the anonymous TestCommand reads them. The lookup has to run as
	 * an argument to this(...), before any instance exists, so its result travels back through
	 * setResult and runObjectCommand. Jemmy's container-based constructors wait for a match, so a
	 * missing field ends in a Jemmy timeout rather than a null operator.
	 */
	public ULCTextFieldOperator(final AWTContainerOperator cont,
			final IComponentChooser chooser, final int index) {
		this((JTextFieldOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						// Index counts from 0 among the fields the chooser accepts, so 1 selects
						// the second match.
						setResult(new JTextFieldOperator(cont
								.getJemmyContainerOperator(), chooser, index));
					}
				}));
	}

	/**
	 * Same search, taking the first field the chooser accepts.
	 */
	public ULCTextFieldOperator(final AWTContainerOperator cont,
			final IComponentChooser chooser) {
		this((JTextFieldOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JTextFieldOperator(cont
								.getJemmyContainerOperator(), chooser));
					}
				}));
	}

	/**
	 * Matches on the field's text instead of a chooser; the comparison rules come from the Jemmy
	 * container operator.
	 */
	public ULCTextFieldOperator(final AWTContainerOperator cont,
			final String text, final int index) {
		this((JTextFieldOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JTextFieldOperator(cont
								.getJemmyContainerOperator(), text, index));
					}
				}));
	}

	public ULCTextFieldOperator(final AWTContainerOperator cont,
			final String text) {
		this((JTextFieldOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JTextFieldOperator(cont
								.getJemmyContainerOperator(), text));
					}
				}));
	}

	/**
	 * Takes the index-th text field in the container with no other filter, so 0 means the first
	 * one found.
	 */
	public ULCTextFieldOperator(final AWTContainerOperator cont, final int index) {
		this((JTextFieldOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JTextFieldOperator(cont
								.getJemmyContainerOperator(), index));
					}
				}));
	}

	/**
	 * Takes the first text field found in the container.
	 */
	public ULCTextFieldOperator(final AWTContainerOperator cont) {
		this((JTextFieldOperator) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() throws Throwable {
						setResult(new JTextFieldOperator(cont
								.getJemmyContainerOperator()));
					}
				}));
	}

	/**
	 * Unlike the constructors, this calls Jemmy's static findJTextField on the container's AWT
	 * source, which searches once without waiting and returns null when nothing matches. A found
	 * JTextField is then turned into an operator by toFacadeObject and cast to this type.
	 */
	public static ULCTextFieldOperator findULCTextField(
			final AWTContainerOperator cont, final IComponentChooser chooser,
			final int index) {
		return (ULCTextFieldOperator) ULCComponentOperator
				.toFacadeObject((JTextField) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JTextFieldOperator.findJTextField(
										(Container) cont
												.getJemmyContainerOperator()
												.getSource(), chooser, index));
							}
						}));
	}

	/**
	 * Same single search, returning the first field the chooser accepts.
	 */
	public static ULCTextFieldOperator findULCTextField(
			final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCTextFieldOperator) ULCComponentOperator
				.toFacadeObject((JTextField) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JTextFieldOperator.findJTextField(
										(Container) cont
												.getJemmyContainerOperator()
												.getSource(), chooser));
							}
						}));
	}

	/**
	 * The text, ce and ccs are forwarded unchanged to Jemmy's text matching, together with the
	 * 0-based index.
	 */
	public static ULCTextFieldOperator findULCTextField(
			final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs, final int index) {
		return (ULCTextFieldOperator) ULCComponentOperator
				.toFacadeObject((JTextField) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JTextFieldOperator.findJTextField(
										(Container) cont
												.getJemmyContainerOperator()
												.getSource(), text, ce, ccs,
										index));
							}
						}));
	}

	public static ULCTextFieldOperator findULCTextField(
			final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs) {
		return (ULCTextFieldOperator) ULCComponentOperator
				.toFacadeObject((JTextField) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JTextFieldOperator.findJTextField(
										(Container) cont
												.getJemmyContainerOperator()
												.getSource(), text, ce, ccs));
							}
						}));
	}

	/**
	 * The wait variants call waitJTextField, which keeps searching until a match appears or
	 * Jemmy's wait timeout expires and then throws; use them when the field may appear later.
	 */
	public static ULCTextFieldOperator waitULCTextField(
			final AWTContainerOperator cont, final IComponentChooser chooser,
			final int index) {
		return (ULCTextFieldOperator) ULCComponentOperator
				.toFacadeObject((JTextField) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JTextFieldOperator
										.waitJTextField((Container) cont
												.getJemmyContainerOperator()
												.getSource(), chooser, index));
							}
						}));
	}

	public static ULCTextFieldOperator waitULCTextField(
			final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCTextFieldOperator) ULCComponentOperator
				.toFacadeObject((JTextField) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JTextFieldOperator
										.waitJTextField((Container) cont
												.getJemmyContainerOperator()
												.getSource(), chooser));
							}
						}));
	}

	public static ULCTextFieldOperator waitULCTextField(
			final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs, final int index) {
		return (ULCTextFieldOperator) ULCComponentOperator
				.toFacadeObject((JTextField) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JTextFieldOperator
										.waitJTextField((Container) cont
												.getJemmyContainerOperator()
												.getSource(), text, ce, ccs,
												index));
							}
						}));
	}

	public static ULCTextFieldOperator waitULCTextField(
			final AWTContainerOperator cont, final String text,
			final boolean ce, final boolean ccs) {
		return (ULCTextFieldOperator) ULCComponentOperator
				.toFacadeObject((JTextField) TestContext.getInstance()
						.runObjectCommand(new TestCommand() {
							@Override
							public void proceed() {
								setResult(JTextFieldOperator
										.waitJTextField((Container) cont
												.getJemmyContainerOperator()
												.getSource(), text, ce, ccs));
							}
						}));
	}

	/**
	 * Routes the wait through runVoidCommand like every other call here, delegating to the
	 * text-field operator with text and position unchanged.
	 */
	@Override
	public void waitText(final String text, final int position) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyJTextFieldOperator().waitText(text, position);
			}
		});

	}

	@Override
	public void waitText(final String text) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyJTextFieldOperator().waitText(text);
			}
		});

	}

	/**
	 * Each getter reads the value through Jemmy inside a command and boxes it as an Integer
	 * result, which runIntCommand returns as an int.
	 */
	public int getColumns() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTextFieldOperator().getColumns()));
			}
		});
	}

	public int getHorizontalAlignment() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTextFieldOperator()
						.getHorizontalAlignment()));
			}
		});
	}

	public int getScrollOffset() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Integer(getJemmyJTextFieldOperator()
						.getScrollOffset()));
			}
		});
	}

	/**
	 * The downcast matches what the constructors supply, since each of them chains to the first
	 * and passes a JTextFieldOperator up.
	 */
	public JTextFieldOperator getJemmyJTextFieldOperator() {
		return (JTextFieldOperator) getJemmyJTextComponentOperator();
	}

	/**
	 * Casts the superclass's server-side object; a ClassCastException here means this operator was
	 * not built for a ULCTextField.
	 */
	public ULCTextField getULCTextField() {
		return (ULCTextField) getServerSideCallable();
	}

	/**
	 * Client-side counterpart of the getter above, cast to UITextField.
	 */
	public UITextField getUITextField() {
		return (UITextField) getClientSideCallable();
	}

}
