/*
 * Forwards property changes to one AWT component fixed at construction: each event's new value is
 * cast to a Dimension and set as that component's minimum size. The listener is named by a decoded
 * constant passed to the superclass.
 */
package com.solvozo.base.client;

import com.solvozo.base.shared.event.AbstractNamedPropertyChangeListener;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

class MinimumSizeListener extends AbstractNamedPropertyChangeListener {
    private static final long serialVersionUID = 1L;

    /**
     * Both entries are built once when the class loads; index 0 is the name given to the
     * superclass and index 1 is the assertion message.
     */
    private static final String[] TEXTS = {decode(""), decode("")};
    
    private Component component;

    MinimumSizeListener(Component component) {
        super(TEXTS[0]); //$NON-NLS-1$
        if (! UIProxy.skipGuards) {
            assert component != null : TEXTS[1];
        }
        this.component = component;
    }

    /**
     * XORs each character with one of five fixed keys chosen by its position modulo 5, then
     * returns the interned result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A new value that is not a Dimension makes this cast throw ClassCastException; a null
        // value is passed on to setMinimumSize.
        component.setMinimumSize((Dimension) evt.getNewValue());
    }
}
