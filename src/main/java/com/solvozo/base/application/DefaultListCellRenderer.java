/*
 * Renders list cells by reconfiguring one label and returning it for each cell. Colors and font
 * set directly on the renderer are recorded and take precedence for unselected cells, while
 * selected cells use the list's selection colors and cells without an explicit font take the
 * list's font. A focused cell gets a border looked up from the client context by a key built in a
 * static initializer; other cells get a fixed empty border.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.border.ULCEmptyBorder;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.server.IDispatcher;

public class DefaultListCellRenderer extends ULCLabel implements IListCellRenderer {
    private static final long serialVersionUID = 1L;

    protected ULCAbstractBorder fNoFocusBorder;

    /**
     * Explicit foreground set through setForeground; null means unselected cells take the list's
     * foreground.
     */
    private Color fForeground = null;
    
    private Color fBackground = null;
    
    /**
     * Explicit font; null means every cell takes the list's font.
     */
    private Font fFont = null;

    public DefaultListCellRenderer() {
        fNoFocusBorder = new ULCEmptyBorder(1, 1, 1, 1);
        setOpaque(true);
    }

    /**
     * Applies the color and also records it as explicit, which rendering tells apart from the
     * colors it applies per cell.
     */
    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        fForeground = foreground;
    }

    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
        fBackground = background;
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        fFont = font;
    }    
    
    
    @Override
    public IRendererComponent getListCellRendererComponent(ULCList list, Object value, boolean selected,
            boolean hasFocus, int index) {

        if (selected) {
            // Calls super so the recorded explicit colors stay untouched; going through
            // this.setForeground would store the selection color and apply it to later unselected
            // cells.
            super.setForeground(list.getSelectionForeground());
            super.setBackground(list.getSelectionBackground());
        } else {
            // explicitly set colors win over the list's colors
            Color foreground = fForeground != null ? fForeground : list.getForeground();
            super.setForeground(foreground);

            Color background = fBackground != null ? fBackground : list.getBackground();
            super.setBackground(background);
        }

        Font font = fFont != null ? fFont : list.getFont();
        super.setFont(font);
        
        setEnabled(list.isEnabled());

        if (hasFocus) {
            setBorder(ClientContext.getBorder(borderKey));
        } else {
            setBorder(fNoFocusBorder);            
        }
        
        // The same instance is returned for every cell, so it holds only the last cell's settings.
        return this;
    }


    private static final String borderKey;

    // decodes the lookup key of the focus border
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Character i is XORed with one of five fixed keys picked by i % 5.
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        borderKey = new String(chars).intern();
    }


    @Override
    protected IDispatcher createDispatcher() {
        return new DefaultListCellRendererDispatcher();
    }

    protected class DefaultListCellRendererDispatcher extends ULCLabel.ULCLabelDispatcher {

        private static final long serialVersionUID = 1L;

        protected DefaultListCellRendererDispatcher() {
            super();
        }
    }
}
