package com.solvozo.testframework.operator;

import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Component;
import java.awt.Window;

import org.netbeans.jemmy.operators.WindowOperator;

/**
 * This class helps to manipulate AWT windows. Windows are not ULCForms.
 */
public class AWTWindowOperator extends AWTContainerOperator {

	/**
	 * Wrap a custom operator. Has to be a subclass of {@link WindowOperator}. 
	 * 
	 * @param wndOper
	 */
	public AWTWindowOperator(WindowOperator wndOper) {
		// Every other constructor ends here, so the wrapped operator is always a WindowOperator.
		// getJemmyWindowOperator depends on this for its cast.
		super(wndOper);
	}
	
	/**
	 * Constructor. Waits for a window which is a subwindow of another AWTWindowOperator
	 * Construct AWTWindowOperator which is referencing to subwindow of operator owner which satisfies IComponentChooser criteria
	 * @param owner
	 * @param chooser
	 * @param index
	 */
	public AWTWindowOperator(final AWTWindowOperator owner, final IComponentChooser chooser, final int index) {
		// The WindowOperator is built inside a TestCommand run through TestContext, not here
		// directly. this(...) must be the first statement, so the lookup is written as the
		// argument expression. The parameters are final because the anonymous command reads them.
		this((WindowOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				// The owner's Jemmy operator is passed, not its source Window. The static
				// findWindow and waitWindow variants pass the Window instead.
				setResult(new WindowOperator(owner.getJemmyWindowOperator(), chooser, index));
			}
		}));
	}
	
	/**
	 * Constructor. Waits for a window which is a subwindow of another AWTWindowOperator
	 * Construct AWTWindowOperator which is referencing to subwindow of operator owner which satisfies IComponentChooser criteria
	 * @param owner
	 * @param chooser
	 */
	public AWTWindowOperator(final AWTWindowOperator owner, final IComponentChooser chooser) {
		// This builds the operator the same way as the index variant, without an index.
		this((WindowOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new WindowOperator(owner.getJemmyWindowOperator(), chooser));
			}
		}));
	}
	
	/**
	 * Constructor. Waits for a window which is a subwindow of another AWTWindowOperator
	 * Construct AWTWindowOperator which is referencing to subwindow of operator owner which is on index position between windows owned by owner
	 * @param owner
	 * @param index
	 */
	public AWTWindowOperator(final AWTWindowOperator owner, final int index) {
		// Picks the owner's subwindow by position alone, with no chooser.
		this((WindowOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new WindowOperator(owner.getJemmyWindowOperator(), index));
			}
		}));
	}
	
	/**
	 * Constructor. Waits for a subwindow from owner parameter.
	 * Example: subWnd = new AWTWindowOperator(mainFrame);
	 * @param owner
	 */
	public AWTWindowOperator(final AWTWindowOperator owner) {
		// Picks a subwindow of owner with no chooser or index.
		this((WindowOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new WindowOperator(owner.getJemmyWindowOperator()));
			}
		}));
	}

	/**
	 * Constructor. Waits for a top window. Use index to specify an appropriate window. It
	 * uses WindowOperator constructor {@link WindowOperator#WindowOperator(int)}
	 * 
	 * @param index
	 */
	public AWTWindowOperator(final int index) {
		// Picks a top window by index, with no owner or chooser.
		this((WindowOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new WindowOperator(index));
			}
		}));
	}
	
	/**
	 * Constructor. Waits for a first top window.
	 */
	public AWTWindowOperator() {
		// Picks a top window with no index, owner or chooser.
		this((WindowOperator)TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() throws Throwable {
				setResult(new WindowOperator());
			}
		}));
	}
	
	/**
	 * 
	 * Searches for one of displayable Windows which are matching to the IComponentChooser chooser on index
	 * 
	 * @param chooser
	 *            - one of IComponentChooser. ComponentByNameChooser and ComponentByToolTipTextChooser are the most common choosers.
	 * @param index 
	 * 			  - integer to distinguish among multiple windows where the chooser is valid.
	 * @return found WindowOperator with specified index or returns null if there is no such window
	 * @see ComponentByNameChooser
	 * @see ComponentByToolTipTextChooser
	 */
	public static AWTWindowOperator findWindow(final IComponentChooser chooser, final int index) {
		// The command result is typed Object. It is cast to Window before toFacadeObject maps it
		// back to an operator. A result of another type fails with ClassCastException here.
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(WindowOperator.findWindow(chooser, index));
			}
		}));
	}

	/**
	 * 
	 * Searches for Displayable Window which is matching to the IComponentChooser chooser
	 * 
	 * @param chooser
	 *            - one of IComponentChooser. ComponentByNameChooser and ComponentByToolTipTextChooser are the most common choosers.
	 * @return found WindowOperator or returns null if there is no such window
	 * @see ComponentByNameChooser
	 * @see ComponentByToolTipTextChooser
	 */
	public static AWTWindowOperator findWindow(final IComponentChooser chooser) {
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(WindowOperator.findWindow(chooser));
			}
		}));
	}

	/**
	 * searches for subwindow of owner which is satisfying the IComponentChooser chooser on position index
	 *          
	 * @param owner
	 * @param chooser
	 * @param index
	 * @return AWTWindowOperator or null 
	 */
	public static AWTWindowOperator findWindow(final AWTWindowOperator owner, final IComponentChooser chooser, final int index) {
		// Jemmy's static lookup takes the owner's Window, so the wrapped source is unwrapped and
		// cast first.
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(WindowOperator.findWindow((Window) owner.getJemmyWindowOperator().getSource(), chooser, index));
			}
		}));
	}
	
	/**
	 * search for subwindow of owner which is satisfying the IComponentChooser chooser
	 *          
	 * @param owner
	 * @param chooser
	 * @return AWTWindowOperator or null
	 */
	public static AWTWindowOperator findWindow(final AWTWindowOperator owner, final IComponentChooser chooser) {
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(WindowOperator.findWindow((Window) owner.getJemmyWindowOperator().getSource(), chooser));
			}
		}));
	}

	/**
	 * 
	 * Waits for one of displayable Windows which are matching to the IComponentChooser chooser on index. 
	 * 
	 * @param chooser one of IComponentChooser. ComponentByNameChooser and ComponentByToolTipTextChooser are the most common choosers.
	 * @param index integer to distinguish among multiple windows where the chooser is valid.
	 * @return found WindowOperator with specified index
	 * @see ComponentByNameChooser
	 * @see ComponentByToolTipTextChooser
	 */
	public static AWTWindowOperator waitWindow(final IComponentChooser chooser, final int index) {
		// Any waiting happens in Jemmy's waitWindow inside the command. This thread stays in
		// runObjectCommand until the command finishes.
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(WindowOperator.waitWindow(chooser, index));
			}
		}));
	}
 
	/**
	 * 
	 * Waits for Displayable Window which is matching to the IComponentChooser chooser
	 * 
	 * @param chooser
	 *            - one of IComponentChooser. ComponentByNameChooser and ComponentByToolTipTextChooser are the most common choosers.
	 * @return found WindowOperator
	 * @see ComponentByNameChooser
	 * @see ComponentByToolTipTextChooser
	 */
	public static AWTWindowOperator waitWindow(final IComponentChooser chooser) {
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(WindowOperator.waitWindow(chooser));
			}
		}));
	}

	/**
	 * search for subwindow of owner which is satisfying the IComponentChooser chooser on position index
	 * waits for subwindow if it is not available now
	 *          
	 * @param owner
	 * @param chooser
	 * @param index
	 * @return AWTWindowOperator
	 */
	public static AWTWindowOperator waitWindow(final AWTWindowOperator owner, final IComponentChooser chooser, final int index) {
		// The owner is unwrapped to its source Window, as in the owner-based findWindow.
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(WindowOperator.waitWindow((Window) owner.getJemmyWindowOperator().getSource(), chooser, index));
			}
		}));
	}
		
	/**
	 * 
	 * search for subwindow of owner which is satisfying the IComponentChooser chooser
	 * waits for subwindow if it is not available
	 * 
	 * @param owner
	 * @param chooser
	 * @return AWTWindowOperator
	 */
	public static AWTWindowOperator waitWindow(final AWTWindowOperator owner, final IComponentChooser chooser) {
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(WindowOperator.waitWindow((Window) owner.getJemmyWindowOperator().getSource(), chooser));
			}
		}));
	}
	
	/**
	 * Activates the window through the underlying {@link WindowOperator}.
	 */
	public void activate() {
		// Void actions go through runVoidCommand, like the lookups. Calls into the Jemmy operator
		// are kept inside proceed().
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyWindowOperator().activate();
			}
		});
	}
	
	/**
	 * Closes the Window
	 */
	public void close() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				// Compare waitClosed, which waits for the window to go away.
				getJemmyWindowOperator().close();
			}
		});
	}
	
	/**
	 * Moves the Window to position (x, y)
	 * @param x
	 * @param y
	 */
	public void move(final int x, final int y) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyWindowOperator().move(x, y);
			}
		});
	}
	
	/**
	 * Resize the Window to (width width and height height)
	 * @param width
	 * @param height
	 */
	public void resize(final int width, final int height) {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				getJemmyWindowOperator().resize(width, height);
			}
		});
	}
	
	/**
	 * Searches for sub window of current window. 
	 * @param chooser one of IComponentChooser. ComponentByNameChooser and ComponentByToolTipTextChooser are the most common choosers.
	 * @param index An operator selecting index
	 * @return Operator or null
	 * @see ComponentByNameChooser
	 * @see ComponentByToolTipTextChooser
	 */
	public AWTWindowOperator findSubWindow(final IComponentChooser chooser, final int index) {
		// Searches only under this window's Jemmy operator. The result is mapped back to a facade
		// operator.
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyWindowOperator().findSubWindow(chooser, index));
			}
		}));
	}

	/**
	 * Searches for sub window of current window. 
	 * @param chooser one of IComponentChooser. ComponentByNameChooser and ComponentByToolTipTextChooser are the most common choosers.
	 * @return Operator or null
	 * @see ComponentByNameChooser
	 * @see ComponentByToolTipTextChooser
	 */
	public AWTWindowOperator findSubWindow(final IComponentChooser chooser){
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyWindowOperator().findSubWindow(chooser));
			}
		}));
	}
	
	/**
	 * Waits for sub window of current window.
	 * 
	 * @param chooser one of IComponentChooser. ComponentByNameChooser and ComponentByToolTipTextChooser are the most common choosers.
	 * @param index - An operator selecting index
	 * @return AWTWindowOperator
	 * @see ComponentByNameChooser
	 * @see ComponentByToolTipTextChooser
	 */
	public AWTWindowOperator waitSubWindow(final IComponentChooser chooser, final int index){
		// Any waiting happens in Jemmy's waitSubWindow inside the command.
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyWindowOperator().waitSubWindow(chooser, index));
			}
		}));
	}

	/**
	 * Waits for sub window of current window. 
	 * 
	 * @param chooser one of IComponentChooser. ComponentByNameChooser and ComponentByToolTipTextChooser are the most common choosers.
	 * @return AWTWindowOperator
	 * @see ComponentByNameChooser
	 * @see ComponentByToolTipTextChooser
	 */
	public AWTWindowOperator waitSubWindow(final IComponentChooser chooser){
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyWindowOperator().waitSubWindow(chooser));
			}
		}));
	}

	/**
	 * Waits until the window is closed.
	 */
	public void waitClosed() {
		TestContext.getInstance().runVoidCommand(new TestCommand() {
			public void proceed() {
				// Returns only when Jemmy's wait inside the command ends.
				getJemmyWindowOperator().waitClosed();
			}
		});
	}
	
	/**
	 * Gets current focus owner
	 * @return the current focus owner for the Window
	 */
	public AWTComponentOperator getFocusOwner() {
		// The focus owner can be any Component, so it is cast to Component and the facade result
		// to AWTComponentOperator.
		return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyWindowOperator().getFocusOwner());
			}
		}));
	}

	/**
	 * Gets owned windows
	 * @return owned windows
	 */
	public AWTWindowOperator[] getOwnedWindows() {
		// The whole Window array is handed to toFacadeObject, and the result is cast to an
		// operator array.
		return (AWTWindowOperator[]) toFacadeObject((Window[]) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyWindowOperator().getOwnedWindows());
			}
		}));
	}

	/**
	 * Returns window owner
	 * @return owner
	 */
	public AWTWindowOperator getOwner() {
		// The owner comes back as a Window and is wrapped like the lookup results.
		return (AWTWindowOperator) toFacadeObject((Window) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyWindowOperator().getOwner());
			}
		}));
	}

	/**
	 * Returns the warning string displayed with the window.
	 * @return warning message
	 */
	public String getWarningString() {
		// The String still passes through toFacadeObject, like the other command results.
		return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
			public void proceed() {
				setResult(getJemmyWindowOperator().getWarningString());
			}
		}));
	}
	
	/**
	 * Check if this window has keyboard focus
	 * Note: That is not the same as {@link #isActive()}
	 * @return <code>true</code> or <code>false</code> 
	 */
	public boolean isFocused() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				// setResult takes an object, so the primitive is boxed. runBooleanCommand hands
				// back the primitive.
				setResult(new Boolean(getJemmyWindowOperator().isFocused()));
			}
		});
	}

	/**
	 * Check if this window is the active window of the application.
	 * Note: That is not the same as {@link #isFocused()}
	 * @return <code>true</code> or <code>false</code>
	 */
	public boolean isActive() {
		return TestContext.getInstance().runBooleanCommand(new TestCommand() {
			public void proceed() {
				// This is boxed the same way as isFocused. Active and focused are separate checks
				// on the Jemmy operator.
				setResult(new Boolean(getJemmyWindowOperator().isActive()));
			}
		});
	}

	/**
	 * @return underlying {@link WindowOperator}
	 */
	public WindowOperator getJemmyWindowOperator() {
		// This cast is valid because every constructor supplies a WindowOperator to the
		// superclass.
		return (WindowOperator) getJemmyContainerOperator();
	}

}
