/*
 * Keeps the state of a button-like component: text, icons, alignments, mnemonic, margin, painting
 * flags, selection and an optional attached action. Each setter writes the new value through
 * setStateUI under a key from stringTable3 and stores whatever that call returns in the field.
 * uploadStateUI later re-sends every field against its constructor default. setAction copies
 * properties from an IAction, registers the action as an action listener, and attaches an
 * ActionPropertyChangeListener that forwards later action changes to the same setters. Both string
 * tables are filled by static initializers before any instance exists, so field initializers and
 * constructors can already index them.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingConstants;

public abstract class ULCAbstractButton extends ULCComponent implements IDefaults, IEnabler, IHasChangedSource
{
	private static final long serialVersionUID = 1L;

	private String actionCommand;
	
	/**
	 * Seven property keys that configurePropertiesFromAction copies from an action by default;
	 * subclasses can override that method and pass their own list to
	 * configureDefaultPropertiesFromAction.
	 */
	protected static final List<String> DEFAULT_ACTION_PROPERTY_KEYS;

	/**
	 * Alignment and text-position fields hold SwingConstants values; the constructor sets CENTER
	 * (0) or TRAILING (11).
	 */
	private int verticalAlignment;
	private int horizontalAlignment;
	private int verticalTextPosition;
	private int horizontalTextPosition;

	private ULCIcon icon;
	
	private ULCIcon pressedIcon;
    private ULCIcon selectedIcon;
	private ULCIcon rolloverIcon;
	private ULCIcon disabledIcon;

	private String text;
	
	/**
	 * Key code of the mnemonic; setMnemonic(char) upper-cases ASCII letters before it lands here.
	 */
	private int mnemonic = 0;
	/**
	 * Runs during instance construction; stringTable3 is already filled because static
	 * initialization finishes first.
	 */
	private Insets margin = ClientContext.getInsets(getClientPropertyKey(getPropertyPrefix(), stringTable3[6]));
	
	private int iconTextGap = 4;
	
	private boolean borderPainted = true;
	
	private boolean focusPainted = true;

	/**
	 * Attached action, or null; setAction replaces it and unhooks the previous one.
	 */
	private IAction action = null;
	/**
	 * Kept so the next setAction call can remove exactly this listener from the old action.
	 */
	private PropertyChangeListener actionPropertyChangeListener = null;
    
    /**
     * Inner, non-static listener: it calls setters on the enclosing button, so each instance
     * belongs to one button.
     */
    private final class ActionPropertyChangeListener implements PropertyChangeListener, Serializable {
        private static final long serialVersionUID = 1L;
        
        /**
         * Seven property names compared by propertyChange; filled once by the static block below.
         */
        private static final String[] keys = new String[7];

        // decodes the property names this listener reacts to
        static {
            // i is the next slot, s the encoded text and j the state; j starts at -1 so the first
            // pass takes the default branch.
            int i = 0;
            String s = "";
            int j = -1;
            do {
                char ac[] = s.toCharArray();
                int k = ac.length;
                for (int l = 0; k > l; l++) {
                    char c = ac[l];

                    char cc = 0;
                    // The XOR key for each character is picked by its position modulo 5, so
                    // position 7 uses the case-2 key and position 10 the case-0 key.
                    switch (l % 5) {
                    case 0:
                        cc = '\020';
                        break;
                    case 1:
                        cc = ' ';
                        break;
                    case 2:
                        cc = ',';
                        break;
                    case 3:
                        cc = '\032';
                        break;
                    default:
                        cc = '\021';
                    }

                    ac[l] = (char) (c ^ cc);
                }
                // Interned so equal names share one instance.
                String str = (new String(ac)).intern();

                // Each state stores into slot i, then sets the next slot and state: default fills
                // slot 0, states 0 to 4 fill slots 1 to 5, and state 5 fills slot 6 and ends the
                // loop.
                switch (j) {
                case 0:
                    keys[i] = str;
                    i = 2;
                    s = "";
                    j = 1;
                    continue;

                case 1:
                    keys[i] = str;
                    i = 3;
                    s = "";
                    j = 2;
                    continue;

                case 2:
                    keys[i] = str;
                    i = 4;
                    s = "";
                    j = 3;
                    continue;

                case 3:
                    keys[i] = str;
                    i = 5;
                    s = "";
                    j = 4;
                    continue;

                case 4:
                    keys[i] = str;
                    i = 6;
                    s = "";
                    j = 5;
                    continue;

                case 5:
                    keys[i] = str;
                    break;

                default:
                    keys[i] = str;
                    i = 1;
                    s = "";
                    j = 0;
                    continue;
                }
                // Reached only after state 5; every other branch continues the loop.
                break;
            } while (true);
        }
        
        /**
         * Matches the event's property name against keys and passes the cast new value to the
         * matching setter; names that match none are ignored.
         */
        public void propertyChange(final PropertyChangeEvent ev) {
            String propertyName= ev.getPropertyName();
            if (keys[0].equals(propertyName)) {
            	// Goes through applyActionText, so the same no-text client property and skipChecks
            	// rules apply as in the first configuration.
            	ULCAbstractButton.this.applyActionText((String) ev.getNewValue());
            } else if (keys[3].equals(propertyName)) {
            	ULCAbstractButton.this.setToolTipText((String) ev.getNewValue());   
            } else if(keys[4].equals(propertyName)) {
            	ULCAbstractButton.this.setIcon((ULCIcon) ev.getNewValue());
            } else if(keys[5].equals(propertyName)) {
            	ULCAbstractButton.this.setActionCommand((String) ev.getNewValue());
            } else if (keys[2].equals(propertyName)) {
            	// Through applyActionMnemonic, so a null mnemonic becomes 0 when skipChecks is
            	// off.
            	ULCAbstractButton.this.applyActionMnemonic((Integer) ev.getNewValue());
            } else if (keys[1].equals(propertyName)) {
            	ULCAbstractButton.this.setEnabled((Boolean) ev.getNewValue());
            } else if (keys[6].equals(propertyName)) {
            	ULCAbstractButton.this.setEnabler((IEnabler) ev.getNewValue());
            } 
        }
    }
	
	private boolean contentAreaFilled = true;
	
	/**
	 * -1 means no character is marked; setDisplayedMnemonicIndex accepts only -1 or an index
	 * inside the current text.
	 */
	private int displayedMnemonicIndex = -1;

	/**
	 * Must not be negative; setMultiClickThreshhold rejects values below 0.
	 */
	private long multiClickThreshhold = 0;

	private boolean rolloverEnabled;

	private ULCIcon disabledSelectedIcon = null;

	private ULCIcon rolloverSelectedIcon = null;
	
	private boolean selected;
	
	/**
	 * Sets every field to the same defaults that uploadStateUI compares against, so only changed
	 * values differ from them later.
	 */
	public ULCAbstractButton() {
		actionCommand = null;
		verticalAlignment = SwingConstants.CENTER;
		horizontalAlignment = SwingConstants.CENTER;
		verticalTextPosition = SwingConstants.CENTER;
		horizontalTextPosition = SwingConstants.TRAILING;
		
		icon = null;
		
		pressedIcon = null;
        selectedIcon = null;
		rolloverIcon = null;
		disabledIcon = null;
		
		actionPropertyChangeListener = null;

		displayedMnemonicIndex = -1;

		multiClickThreshhold = 0;

		// Unlike the other defaults, the rollover flag is read from ClientContext under a key
		// built from the property prefix.
		rolloverEnabled = ClientContext.getBoolean(getClientPropertyKey(getPropertyPrefix(), stringTable3[28]));
		
		disabledSelectedIcon = null;

		rolloverSelectedIcon = null;
		
		contentAreaFilled  = true;
		
		// Goes through the initSelected hook rather than setSelected, so no value-changed event is
		// fired during construction.
		initSelected(false);
		
		// Goes through setText so the displayed mnemonic index is recomputed as well; with
		// mnemonic 0 and empty text, the text length is 0.
		setText("");
		
		internalSetAlignmentX(0f);		
		internalSetAlignmentY(0.5f);  
	}

	/**
	 * Plain assignment used for the initial state; it skips setStateUI and listeners, and
	 * subclasses may override it.
	 */
	protected void initSelected(boolean value){
		selected = value;
	}
	
	/**
	 * Action listeners are stored under stringTable3[0]; getActionListeners, removeActionListener
	 * and isActionListener use the same key.
	 */
	public void addActionListener(IActionListener actionListener) {
		addListener(stringTable3[0], actionListener);
	}

	/**
	 * Clicks the button programmatically: the selected state is toggled and the
	 * {@link IActionListener ActionListeners} are notified with the current action command.
	 */
	public void doClick() {
		// With skipChecks off, the current selection is flipped: false becomes true, setSelected
		// sees a change and fires a value-changed event.
		boolean newSelected = isSelected();
		if(!skipChecks){
			newSelected = !newSelected;
		}
		setSelected(newSelected);
		// Action listeners run after the value-changed listeners fired inside setSelected.
		fireActionPerformed(new ActionEvent(this, getActionCommand()));
	}

	public String getActionCommand() {
		// With skipChecks off and no explicit command, the button text is used, so text "Save"
		// with a null command yields "Save".
		return (!skipChecks && (null == actionCommand))? getText(): actionCommand;
	}

	public IActionListener[] getActionListeners() {
		return getListeners(stringTable3[0], IActionListener.class);
	}

	public ULCIcon getIcon() {
		return icon;
	}
	
	public String getText() {
		return text;
	}

	public int getMnemonic() {
		return mnemonic;
	}
	
	public ULCIcon getPressedIcon()
	{
		return pressedIcon;
	}

	public ULCIcon getRolloverIcon()
	{
		return rolloverIcon;
	}
    
    public ULCIcon getSelectedIcon()
    {
        return selectedIcon;
    }

	
	public ULCIcon getDisabledIcon()
	{
		return disabledIcon;
	}

	public void removeActionListener(IActionListener actionListener) {
		removeListener(stringTable3[0], actionListener);
	}

	public void setActionCommand(String actionCommand) {
		this.actionCommand = setStateUI(stringTable3[2], this.actionCommand, actionCommand);
	}

	public void setIcon(ULCIcon icon) {
		this.icon = setStateUI(stringTable3[12], this.icon, icon);
	}

	/**
	 * Storing new text can move the displayed mnemonic, so the index is recomputed against it.
	 */
	public void setText(String text) {
		this.text = setStateUI(stringTable3[24], this.text, text);
		setDisplayedMnemonicIndex(UlcUtilities.indexOfCaseInsensitive(getText(), getMnemonic()));
	}
	
	/**
	 * Converts the character to a code and forwards it only when skipChecks is off; otherwise
	 * nothing changes.
	 */
	public void setMnemonic(char mnemonic) {
		int code = (int) mnemonic;
		if(!skipChecks){
		    // ASCII lower-case letters are shifted by 'a' - 'A' (32), so 's' (115) becomes 83,
		    // 'S'; all other characters keep their code.
		    if( code >= (int) 'a' && code <= (int) 'z') {
		        code -= (int) 'a' - 'A';
		    }
		    setMnemonic(code);
		}
	}
	
	public void setMnemonic(int mnemonic) {
		this.mnemonic = setStateUI(stringTable3[16], this.mnemonic, mnemonic);
		// Recomputed because the character to mark in the existing text depends on the mnemonic.
		setDisplayedMnemonicIndex(UlcUtilities.indexOfCaseInsensitive(getText(), getMnemonic()));
	}
	
	public void setPressedIcon(ULCIcon pressedIcon) {
		this.pressedIcon = setStateUI(stringTable3[21], this.pressedIcon, pressedIcon);
	}

	public void setRolloverIcon(ULCIcon rolloverIcon) {
		this.rolloverIcon = setStateUI(stringTable3[3], this.rolloverIcon, rolloverIcon);
		// Supplying a rollover icon also turns rollover on; the flag is assigned directly rather
		// than through setStateUI.
		rolloverEnabled = true;
	}
	
    public void setSelectedIcon(ULCIcon selectedIcon)
    {
        this.selectedIcon = setStateUI(stringTable3[22], this.selectedIcon, selectedIcon);
    }

	public void setDisabledIcon(ULCIcon disabledIcon) 
	{
		this.disabledIcon = setStateUI(stringTable3[13], this.disabledIcon, disabledIcon);
	}
	
	public int getVerticalAlignment() {
    	return verticalAlignment;
    }

	public void setVerticalAlignment(int verticalAlignment)
	{
		this.verticalAlignment = setStateUI(stringTable3[9], this.verticalAlignment, verticalAlignment);
	}
	
	public int getHorizontalAlignment()
	{
		return horizontalAlignment;
	}
	
	public void setHorizontalAlignment(int horizontalAlignment)
	{
		this.horizontalAlignment = setStateUI(stringTable3[20], this.horizontalAlignment, horizontalAlignment);
	}
	
	public int getVerticalTextPosition()
	{
		return verticalTextPosition;
	}
	
	public void setVerticalTextPosition(int verticalTextPosition)
	{
		this.verticalTextPosition = setStateUI(stringTable3[5], this.verticalTextPosition, verticalTextPosition);
	}
	
	public int getHorizontalTextPosition()
	{
		return horizontalTextPosition;
	}

	public void setHorizontalTextPosition(int horizontalTextPosition)
	{
		this.horizontalTextPosition = setStateUI(stringTable3[10], this.horizontalTextPosition, horizontalTextPosition);
	}
	
	public Insets getMargin() {
		return margin;
	}

	public void setMargin(Insets margin) {
		this.margin = setStateUI(stringTable3[6], this.margin, margin);
	}

	public int getIconTextGap() {
		return iconTextGap;
	}

	public void setIconTextGap(int iconTextGap) {
		this.iconTextGap = setStateUI(stringTable3[18], this.iconTextGap, iconTextGap);
	}
	
	public boolean isBorderPainted() {
		return borderPainted;
	}
	
	public void setBorderPainted(boolean value) {
		this.borderPainted = setStateUI(stringTable3[14], this.borderPainted, value); 
	}
	
	public boolean isFocusPainted() {
		return focusPainted;
	}
	
	public void setFocusPainted(boolean value) {
		this.focusPainted = setStateUI(stringTable3[17], this.focusPainted, value);
	}

	/**
	 * Order matters: the old action is unhooked before the field changes, so its listener and
	 * action-listener entry are removed from the right object.
	 */
	public void setAction(IAction action) {
		if (!skipChecks) {
			if (this.action != null) {
				this.action.removePropertyChangeListener(actionPropertyChangeListener);
				// Removes the action as an action listener only if it is registered, matching the
				// add step below.
				if (isActionListener(this.action)) {
					removeActionListener(this.action);
				}
			}
			this.action = action;
		}
		
		// A null action leaves the button with no action once the old one is unhooked.
		if (this.action == null) {
			return;
		}
		configurePropertiesFromAction(this.action);
		// Checks registration first so a repeated setAction with the same action does not register
		// it twice.
		if (!skipChecks && !isActionListener(this.action)) {
			addActionListener(this.action);
		}
		// A fresh listener is created on each call and stored so the next setAction can remove it.
		actionPropertyChangeListener = createActionPropertyChangeListener(this.action);
		this.action.addPropertyChangeListener(actionPropertyChangeListener);
	}
	
	public IAction getAction() {
		return action;
	}

	public boolean isContentAreaFilled() {
		return contentAreaFilled;
	}

	public void setContentAreaFilled(boolean b){
		this.contentAreaFilled = setStateUI(stringTable3[4], this.contentAreaFilled, b);
	}

		
	public int getDisplayedMnemonicIndex() {
		return displayedMnemonicIndex;
	}
	
	/**
	 * With skipChecks set, the call is ignored and the stored index is kept.
	 */
	public void setDisplayedMnemonicIndex(int index) {
		if(!skipChecks){
			if (index != -1) {
		        String text = getText();
			    int textLength = text == null ? 0 : text.length();
		        // Valid values are -1 or 0 to length-1: with text "Save", 3 is accepted and 4
		        // throws; null text counts as length 0, so anything but -1 throws.
		        if(index < -1 || index >= textLength) { 
		            throw new IllegalArgumentException(stringTable3[7]);  
		        } 
		    }
		    displayedMnemonicIndex = setStateUI(stringTable3[8], this.displayedMnemonicIndex, index);
		}
	}
	
	public long getMultiClickThreshhold() {
		return multiClickThreshhold;
	}
	
	/**
	 * Zero is allowed; a negative threshold throws before any state is written, and with
	 * skipChecks set the call does nothing.
	 */
	public void setMultiClickThreshhold(long threshold) {
	   	if (!skipChecks) {
	   		if (threshold < 0) {
	   			throw new IllegalArgumentException(stringTable3[27]);
	   		}
	    
	   		multiClickThreshhold = setStateUI(stringTable3[15], this.multiClickThreshhold, threshold);
	   	}
	}
	
	public boolean isRolloverEnabled()
	{
		return rolloverEnabled;
	}

	public void setRolloverEnabled(boolean rolloverEnabled)
	{
		this.rolloverEnabled = setStateUI(stringTable3[1], this.rolloverEnabled, rolloverEnabled);
	}

	public ULCIcon getRolloverSelectedIcon()
	{
		return rolloverSelectedIcon;
	}

	public void setRolloverSelectedIcon(ULCIcon icon)
	{
		this.rolloverSelectedIcon = setStateUI(stringTable3[11], this.rolloverSelectedIcon, icon);
		// Supplying a rollover-selected icon also turns rollover on, assigned directly.
		this.rolloverEnabled = true;
	}

	public ULCIcon getDisabledSelectedIcon()
	{
		return disabledSelectedIcon;
	}

	public void setDisabledSelectedIcon(ULCIcon icon)
	{
		this.disabledSelectedIcon = setStateUI(stringTable3[19], this.disabledSelectedIcon, icon);
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * The previous value is captured first so it can be compared after setStateUI returns the
	 * stored one.
	 */
	public void setSelected(boolean selected) {
		boolean currentState = isSelected();
		if(!skipChecks) {
			this.selected = setStateUI(stringTable3[23], this.selected, selected);		
			// listeners are only notified when the state really changed
			if (currentState == isSelected()) {
				return;
			}
		}
		// With skipChecks set, the field stays untouched and listeners are notified on every call.
		fireValueChanged(new ValueChangedEvent(this));
	}
	
	public void addValueChangedListener(IValueChangedListener listener) {
	    this.addListener(stringTable3[25], listener);
    }

	public IValueChangedListener[] getValueChangedListeners() {
		return getListeners(stringTable3[25], IValueChangedListener.class);
	}

	public void removeValueChangedListener(IValueChangedListener listener) {
		removeListener(stringTable3[25], listener);
	}

		/**
		 * Re-sends each field with its constructor default as the old value, after the superclass
		 * state.
		 */
		@Override
		protected void uploadStateUI()
		{
				super.uploadStateUI();
				setStateUI(stringTable3[24], "", text);
				setStateUI(stringTable3[2], null, actionCommand);
				setStateUI(stringTable3[12], null, icon);
				setStateUI(stringTable3[21], null, pressedIcon);
				setStateUI(stringTable3[3], null, rolloverIcon);
                setStateUI(stringTable3[22], null, selectedIcon);
				setStateUI(stringTable3[13], null, disabledIcon);
				setStateUI(stringTable3[9], 0, verticalAlignment);
				setStateUI(stringTable3[20], 0, horizontalAlignment);
				setStateUI(stringTable3[5], 0, verticalTextPosition);
				// 11 is SwingConstants.TRAILING, the constructor's default; 0 in the lines above
				// matches CENTER.
				setStateUI(stringTable3[10], 11, horizontalTextPosition);
				setStateUI(stringTable3[16], 0, mnemonic);
				setStateUI(stringTable3[6], getClientPropertyKey(getPropertyPrefix(), stringTable3[6]), margin);
				setStateUI(stringTable3[18], 4, iconTextGap);
				setStateUI(stringTable3[14], true, borderPainted);
				setStateUI(stringTable3[17], true, focusPainted);
				setStateUI(stringTable3[4], true, contentAreaFilled);
				setStateUI(stringTable3[8], -1, displayedMnemonicIndex );
				setStateUI(stringTable3[19], null, disabledSelectedIcon);
				setStateUI(stringTable3[11], null, rolloverSelectedIcon);
				setStateUI(stringTable3[15], 0L, multiClickThreshhold);  
				setStateUI(stringTable3[1], false, rolloverEnabled);
				setStateUI(stringTable3[23], false, selected );
		}
		
		/**
		 * Override point; by default it copies the seven keys in DEFAULT_ACTION_PROPERTY_KEYS.
		 */
		protected void configurePropertiesFromAction(final IAction a) {
			configureDefaultPropertiesFromAction(a, DEFAULT_ACTION_PROPERTY_KEYS);
		}

		/**
		 * Override point for the listener that setAction attaches to the action.
		 */
		protected PropertyChangeListener createActionPropertyChangeListener(IAction a) {
			return createDefaultPropertyChangeListener(a);
		}

		/**
		 * For each key present in the list, reads the matching value from the action and applies
		 * it with the same setter the property listener uses.
		 */
		protected final void configureDefaultPropertiesFromAction(IAction a, List keys) {
			if (!skipChecks) {
			if (keys.contains(stringTable3[31])) {
				applyActionText((String) a.getValue(stringTable3[31]));
			}
			if (keys.contains(stringTable3[34])) {
				this.setToolTipText((String) a.getValue(stringTable3[34]));
			}
			if (keys.contains(stringTable3[29])) {
				this.setIcon((ULCIcon) a.getValue(stringTable3[29]));
			}
			if (keys.contains(stringTable3[30])) {
				this.setActionCommand((String) a.getValue(stringTable3[30]));
			}
			if (keys.contains(stringTable3[33])) {
				applyActionMnemonic((Integer) a.getValue(stringTable3[33]));
			}
			if (keys.contains(stringTable3[35])) {
				setEnabled(a.isEnabled());
			}
			}
			// Outside the skipChecks guard, so the enabler is copied whenever its key is listed.
			if (keys.contains(stringTable3[32])) {
				setEnabler(a.getEnabler());
			}
		}

		/**
		 * The action argument is not used; the listener reaches the button through its enclosing
		 * instance.
		 */
		protected final PropertyChangeListener createDefaultPropertyChangeListener(IAction a) {
			return new ActionPropertyChangeListener();
		}

		/**
		 * Uses List.contains, so the match is by equals on the registered listeners under the
		 * action-listener key.
		 */
		private boolean isActionListener(IAction a) {
			return Arrays.asList(getListeners(stringTable3[0])).contains(a);
		}

		/**
		 * A set, non-FALSE client property under stringTable3[26] suppresses action text; the
		 * button text is then set to null.
		 */
		private void applyActionText(String text) {
			final Boolean noText = (Boolean) getClientProperty(stringTable3[26]);
			if (!skipChecks) {
			if (null != noText && !Boolean.FALSE.equals(noText)) {
				setText(null);
			} else {
				setText(text);
			}
			} else {
				// With skipChecks set, the text is always cleared, whatever the action supplies.
				setText(null);
			}
		}

		/**
		 * A null value from the action becomes 0 when skipChecks is off, since setMnemonic takes
		 * an int.
		 */
		private void applyActionMnemonic(Integer i) {
			setMnemonic(!skipChecks?((i == null) ? 0 : i):i);
		}
		
		/**
		 * Writes the field directly, without setStateUI or value-changed listeners; the dispatcher
		 * calls it.
		 */
		protected void updateSelected(boolean value){
			selected=value;
		}

		@Override
		protected IDispatcher createDispatcher(){
			return new ULCAbstractButtonDispatcher();  
		}
		protected class ULCAbstractButtonDispatcher extends ULCComponentDispatcher{       
			
			private static final long serialVersionUID = 1L;

			protected ULCAbstractButtonDispatcher(){}
			
			/**
			 * Forwards to the button's updateSelected, which stores the value without firing
			 * events.
			 */
			public final void updateSelected(final boolean value ){
				ULCAbstractButton.this.updateSelected(value);
			}
		}	
	

	/**
	 * Property keys, messages and action value keys used throughout the class; filled once by the
	 * static block below.
	 */
	private static final String[] stringTable3 = new String[36];

	// decodes the property keys and messages used by this class
	static{
		int i = 0;
		String s = "";
		int j = -1;
		// Same state machine as the listener's keys block, extended to 36 slots.
		do {
			char ac[] = s.toCharArray();
			int k = ac.length;
			for (int l = 0; k > l; l++) {
				char c = ac[l];
				
				char cc = 0;
				// Each character is XORed with one of five keys chosen by its position modulo 5,
				// as in the listener's block.
				switch (l % 5) {
				case 0:
					cc = '@';
					break;
				case 1:
					cc = '\007';
					break;
				case 2:
					cc = '\n';
					break;
				case 3:
					cc = '\002';
					break;
				default:
					cc = '}';
				}
				
				ac[l] = (char) (c ^ cc);
			}
			String str = (new String(ac)).intern();
			
			// The default branch fills slot 0, state n fills slot n+1, and state 34 fills slot 35
			// and ends the loop.
			switch (j) {
			case 0:
				stringTable3[i] = str;
				i = 2;
				s = "";
				j = 1;
				continue;
				
			case 1:
				stringTable3[i] = str;
				i = 3;
				s = "";
				j = 2;
				continue;
				
			case 2:
				stringTable3[i] = str;
				i = 4;
				s = "";
				j = 3;
				continue;
				
			case 3:
				stringTable3[i] = str;
				i = 5;
				s = "";
				j = 4;
				continue;
				
			case 4:
				stringTable3[i] = str;
				i = 6;
				s = "";
				j = 5;
				continue;
				
			case 5:
				stringTable3[i] = str;
				i = 7;
				s = "";
				j = 6;
				continue;
				
			case 6:
				stringTable3[i] = str;
				i = 8;
				s = "";
				j = 7;
				continue;
				
			case 7:
				stringTable3[i] = str;
				i = 9;
				s = "";
				j = 8;
				continue;
				
			case 8:
				stringTable3[i] = str;
				i = 10;
				s = "";
				j = 9;
				continue;

			case 9:
				stringTable3[i] = str;
				i = 11;
				s = "";
				j = 10;
				continue;

			case 10:
				stringTable3[i] = str;
				i = 12;
				s = "";
				j = 11;
				continue;

			case 11:
				stringTable3[i] = str;
				i = 13;
				s = "";
				j = 12;
				continue;

			case 12:
				stringTable3[i] = str;
				i = 14;
				s = "";
				j = 13;
				continue;
				
			case 13:
				stringTable3[i] = str;
				i = 15;
				s = "";
				j = 14;
				continue;
				
			case 14:
				stringTable3[i] = str;
				i = 16;
				s = "";
				j = 15;
				continue;
				
			case 15:
				stringTable3[i] = str;
				i = 17;
				s = "";
				j = 16;
				continue;
				
			case 16:
				stringTable3[i] = str;
				i = 18;
				s = "";
				j = 17;
				continue;
				
			case 17:
				stringTable3[i] = str;
				i = 19;
				s = "";
				j = 18;
				continue;
				
			case 18:
				stringTable3[i] = str;
				i = 20;
				s = "";
				j = 19;
				continue;
				
			case 19:
				stringTable3[i] = str;
				i = 21;
				s = "";
				j = 20;
				continue;
				
			case 20:
				stringTable3[i] = str;
				i = 22;
				s = "";
				j = 21;
				continue;
				
			case 21:
				stringTable3[i] = str;
				i = 23;
				s = "";
				j = 22;
				continue;
				
			case 22:
				stringTable3[i] = str;
				i = 24;
				s = "";
				j = 23;
				continue;
				
			case 23:
				stringTable3[i] = str;
				i = 25;
				s = "";
				j = 24;
				continue;
				
			case 24:
				stringTable3[i] = str;
				i = 26;
				s = "";
				j = 25;
				continue;
				
			case 25:
				stringTable3[i] = str;
				i = 27;
				s = "";
				j = 26;
				continue;
				
			case 26:
				stringTable3[i] = str;
				i = 28;
				s = "";
				j = 27;
				continue;
				
			case 27:
				stringTable3[i] = str;
				i = 29;
				s = "";
				j = 28;
				continue;
				
			case 28:
				stringTable3[i] = str;
				i = 30;
				s = "";
				j = 29;
				continue;
				
			case 29:
				stringTable3[i] = str;
				i = 31;
				s = "";
				j = 30;
				continue;
				
			case 30:
				stringTable3[i] = str;
				i = 32;
				s = "";
				j = 31;
				continue;
			
			case 31:
				stringTable3[i] = str;
				i = 33;
				s = "";
				j = 32;
				continue;
				
			case 32:
				stringTable3[i] = str;
				i = 34;
				s = "";
				j = 33;
				continue;
				
			case 33:
				stringTable3[i] = str;
				i = 35;
				s = "";
				j = 34;
				continue;
				
			case 34:
				stringTable3[i] = str;
				break;
				
			default:
				stringTable3[i] = str;
				i = 1;
				s = "";
				j = 0;
				continue;
			
			}
			// Reached only after state 34; every other branch continues the loop.
			break;
		} while (true);
		
		// Built after the loop because it reads slots 29 to 35; the list is unmodifiable, so
		// callers cannot change the shared default.
		DEFAULT_ACTION_PROPERTY_KEYS = Collections.unmodifiableList(Arrays.asList(stringTable3[31], stringTable3[34],
				stringTable3[33], stringTable3[29], stringTable3[30], stringTable3[35], stringTable3[32]));
	}
}
