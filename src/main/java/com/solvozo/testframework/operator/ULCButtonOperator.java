/*
 * Extends the button wrapper to plain Swing JButtons, using Jemmy's JButtonOperator for lookups so
 * that only JButton instances match. Constructors and static lookups mirror the parent's: each
 * runs its Jemmy call inside a TestCommand through the TestContext singleton. The only
 * button-specific reads are the two default-button flags. Every constructor ends at super with a
 * JButtonOperator, which is what lets getJemmyJButtonOperator downcast the operator returned by
 * the parent's accessor.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCButton;
import com.solvozo.base.client.UIButton;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;

import javax.swing.JButton;

import org.netbeans.jemmy.operators.JButtonOperator;

public class ULCButtonOperator extends ULCAbstractButtonOperator {

	/**
	 * All other constructors here end at this one, so the parent always stores a JButtonOperator.
	 */
	public ULCButtonOperator(JButtonOperator operator) {
		super(operator);
	}

	/**
	 * getSourceForJemmy must yield a JButton for this ULC button, otherwise the cast throws
	 * ClassCastException. No TestContext command is used here.
	 */
	public ULCButtonOperator(ULCButton button) {
		this(new JButtonOperator((JButton)getSourceForJemmy(button)));
	}

	/**
	 * Jemmy's constructor waits for the JButton accepted by chooser, counting index from zero, and
	 * throws on timeout. The command is built inside the this(...) argument because the chained
	 * call must come first.
	 */
	public ULCButtonOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		this((JButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JButtonOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	public ULCButtonOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((JButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JButtonOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Text lookup restricted to JButton; index picks among the matching buttons, counting from
	 * zero.
	 */
	public ULCButtonOperator(final AWTContainerOperator cont, final String text, final int index) {
		this((JButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JButtonOperator(cont.getJemmyContainerOperator(), text, index));
			}
		}));
	}

	public ULCButtonOperator(final AWTContainerOperator cont, final String text) {
		this((JButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JButtonOperator(cont.getJemmyContainerOperator(), text));
			}
		}));
	}

	/**
	 * Takes the index-th JButton in the container, counting from zero, with no other filter.
	 */
	public ULCButtonOperator(final AWTContainerOperator cont, final int index) {
		this((JButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JButtonOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	/**
	 * Takes the first JButton in the container.
	 */
	public ULCButtonOperator(final AWTContainerOperator cont) {
		this((JButtonOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JButtonOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	/* Static constructors section */
	public static ULCButtonOperator findULCButton(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		// Makes a single search, in which Jemmy yields null when no JButton matches. The result
		// goes through toFacadeObject and must come back as a ULCButtonOperator, or the cast
		// fails.
		return (ULCButtonOperator)toFacadeObject((JButton)(TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						setResult(JButtonOperator.findJButton((Container)cont.getJemmyContainerOperator().getSource(), chooser, index));
					}
				})
				));
	}

	public static ULCButtonOperator findULCButton(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCButtonOperator)toFacadeObject((JButton)(TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						setResult(JButtonOperator.findJButton((Container)cont.getJemmyContainerOperator().getSource(), chooser));
					}
				})
				));
	}

	/**
	 * The two flags go unchanged to Jemmy's text match, and index counts matching buttons from
	 * zero.
	 */
	public static ULCButtonOperator findULCButton(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs,
			final int index) {
		return (ULCButtonOperator)toFacadeObject((JButton)(TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						setResult(JButtonOperator.findJButton((Container)cont.getJemmyContainerOperator().getSource(), text, ce, ccs, index));
					}
				})
				));
	}

	public static ULCButtonOperator findULCButton(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs) {
		return (ULCButtonOperator)toFacadeObject((JButton)(TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						setResult(JButtonOperator.findJButton((Container)cont.getJemmyContainerOperator().getSource(), text, ce, ccs));
					}
				})
				));
	}

	/**
	 * Keeps searching until a JButton matches or Jemmy's timeout expires, and then throws instead
	 * of returning null.
	 */
	public static ULCButtonOperator waitULCButton(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		return (ULCButtonOperator)toFacadeObject((JButton)(TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						setResult(JButtonOperator.waitJButton((Container)cont.getJemmyContainerOperator().getSource(), chooser, index));
					}
				})
				));
	}

	public static ULCButtonOperator waitULCButton(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCButtonOperator)toFacadeObject((JButton)(TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						setResult(JButtonOperator.waitJButton((Container)cont.getJemmyContainerOperator().getSource(), chooser));
					}
				})
				));
	}

	/**
	 * Text-based wait with the same flags and index handling as the matching findULCButton.
	 */
	public static ULCButtonOperator waitULCButton(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs,
			final int index) {
		return (ULCButtonOperator)toFacadeObject((JButton)(TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						setResult(JButtonOperator.waitJButton((Container)cont.getJemmyContainerOperator().getSource(), text, ce, ccs, index));
					}
				})
				));
	}

	public static ULCButtonOperator waitULCButton(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs) {
		return (ULCButtonOperator)toFacadeObject((JButton)(TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						setResult(JButtonOperator.waitJButton((Container)cont.getJemmyContainerOperator().getSource(), text, ce, ccs));
					}
				})
				));
	}

	/* Callers to JemmyJButtonOperator section */
	public boolean isDefaultButton() {
		// True when the root pane reports this button as its default button; the value is boxed
		// for setResult and unboxed by runBooleanCommand.
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJButtonOperator().isDefaultButton()));
			}
		});
	}

	public boolean isDefaultCapable() {
		// Reports whether the button may become a root pane's default button, which Swing sets to
		// true unless changed.
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJButtonOperator().isDefaultCapable()));
			}
		});
	}

	/* Accessors section */
	public JButtonOperator getJemmyJButtonOperator() {
		// The cast works because each constructor here passes a JButtonOperator up to the parent.
		return (JButtonOperator) getJemmyAbstractButtonOperator();
	}

	public ULCButton getULCButton() {
		// Casts the server-side object, throwing ClassCastException if the wrapped ULC component
		// is not a ULCButton.
		return (ULCButton) getServerSideCallable();
	}

	public UIButton getUIButton() {
		// Casts the client-side object, throwing ClassCastException if it is not a UIButton.
		return (UIButton) getClientSideCallable();
	}
}
