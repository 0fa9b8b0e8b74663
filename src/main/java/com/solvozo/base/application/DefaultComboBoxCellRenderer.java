/*
 * Renders combo-box entries with one reusable opaque label that is reconfigured on each call and
 * returned as the renderer component. Colours and a font set explicitly are remembered in fields.
 * For an unselected entry those remembered values win over the combo box's own. A selected entry
 * takes its foreground and background from client look-and-feel colours looked up by two keys.
 * Per-row changes go through the superclass setters, so rendering never overwrites the remembered
 * explicit values.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.border.ULCEmptyBorder;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.server.IDispatcher;

public class DefaultComboBoxCellRenderer extends ULCLabel implements IComboBoxCellRenderer {
    private static final long serialVersionUID = 1L;
    /**
     * A one-pixel empty border on every side, installed in the constructor.
     */
    protected ULCAbstractBorder fNoFocusBorder = new ULCEmptyBorder(1, 1, 1, 1);
    /**
     * null means no explicit colour was set, so rendering falls back to the combo box's colour.
     */
    private Color foregroundColor = null;
    private Color backgroundColor = null;
    private Font font2 = null;

    public DefaultComboBoxCellRenderer() {
        super();
        setOpaque(true);
        setBorder(fNoFocusBorder);
    }

    /**
     * @see com.solvozo.base.application.ULCComponent#setForeground(com.solvozo.base.application.util.Color)
     */
    @Override
    public void setForeground(Color c) {
        super.setForeground(c);
        // The colour is recorded after applying it, so later unselected renders can restore it
        // after a selected row changed the label.
        this.foregroundColor = c;

    }

    /** 
     * @see com.solvozo.base.application.ULCComponent#setBackground(com.solvozo.base.application.util.Color)
     */
    @Override
    public void setBackground(Color c) {
        super.setBackground(c);
        this.backgroundColor = c;
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        this.font2 = f;
    }

    /**
     * @see com.solvozo.base.application.IComboBoxCellRenderer#getComboBoxCellRendererComponent(com.solvozo.base.application.ULCComboBox, java.lang.Object, boolean, int)
     */
    @Override
    public IRendererComponent getComboBoxCellRendererComponent(ULCComboBox comboBox, Object value, boolean isSelected,
            int row) {
        if (isSelected) {
            // This calls super rather than this.setForeground, because the override would store
            // the selection colour in foregroundColor and it would then stick to unselected rows.
            super.setForeground(ClientContext.getColor(lookupKeys[0]));
            super.setBackground(ClientContext.getColor(lookupKeys[1]));
        } else {
            // For example, if setForeground was never called, foregroundColor is null and the
            // combo box's current foreground is used.
            super.setForeground(foregroundColor != null ? foregroundColor : comboBox.getForeground());
            super.setBackground(backgroundColor != null ? backgroundColor : comboBox.getBackground());
        }

        // The font is reapplied on every call, whether or not the row is selected.
        super.setFont(font2 != null ? font2 : comboBox.getFont());
        // The same label is returned for every row, so its state reflects only the latest call.
        return this;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new DefaultComboBoxCellRendererDispatcher();
    }

    protected class DefaultComboBoxCellRendererDispatcher extends ULCLabelDispatcher {
        private static final long serialVersionUID = 1L;

        protected DefaultComboBoxCellRendererDispatcher() {
            super();
        }
    }

    private static final String[] lookupKeys;
    // string constants, XOR-decoded at class load
    static {
        // This uses the same XOR scheme, with keys chosen by position modulo 5. Index 0 is the
        // lookup key for the selected foreground and index 1 for the selected background.
        final String[] strings = { "", "" };
        for (int j = 0; j < strings.length; j++) {
            final char[] chars = strings[j].toCharArray();
            final int length = chars.length;
            for (int i = 0; i < length; i++) {
                switch (i % 5) {
                case 0:
                    chars[i] ^= 50;
                    break;
                case 1:
                    chars[i] ^= 127;
                    break;
                case 2:
                    chars[i] ^= 78;
                    break;
                case 3:
                    chars[i] ^= 19;
                    break;
                default:
                    chars[i] ^= 114;
                    break;
                }
            }
            strings[j] = new String(chars).intern();
        }
        lookupKeys = strings;
    }
}
