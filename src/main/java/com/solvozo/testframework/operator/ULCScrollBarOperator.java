/*
 * Lets tests locate and drive a scroll bar through the ULC operator hierarchy by wrapping a Jemmy
 * JScrollBarOperator. Constructors and static find and wait helpers locate the Swing scroll bar,
 * while the instance methods scroll it or read its model values. Every Jemmy call is wrapped in an
 * anonymous TestCommand run through the TestContext singleton. Commands that return something
 * store it with setResult, boxed as Integer or Boolean for runIntCommand and runBooleanCommand,
 * and void actions go through runVoidCommand. All constructors chain to the one taking a
 * JScrollBarOperator, which the typed accessor near the end relies on.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCScrollBar;
import com.solvozo.base.client.UIScrollBar;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;

import javax.swing.JScrollBar;

import org.netbeans.jemmy.operators.JScrollBarOperator;

/**
 * 
 * See {@link JScrollBarOperator} and {@link ULCComponentOperator} for further information.
 * 
 */
public class ULCScrollBarOperator extends ULCComponentOperator {
	
	/**
	 * Root constructor: storing a JScrollBarOperator here is what lets getJemmyJScrollBarOperator
	 * downcast the superclass's JComponent operator.
	 */
	public ULCScrollBarOperator(JScrollBarOperator jemmyJScrollBarOperator) {
		super(jemmyJScrollBarOperator);
	}

	/**
	 * Wraps the Swing scroll bar that getSourceForJemmy yields for the ULC component, and throws
	 * ClassCastException if that source is some other type.
	 */
	public ULCScrollBarOperator(ULCScrollBar component) {
		this(new JScrollBarOperator((JScrollBar) getSourceForJemmy(component)));
	}

