/*
 * Wraps a Swing JSlider, reached through a Jemmy JSliderOperator, in an operator for the ULCSlider
 * test framework. Each lookup, action and getter is placed in an anonymous TestCommand whose
 * proceed method does the Jemmy work and stores its outcome with setResult. The shared TestContext
 * runs the command and hands back that result typed as an object, int, boolean or nothing. Every
 * constructor ends in the one that takes a JSliderOperator, and the slider cast in
 * getJemmyJSliderOperator relies on that.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCSlider;
import com.solvozo.base.client.UISlider;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;
import java.util.Dictionary;

import javax.swing.JSlider;

import org.netbeans.jemmy.operators.JSliderOperator;

/**
 * A slider operator holds no fields of its own; all state lives in the Jemmy operator kept by
 * ULCComponentOperator.
 */
public class ULCSliderOperator extends ULCComponentOperator {

	/**
	 * Every other constructor chains to this one, so the wrapped operator is always a
	 * JSliderOperator.
	 */
	public ULCSliderOperator(JSliderOperator operator) {
		super(operator);
	}

	/**
	 * getSourceForJemmy must return a JSlider for the given ULCSlider, or the cast throws
	 * ClassCastException before any operator exists.
	 */
	public ULCSliderOperator(ULCSlider slider) {
		this(new JSliderOperator((JSlider) getSourceForJemmy(slider)));
	}

