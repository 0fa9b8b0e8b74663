/*
 * Turns a left double-click or an action event on a wrapped UIComponent into the component's
 * fireActionPerformedULC call, sending the component's current modifiers. The constructor keeps
 * the action that the component's Swing peer already binds to Enter. actionPerformed falls back to
 * that action when the optional event named by messages[0] is not enabled on the component.
 * Otherwise subclasses decide through acceptsEvent whether to fire or to run afterAction, and
 * acceptsMouse lets them filter double-clicks.
 */
package com.solvozo.base.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

abstract class ComponentActionAdapter<C extends UIComponent> extends MouseAdapter implements IActionMouseListener {

    /**
     * Fixed command sent for every mouse-fired action, unlike key or action events, which keep
     * their own command.
     */
    private static final String actionCommand;
    static final KeyStroke enterKeyStroke;
    
    private C component;
    private ActionListener defaultAction;

    /**
     * Index 0 is the optional event name checked in actionPerformed; index 1 is the constructor's
     * assertion message.
     */
    private static final String messages[];
    
    static {
        actionCommand = decode("");
        messages = new String[] { decode(""), decode("") };
        enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String s) {
        // Each char is XORed with a key that repeats every five positions, so position 7 uses 7 %
        // 5 = 2, key 51; the result is interned so equal results share one instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 77;
                break;
            case 1:
                key = 25;
                break;
            case 2:
                key = 51;
                break;
            case 3:
                key = 21;
                break;
            default:
                key = 124;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    ComponentActionAdapter(C component) {
        // The assertion only runs when assertions are enabled; without it a null component fails
        // on the next use with a NullPointerException.
        assert component != null : messages[1];
        this.component = component;
        //Swing does the space bar handling, but not the enter key handling
        defaultAction = ((JComponent) component.getBasicComponent()).getActionForKeyStroke(enterKeyStroke);
    }

    public final void mousePressed(MouseEvent e) {
        // Only a press with a click count of exactly 2 qualifies, so the third press of a
        // triple-click (count 3) is ignored.
        if (!component.isEnabled() || e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e) || !acceptsMouse(e)) {
            return;
        }
        fireActionFromMouse(component, e);
    }

    /**
     * Checks if the event is accepted. The default implementation accepts all events.
     * This method is only called when options and state check has been successful.
     */
    boolean acceptsMouse(MouseEvent e) {
        return true;
    }

    public final void actionPerformed(ActionEvent e) {
        // With the optional event off, the event goes only to the Enter action captured at
        // construction, so plain Swing Enter behaviour is kept.
        if (!component.isOptionalEventEnabled(messages[0])) {
            if (defaultAction != null) {
                defaultAction.actionPerformed(e);
            }
            return;
        }
        if (acceptsEvent(e)) {
            fireActionFromEvent(component, e);
        } else {
            // Rejected events still reach afterAction; accepted ones skip it here.
            afterAction();
        }
    }

    /**
     * Checks if the event is accepted.
     */
    abstract boolean acceptsEvent(ActionEvent event);

    void afterAction() {
        // does nothing here, subclasses may override
    }

    private final void fireActionFromMouse(C component, MouseEvent e) {
        // The mouse event is not forwarded; modifiers come from the component, not from the event.
        component.fireActionPerformedULC(actionCommand, component.getCurrentModifiers());
    }

    private final void fireActionFromEvent(C component, ActionEvent e) {
        // Keeps the command carried by the original action event.
        component.fireActionPerformedULC(e.getActionCommand(), component.getCurrentModifiers());
    }

}
