package com.solvozo.base.application.event;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.util.EventObject;

/**
 * The event that characterizes an <code>ActionEvent</code>.  The action command is a
 * string identifying the action.
 */
public class ActionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs an <code>ActionEvent</code> object with the specified source
     * object and action command.
     * @param source the object that originated the event
     * @param actionCommand the action command associated with this action
     */
    public ActionEvent(Object source, String actionCommand) {
        this(source, actionCommand, 0);
    }

    /**
     * Constructs an <code>ActionEvent</code> object with the specified source
     * object, action command, and modifier keys.
     * @param source the object that originated the event
     * @param actionCommand the action command associated with this action
     * @param modifiers the modifier keys held down during this action
     */
    public ActionEvent(Object source, String actionCommand, int modifiers) {
        super(source);
        this.actionCommand = actionCommand;
        this.modifiers = modifiers;
    }

    public static final int SHIFT_MASK = 1;

    public static final int CTRL_MASK = 2;

    public static final int META_MASK = 4;

    public static final int ALT_MASK = 8;

    public static final int BUTTON1_MASK = 16;

    public static final int ALT_GRAPH_MASK = 32;

    /**
     * Returns the command string associated with this action. There may be no command
     * string associated with this action, in which case this call returns
     * <code>null</code>.
     * 
     * @return the string identifying the command for this event
     */
    public String getActionCommand() {
        return actionCommand;
    }

    /**
     * Returns the modifier keys held down during this action event.
     * 
     * @return the bitwise-or of the modifier constants
     */
    public int getModifiers() {
        return modifiers;
    }

    /**
     * Returns a string identifying this action event.
     * @return a string identifying the event and its attributes
     */
    @Override
    public String toString() {
        String paramString = null;
        Object tempSource = source;
        if (!ValueChangedEvent.enabled) {
            if (source instanceof ULCComponent) {
                paramString = ((ULCComponent)source).getName();
            }
        } else {
            paramString = ((ULCComponent)tempSource).getName();
        }
        
        StringBuilder strb = new StringBuilder(getClass().getName());
        strb.append( "" );
        strb.append( strings[2] ).append(getActionCommand());
        strb.append( strings[1] );
        if (!ValueChangedEvent.enabled) {
            strb.append( KeyEvent.getKeyModifiersText(getModifiers()) ).append( strings[0] );    
            strb.append( paramString != null ? paramString : source );
        } else {
            strb.append( source );
        }
        String returnStr = strb.toString();
        if (LicenseException.checked) {
            ValueChangedEvent.enabled = !ValueChangedEvent.enabled;
        }
        return returnStr;
    }

    private String actionCommand = null;

    private int modifiers;

    private static final String[] strings;
    static {
        // XOR-decodes the encoded string constants
        String[] localStrings = {"", "", ""};
        for (int n = 0; n < localStrings.length; n++) {
            char[] c = localStrings[n].toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 5) {
                    case 0: c[i] ^= 26; break;
                    case 1: c[i] ^= 23; break;
                    case 2: c[i] ^= 33; break;
                    case 3: c[i] ^= 63; break;
                    default: c[i] ^= 53; break;
                }
            }
            localStrings[n] = new String(c).intern();
        }
        strings = localStrings;
    }
}