	/**
	 * Jemmy's container constructors wait for a matching scroll bar and throw on timeout. The
	 * lookup runs inside a TestCommand whose result is cast and handed to the root constructor.
	 * The index counts only scroll bars the chooser accepts, starting at 0.
	 */
	public ULCScrollBarOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		this((JScrollBarOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JScrollBarOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	public ULCScrollBarOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((JScrollBarOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JScrollBarOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Without a chooser every scroll bar in the container is a candidate, so index 1 means the
	 * second scroll bar Jemmy encounters in the container's hierarchy.
	 */
	public ULCScrollBarOperator(final AWTContainerOperator cont, final int index) {
		this((JScrollBarOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JScrollBarOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	public ULCScrollBarOperator(final AWTContainerOperator cont) {
		this((JScrollBarOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new JScrollBarOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/**
	 * Searches the container's Swing source directly and returns immediately, so a missing scroll
	 * bar yields null from Jemmy instead of a timeout. toFacadeObject turns the found JScrollBar
	 * into an operator.
	 */
	public static ULCScrollBarOperator findULCScrollBar(final AWTContainerOperator cont, final IComponentChooser chooser,
			final int index) {
		return (ULCScrollBarOperator) toFacadeObject((JScrollBar) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JScrollBarOperator.findJScrollBar((Container) cont.getJemmyContainerOperator().getSource(),
								chooser, index));
					}
				}));
	}

	public static ULCScrollBarOperator findULCScrollBar(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCScrollBarOperator) toFacadeObject((JScrollBar) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JScrollBarOperator.findJScrollBar((Container) cont.getJemmyContainerOperator().getSource(),
								chooser));
					}
				}));
	}

	public static ULCScrollBarOperator findULCScrollBar(final AWTContainerOperator cont, final int index) {
		return (ULCScrollBarOperator) toFacadeObject((JScrollBar) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JScrollBarOperator.findJScrollBar((Container) cont.getJemmyContainerOperator().getSource(),
								index));
					}
				}));
	}

	/**
	 * Takes the first scroll bar Jemmy finds; in a container with several bars, which one that is
	 * depends on Jemmy's traversal order.
	 */
	public static ULCScrollBarOperator findULCScrollBar(final AWTContainerOperator cont) {
		return (ULCScrollBarOperator) toFacadeObject((JScrollBar) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JScrollBarOperator.findJScrollBar((Container) cont.getJemmyContainerOperator().getSource()));
					}
				}));
	}

	/**
	 * The wait helpers mirror the find helpers but keep polling until Jemmy's timeout expires and
	 * then throw, which suits bars that appear only after a preceding action.
	 */
	public static ULCScrollBarOperator waitULCScrollBar(final AWTContainerOperator cont,
			final IComponentChooser chooser, final int index) {
		return (ULCScrollBarOperator) toFacadeObject((JScrollBar) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JScrollBarOperator.waitJScrollBar((Container) cont.getJemmyContainerOperator().getSource(),
								chooser, index));
					}
				}));
	}

	public static ULCScrollBarOperator waitULCScrollBar(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCScrollBarOperator) toFacadeObject((JScrollBar) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JScrollBarOperator.waitJScrollBar((Container) cont.getJemmyContainerOperator().getSource(),
								chooser));
					}
				}));
	}

	public static ULCScrollBarOperator waitULCScrollBar(final AWTContainerOperator cont, final int index) {
		return (ULCScrollBarOperator) toFacadeObject((JScrollBar) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JScrollBarOperator.waitJScrollBar((Container) cont.getJemmyContainerOperator().getSource(),
								index));
					}
				}));
	}

	public static ULCScrollBarOperator waitULCScrollBar(final AWTContainerOperator cont) {
		return (ULCScrollBarOperator) toFacadeObject((JScrollBar) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					public void proceed() {
						setResult(JScrollBarOperator.waitJScrollBar((Container) cont.getJemmyContainerOperator().getSource()));
					}
				}));
	}

	/**
	 * Scrolls to an absolute model value, for example 40 on a bar ranging from 0 to 100. An int
	 * argument such as 40 binds to this method, whereas 0.4 binds to the proportional overload
	 * below.
	 */
	public void scrollToValue(final int value) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJScrollBarOperator().scrollToValue(value);
			}
		});
	}

	/**
	 * Takes a fraction of the scroll range rather than a model value. Java overload resolution
	 * sends double arguments such as 0.5 here and int arguments to the method above, so pass 0.0
	 * rather than 0 when a proportion is meant.
	 */
	public void scrollToValue(final double proportionalValue) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJScrollBarOperator().scrollToValue(proportionalValue);
			}
		});
	}

	/**
	 * Void actions go through runVoidCommand, and their commands set no result.
	 */
	public void scrollToMinimum() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJScrollBarOperator().scrollToMinimum();
			}
		});
	}

	public void scrollToMaximum() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyJScrollBarOperator().scrollToMaximum();
			}
		});
	}

	/**
	 * Each getter boxes the Jemmy value with setResult so that runIntCommand can return it as a
	 * primitive int.
	 */
	public int getBlockIncrement() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJScrollBarOperator().getBlockIncrement()));
			}
		});
	}

	/**
	 * The argument is the direction that JScrollBar expects: -1 for up or left, 1 for down or
	 * right.
	 */
	public int getBlockIncrement(final int i) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJScrollBarOperator().getBlockIncrement(i)));
			}
		});
	}

	public int getMaximum() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJScrollBarOperator().getMaximum()));
			}
		});
	}

	public int getMinimum() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJScrollBarOperator().getMinimum()));
			}
		});
	}

	/**
	 * Returns the Swing orientation constants: 0 for horizontal and 1 for vertical.
	 */
	public int getOrientation() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJScrollBarOperator().getOrientation()));
			}
		});
	}

	public int getUnitIncrement() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJScrollBarOperator().getUnitIncrement()));
			}
		});
	}

	/**
	 * Uses the same direction convention as getBlockIncrement(int).
	 */
	public int getUnitIncrement(final int i) {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJScrollBarOperator().getUnitIncrement(i)));
			}
		});
	}

	/**
	 * The value stays between getMinimum and getMaximum minus getVisibleAmount, so on a 0 to 100
	 * bar with a visible amount of 10 the largest value is 90.
	 */
	public int getValue() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJScrollBarOperator().getValue()));
			}
		});
	}

	/**
	 * Boolean results are boxed and go through runBooleanCommand. The value is true while the
	 * model reports an ongoing adjustment, such as a thumb drag.
	 */
	public boolean getValueIsAdjusting() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				setResult(new Boolean(getJemmyJScrollBarOperator().getValueIsAdjusting()));
			}
		});
	}

	public int getVisibleAmount() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			public void proceed() {
				setResult(new Integer(getJemmyJScrollBarOperator().getVisibleAmount()));
			}
		});
	}

	/**
	 * The downcast holds because the root constructor only accepts a JScrollBarOperator.
	 */
	public JScrollBarOperator getJemmyJScrollBarOperator() {
		return (JScrollBarOperator) getJemmyJComponentOperator();
	}

	/**
	 * Casts the server-side callable held by the superclass to the scroll bar type this operator
	 * wraps.
	 */
	public ULCScrollBar getULCScrollBar() {
		return (ULCScrollBar) getServerSideCallable();
	}

	/**
	 * Client-side counterpart of getULCScrollBar, cast the same way.
	 */
	public UIScrollBar getUIScrollBar() {
		return (UIScrollBar) getClientSideCallable();
	}
}