	/**
	 * The Jemmy operator is built inside a TestCommand rather than here, and the object
	 * runObjectCommand returns is cast back to JSliderOperator. The index counts matches of the
	 * chooser, so 0 takes the first matching slider in the container.
	 */
	public ULCSliderOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		this((JSliderOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() throws Throwable {
				setResult(new JSliderOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	/**
	 * Same as the chooser-and-index form, but Jemmy takes its default index for the match.
	 */
	public ULCSliderOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((JSliderOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() throws Throwable {
				setResult(new JSliderOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Picks the slider by its position among the sliders in the container, with no chooser.
	 */
	public ULCSliderOperator(final AWTContainerOperator cont, final int index) {
		this((JSliderOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() throws Throwable {
				setResult(new JSliderOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	/**
	 * Takes the container's first slider as Jemmy finds it by default.
	 */
	public ULCSliderOperator(final AWTContainerOperator cont) {

		this((JSliderOperator) TestContext.getInstance().runObjectCommand( new TestCommand() {

			public void proceed() throws Throwable {
				setResult(new JSliderOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/**
	 * Unlike the constructors, this searches the container's Swing source directly. The JSlider
	 * found is mapped by toFacadeObject, and the cast requires that result to be a
	 * ULCSliderOperator.
	 */
	public static ULCSliderOperator findULCSlider(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		return (ULCSliderOperator) toFacadeObject((JSlider) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() {
				setResult(JSliderOperator.findJSlider((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
			}
		}));
	}

	public static ULCSliderOperator findULCSlider(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCSliderOperator) toFacadeObject((JSlider) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() {
				setResult(JSliderOperator.findJSlider((Container) cont.getJemmyContainerOperator().getSource(), chooser));
			}
		}));
	}

	public static ULCSliderOperator findULCSlider(final AWTContainerOperator cont, final int index) {
		return (ULCSliderOperator) toFacadeObject((JSlider) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() {
				setResult(JSliderOperator.findJSlider((Container) cont.getJemmyContainerOperator().getSource(), index));
			}
		}));
	}

	public static ULCSliderOperator findULCSlider(final AWTContainerOperator cont) {
		return (ULCSliderOperator) toFacadeObject((JSlider) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() {
				setResult(JSliderOperator.findJSlider((Container) cont.getJemmyContainerOperator().getSource()));
			}
		}));
	}

	/**
	 * Uses Jemmy's waitJSlider instead of findJSlider, so the lookup keeps retrying until a match
	 * appears or Jemmy's timeout runs out, rather than giving up after one search.
	 */
	public static ULCSliderOperator waitULCSlider(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		return (ULCSliderOperator) toFacadeObject((JSlider) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() {
				setResult(JSliderOperator.waitJSlider((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
			}
		}));
	}

	public static ULCSliderOperator waitULCSlider(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCSliderOperator) toFacadeObject((JSlider) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() {
				setResult(JSliderOperator.waitJSlider((Container) cont.getJemmyContainerOperator().getSource(), chooser));
			}
		}));
	}

	public static ULCSliderOperator waitULCSlider(final AWTContainerOperator cont, final int index) {
		return (ULCSliderOperator) toFacadeObject((JSlider) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() {
				setResult(JSliderOperator.waitJSlider((Container) cont.getJemmyContainerOperator().getSource(), index));
			}
		}));
	}

	public static ULCSliderOperator waitULCSlider(final AWTContainerOperator cont) {
		return (ULCSliderOperator) toFacadeObject((JSlider) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() {
				setResult(JSliderOperator.waitJSlider((Container) cont.getJemmyContainerOperator().getSource()));
			}
		}));
	}


	/**
	 * Jemmy moves the slider step by step until it reaches value; the command returns nothing, so
	 * runVoidCommand is used.
	 */
	public void scrollToValue(final int value) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			public void proceed() {
				 getJemmyJSliderOperator().scrollToValue(value);
			}
		});
	}

	/**
	 * Drives the slider to its maximum through Jemmy inside the test context.
	 */
	public void scrollToMaximum() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			public void proceed() {
				getJemmyJSliderOperator().scrollToMaximum();
			}
		});
	}

	/**
	 * Drives the slider to its minimum through Jemmy inside the test context.
	 */
	public void scrollToMinimum() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {

			public void proceed() {
				getJemmyJSliderOperator().scrollToMinimum();
			}
		});
	}

	/**
	 * The int is boxed into an Integer for setResult, and runIntCommand hands it back as a plain
	 * int.
	 */
	public int getExtent() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			public void proceed() {
				setResult(new Integer(getJemmyJSliderOperator().getExtent()));
			}
		});
	}

	/**
	 * Boolean results follow the same pattern as the int ones: box, set, return through
	 * runBooleanCommand.
	 */
	public boolean getInverted() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			public void proceed() {
				setResult(new Boolean(getJemmyJSliderOperator().getInverted()));
			}
		});
	}

	/**
	 * The label table goes through toFacadeObject and is cast back to Dictionary, so the caller
	 * gets a Dictionary whatever mapping toFacadeObject applies.
	 */
	public Dictionary getLabelTable() {
		return (Dictionary) toFacadeObject((Dictionary) TestContext.getInstance().runObjectCommand(new TestCommand() {

			public void proceed() {
				setResult(getJemmyJSliderOperator().getLabelTable());
			}
		}));
	}

	public int getMajorTickSpacing() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			public void proceed() {
				setResult(new Integer(getJemmyJSliderOperator().getMajorTickSpacing()));
			}
		});
	}

	public int getMaximum() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			public void proceed() {
				setResult(new Integer(getJemmyJSliderOperator().getMaximum()));
			}
		});
	}

	public int getMinimum() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			public void proceed() {
				setResult(new Integer(getJemmyJSliderOperator().getMinimum()));
			}
		});
	}

	public int getMinorTickSpacing() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			public void proceed() {
				setResult(new Integer(getJemmyJSliderOperator().getMinorTickSpacing()));
			}
		});
	}

	/**
	 * Returns the JSlider orientation constant, HORIZONTAL or VERTICAL.
	 */
	public int getOrientation() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			public void proceed() {
				setResult(new Integer(getJemmyJSliderOperator().getOrientation()));
			}
		});
	}

	public boolean getPaintLabels() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			public void proceed() {
				setResult(new Boolean(getJemmyJSliderOperator().getPaintLabels()));
			}
		});
	}

	public boolean getPaintTicks() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			public void proceed() {
				setResult(new Boolean(getJemmyJSliderOperator().getPaintTicks()));
			}
		});
	}

	public boolean getPaintTrack() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			public void proceed() {
				setResult(new Boolean(getJemmyJSliderOperator().getPaintTrack()));
			}
		});
	}

	public boolean getSnapToTicks() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			public void proceed() {
				setResult(new Boolean(getJemmyJSliderOperator().getSnapToTicks()));
			}
		});
	}

	/**
	 * Reads the current value inside the test context, so it reflects any earlier scroll command.
	 */
	public int getValue() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {

			public void proceed() {
				setResult(new Integer(getJemmyJSliderOperator().getValue()));
			}
		});
	}

	public boolean getValueIsAdjusting() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {

			public void proceed() {
				setResult(new Boolean(getJemmyJSliderOperator().getValueIsAdjusting()));
			}
		});
	}

	/**
	 * Safe to cast because every constructor of this class stores a JSliderOperator.
	 */
	public JSliderOperator getJemmyJSliderOperator() {
		return (JSliderOperator) getJemmyJComponentOperator();
	}

	/**
	 * Gives the ULCSlider behind this operator, as returned by getServerSideCallable.
	 */
	public ULCSlider getULCSlider(){
		return (ULCSlider) getServerSideCallable();
	}

	/**
	 * Gives the UISlider behind this operator, as returned by getClientSideCallable.
	 */
	public UISlider getUISlider(){
		return (UISlider) getClientSideCallable();
	}
}
