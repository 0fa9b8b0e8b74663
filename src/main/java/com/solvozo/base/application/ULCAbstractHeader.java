package com.solvozo.base.application;

import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.server.IDispatcher;

abstract public class ULCAbstractHeader extends ULCComponent{
	private static final long serialVersionUID = 1L;
	private boolean reorderingAllowed = true;
	private boolean resizingAllowed = true;
	private String actionCommand = null;

	private static final String[] keyNames = {"", "", "", ""};
	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		// ensure to set complete internal state of server model to client
		setStateUI(keyNames[2], true, reorderingAllowed);
		setStateUI(keyNames[1], true, resizingAllowed);
	}

	@Override
	protected String getPropertyPrefix() {
		return keyNames[3];
	}

	// hook for dispatcher. Overriding is possible
	protected ActionEvent createActionEvent(int modifiers, AbstractColumn column) {
		return new ActionEvent(column, actionCommand, modifiers);
	}

	public class ULCAbstractHeaderDispatcher extends ULCComponentDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCAbstractHeaderDispatcher (){
			super();
		}

		public final ActionEvent createActionEvent(int modifiers, AbstractColumn column) {
			return ULCAbstractHeader.this.createActionEvent(modifiers,column);
		}
	}


	public void addActionListener(IActionListener actionListener) {
		addListener(keyNames[0], actionListener);
	}

	public String getActionCommand() {
		return this.actionCommand;
	}

	public IActionListener[] getActionListeners() {
		return getListeners(keyNames[0], IActionListener.class);
	}

	public void removeActionListener(IActionListener actionListener) {
		removeListener(keyNames[0], actionListener);
	}

	/**
	 * Sets the action command delivered with the action events fired by this header.
	 */
	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}

	/**
	 * Constructor for subclasses.
	 */
	protected ULCAbstractHeader() {
		internalSetFocusable(false);
	}

	/**
	 * @return whether reordering the columns by dragging the headers is enabled or not
	 */
	public boolean getReorderingAllowed(){
		return this.reorderingAllowed;
	}
	/**
	 * @return whether resizing the columns by dragging the headers is enabled or not
	 */
	public boolean getResizingAllowed(){
		return this.resizingAllowed;
	}
	/**
	 * Sets whether reordering the columns by dragging the headers is enabled or not.
	 */
	public void setReorderingAllowed(boolean reorderingAllowed){
		this.reorderingAllowed = setStateUI(keyNames[2], this.reorderingAllowed,reorderingAllowed);
	}
	/**
	 * Sets whether resizing the columns by dragging the headers is enabled or not.

	 */
	public void setResizingAllowed(boolean resizingAllowed){
		this.resizingAllowed = setStateUI(keyNames[1], this.resizingAllowed,resizingAllowed);
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCAbstractHeaderDispatcher();
	}

}
