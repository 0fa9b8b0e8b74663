/*
 * Wraps a Swing panel laid out by GridBagLayout and turns constraint maps held in Anything objects
 * into GridBagConstraints. convertConstraints reads each field under a key from constraintKeys,
 * and setConstraints applies the result to a child component and redraws the panel.
 */
package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Anything;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class UIGridBagLayoutPane extends UIContainer {

    public class BasicGridBagLayoutPane extends BasicPanel {

        private static final long serialVersionUID = 1L;

        public BasicGridBagLayoutPane() {
            super.setLayout(new GridBagLayout());
        }
    }

    private static final String[] constraintKeys;

    // XOR-decoded string constants
    static {
        // Eleven keys are built, and each one is used by exactly one field in convertConstraints,
        // so the array index, not the field order, links a key to its field.
        String[] keys = new String[11];
        for (int keyIndex = 0; keyIndex < keys.length; keyIndex++) {
            char[] chars = "".toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 103;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            keys[keyIndex] = new String(chars).intern();
        }
        constraintKeys = keys;
    }

    @Override
    protected Object createBasicObject(Object[] pValues) {
        return new BasicGridBagLayoutPane();
    }

    /**
     * @see com.solvozo.base.client.UIContainer#setConstraints(java.awt.Component, java.lang.Object)
     */
    @Override
    protected void setConstraints(Component pBasicComponent, Object pBasicConstraints) {
        // The cast holds because BasicGridBagLayoutPane installs a GridBagLayout in its
        // constructor; pBasicConstraints must be the GridBagConstraints produced by
        // convertConstraints.
        GridBagLayout layout = (GridBagLayout) getBasicContainer().getLayout();
        layout.setConstraints(pBasicComponent, (GridBagConstraints) pBasicConstraints);
        redrawPanel();
    }

    public BasicGridBagLayoutPane getBasicGridBagLayoutPane() {
        return (BasicGridBagLayoutPane) getBasicObject();
    }

    @Override
    protected Object convertConstraints(Anything pConstraints) {
        GridBagConstraints constraints = new GridBagConstraints();
        // Each missing key falls back to a default; for example, a map holding only gridx 2 yields
        // gridx 2, gridy 0, gridwidth and gridheight 0 (which GridBagConstraints treats as
        // REMAINDER), zero weights and fill NONE.
        constraints.gridx = pConstraints.get(constraintKeys[5], 0);
        constraints.gridy = pConstraints.get(constraintKeys[0], 0);
        constraints.gridwidth = pConstraints.get(constraintKeys[3], 0);
        constraints.gridheight = pConstraints.get(constraintKeys[10], 0);
        constraints.weightx = pConstraints.get(constraintKeys[2], 0.0);
        constraints.weighty = pConstraints.get(constraintKeys[1], 0.0);
        constraints.anchor = pConstraints.get(constraintKeys[9], 0);
        constraints.fill = pConstraints.get(constraintKeys[6], GridBagConstraints.NONE);
        // Insets are copied only when the entry exists and is not a null value; otherwise the
        // default insets of a new GridBagConstraints stay in place.
        if (pConstraints.get(constraintKeys[4]) != null && !pConstraints.get(constraintKeys[4]).isNull()) {
            constraints.insets = (Insets) pConstraints.get(constraintKeys[4]).toObject();
        }
        constraints.ipadx = pConstraints.get(constraintKeys[8], 0);
        constraints.ipady = pConstraints.get(constraintKeys[7], 0);
        return constraints;
    }
}
