/*
 * Drives a text component of the tested application through a wrapped Jemmy
 * JTextComponentOperator. Constructors wrap an operator, take the JTextComponent behind a
 * ULCTextComponent, or search a container; each search runs in a TestCommand inside the this(...)
 * argument because the delegating call must come first. Two static methods look up a component
 * without building an operator first and return the mapped result of toFacadeObject. Typing,
 * selection and queries are each a single Jemmy call in a TestCommand run by the TestContext
 * singleton.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCTextComponent;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;

import javax.swing.text.JTextComponent;

import org.netbeans.jemmy.operators.JTextComponentOperator;

/**
 * Operator for a text component. Each Jemmy call runs as a TestCommand through TestContext, and
 * Swing results are handed back through toFacadeObject.
 */
public class ULCTextComponentOperator extends ULCComponentOperator {

	public ULCTextComponentOperator(JTextComponentOperator operator) {
		super(operator);
	}

	public ULCTextComponentOperator(ULCTextComponent textComponent) {
		// getSourceForJemmy must yield a JTextComponent or the cast throws ClassCastException.
		this(new JTextComponentOperator((JTextComponent) getSourceForJemmy(textComponent)));
	}

	public ULCTextComponentOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
		// Finds the component in cont that chooser accepts, taking match number index; only final
		// parameters are captured because the instance is not built yet.
		this((JTextComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JTextComponentOperator(cont.getJemmyContainerOperator(), chooser, index));
			}
		}));
	}

	public ULCTextComponentOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
		this((JTextComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JTextComponentOperator(cont.getJemmyContainerOperator(), chooser));
			}
		}));
	}

	/**
	 * Finds the component by its text, taking match number index.
	 */
	public ULCTextComponentOperator(final AWTContainerOperator cont, final String text, final int index) {
		this((JTextComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JTextComponentOperator(cont.getJemmyContainerOperator(), text, index));
			}
		}));
	}

	public ULCTextComponentOperator(final AWTContainerOperator cont, final String text) {
		this((JTextComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JTextComponentOperator(cont.getJemmyContainerOperator(), text));
			}
		}));
	}

	/**
	 * Takes the component at position index among those found in cont.
	 */
	public ULCTextComponentOperator(final AWTContainerOperator cont, final int index) {
		this((JTextComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JTextComponentOperator(cont.getJemmyContainerOperator(), index));
			}
		}));
	}

	/**
	 * Takes the first text component found in cont.
	 */
	public ULCTextComponentOperator(final AWTContainerOperator cont) {
		this((JTextComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() throws Throwable {
				setResult(new JTextComponentOperator(cont.getJemmyContainerOperator()));
			}
		}));
	}

	public static ULCTextComponentOperator findULCTextComponent(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCTextComponentOperator) toFacadeObject((JTextComponent) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						// The container operator's source is cast to Container for Jemmy's static
						// find; the JTextComponent found is mapped and cast to
						// ULCTextComponentOperator.
						setResult(JTextComponentOperator.findJTextComponent((Container) cont.getJemmyContainerOperator().getSource(), chooser));
					}
				}));
	}

	public static ULCTextComponentOperator waitULCTextComponent(final AWTContainerOperator cont, final IComponentChooser chooser) {
		return (ULCTextComponentOperator) toFacadeObject((JTextComponent) TestContext.getInstance().runObjectCommand(
				new TestCommand() {
					@Override
					public void proceed() {
						// Same as findULCTextComponent but uses Jemmy's waiting variant of the
						// lookup.
						setResult(JTextComponentOperator.waitJTextComponent((Container) cont.getJemmyContainerOperator().getSource(), chooser));
					}
				}));
	}

	public void typeText(final String text) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				// Types the text as key events through Jemmy at the current caret.
				getJemmyJTextComponentOperator().typeText(text);
			}
		});
	}

	public void typeText(final String text, final int caretPosition) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				// Moves the caret to caretPosition before typing.
				getJemmyJTextComponentOperator().typeText(text, caretPosition);
			}
		});
	}

	/**
	 * Types the text and then presses Enter, which fires the component's action.
	 */
	public void enterText(final String text) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyJTextComponentOperator().enterText(text);
			}
		});
	}

	public void clearText() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				// Removes the whole text through Jemmy's own clearing.
				getJemmyJTextComponentOperator().clearText();
			}
		});
	}

	public void changeCaretPosition(final int position) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyJTextComponentOperator().changeCaretPosition(position);
			}
		});
	}

	public void selectText(final int startPosition, final int finalPosition) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				// Selects from startPosition to finalPosition, both character offsets in the
				// document.
				getJemmyJTextComponentOperator().selectText(startPosition, finalPosition);
			}
		});
	}

	public void selectText(final String text) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				// Selects the first occurrence of text in the document.
				getJemmyJTextComponentOperator().selectText(text);
			}
		});
	}

	public void waitText(final String text, final int position) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				// Waits until text appears starting at offset position.
				getJemmyJTextComponentOperator().waitText(text, position);
			}
		});
	}

	public void waitText(final String text) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				getJemmyJTextComponentOperator().waitText(text);
			}
		});
	}

	public String getText() {
		return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				// The text goes through toFacadeObject, and the cast back to String expects it
				// unchanged in type.
				setResult(getJemmyJTextComponentOperator().getText());
			}
		}));
	}

	public void setText(final String text) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			@Override
			public void proceed() {
				// Sets the document text directly, with no typing events, unlike typeText.
				getJemmyJTextComponentOperator().setText(text);
			}
		});
	}

	public String getSelectedText() {
		return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
			@Override
			public void proceed() {
				// JTextComponent gives null when nothing is selected.
				setResult(getJemmyJTextComponentOperator().getSelectedText());
			}
		}));
	}

	public int getCaretPosition() {
		return TestContext.getInstance().runIntCommand(new TestCommand() {
			@Override
			public void proceed() {
				// The caret offset is boxed for setResult and returned as an int by runIntCommand.
				setResult(new Integer(getJemmyJTextComponentOperator().getCaretPosition()));
			}
		});
	}

	public boolean isEditable() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			@Override
			public void proceed() {
				setResult(new Boolean(getJemmyJTextComponentOperator().isEditable()));
			}
		});
	}

	/**
	 * The cast holds because every constructor hands a JTextComponentOperator to the superclass.
	 */
	public JTextComponentOperator getJemmyJTextComponentOperator() {
		return (JTextComponentOperator) getJemmyJComponentOperator();
	}

	public ULCTextComponent getULCTextComponent() {
		// Returns the server-side object of this operator cast to ULCTextComponent.
		return (ULCTextComponent) getServerSideCallable();
	}
}
