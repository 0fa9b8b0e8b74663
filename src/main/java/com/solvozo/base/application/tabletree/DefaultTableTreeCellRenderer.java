package com.solvozo.base.application.tabletree;

import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.IRendererComponent;
import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.application.ULCTableTree;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.border.ULCEmptyBorder;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.license.base.runtimecheck.RuntimeCheck;

public class DefaultTableTreeCellRenderer extends ULCLabel implements ITableTreeCellRenderer {
    private static final long serialVersionUID = 1L;

    protected ULCAbstractBorder fNoFocusBorder;
    private static final String focusBorderKey;

    // Decodes the border key stored in encoded form.
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        focusBorderKey = new String(chars).intern();
    }

    private boolean opaque3;

    /**
     * Default ULCIcons.
     */
    private ULCIcon closedIcon = null;
    private ULCIcon leafIcon = null;
    private ULCIcon openIcon = null;

    /**
     * Client defined colors which have preference over the default color of the tree.
     */
    private Color foreground5 = null;
    private Color background5 = null;
    private Font font6 = null;

    /**
     * Default constructor for DefaultTableTreeCellRenderer.
     */
    public DefaultTableTreeCellRenderer() {
        super();

        fNoFocusBorder = new ULCEmptyBorder(1, 1, 1, 1);

        setOpaque(true);
        if (RuntimeCheck.state) {
            AbstractTableTreeModel.checkFlag = !AbstractTableTreeModel.checkFlag;
        }
    }

    /**
     * Sets the opaque state and remembers it for rendering.
     */
    @Override
    public void setOpaque(boolean aValue) {
        super.setOpaque(aValue);
        opaque3 = aValue;
    }

    /**
     * @return {@link ULCIcon} for closed nodes.
     * 
     * @see #setClosedIcon(ULCIcon)
     */
    public ULCIcon getClosedIcon() {
        return closedIcon;
    }

    /**
     * {@link ULCIcon} to use for closed nodes.
     */
    public void setClosedIcon(ULCIcon aClosedIcon) {
        closedIcon = aClosedIcon;
    }

    /**
     * @return the {@link ULCIcon} to use for leaf nodes.
     * 
     * @see #setLeafIcon(ULCIcon)
     */
    public ULCIcon getLeafIcon() {
        return leafIcon;
    }

    /**
     * {@link ULCIcon} to use for leaf nodes.
     */
    public void setLeafIcon(ULCIcon aLeafIcon) {
        leafIcon = aLeafIcon;
    }

    /**
     * @return the {@link ULCIcon} to use for open nodes.
     * 
     * @see #setOpenIcon(ULCIcon)
     */
    public ULCIcon getOpenIcon() {
        return openIcon;
    }

    /**
     * {@link ULCIcon} to use for open nodes.
     */
    public void setOpenIcon(ULCIcon aOpenIcon) {
        openIcon = aOpenIcon;
    }

    /**
     * Sets the foreground and remembers it as client defined color.
     */
    @Override
    public void setForeground(Color aColor) {
        super.setForeground(aColor);
        foreground5 = aColor;
    }

    /**
     * Sets the background and remembers it as client defined color.
     */
    @Override
    public void setBackground(Color aColor) {
        super.setBackground(aColor);
        background5 = aColor;
    }

    /**
     * Sets the font and remembers it as client defined font.
     */
    @Override
    public void setFont(Font aFont) {
        super.setFont(aFont);
        font6 = aFont;
    }

    /**
     * Colors and font set on this renderer take precedence over those of the tree.
     */
    @Override
    public IRendererComponent getTableTreeCellRendererComponent(ULCTableTree aTree, Object aValue, boolean aSelected,
            boolean aFocus, boolean aExpanded, boolean aLeaf, Object aUserObject) {

        if (aSelected) {
            // Selection always overrides client color definitions.
            super.setForeground(aTree.getSelectionForeground());
            super.setBackground(aTree.getSelectionBackground());
        } else {
            super.setForeground(foreground5 != null ? foreground5 : aTree.getForeground());
            super.setBackground(background5 != null ? background5 : aTree.getBackground());
        }

        super.setFont(font6 != null ? font6 : aTree.getFont());

        // Not opaque when the background matches that of an opaque tree.
        boolean opaque = (this.getBackground() == null) ? false : this.getBackground().equals(aTree.getBackground())
                ? aTree.isOpaque()
                : false;
        super.setOpaque(opaque ? false : opaque3);

        setBorder(aFocus ? ClientContext.getBorder(focusBorderKey) : fNoFocusBorder);

        if (aLeaf) {
            setIcon(leafIcon);
        } else if (aExpanded) {
            setIcon(openIcon);
        } else {
            setIcon(closedIcon);
        }

        return this;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new DefaultTableTreeCellRendererDispatcher();
    }

    protected class DefaultTableTreeCellRendererDispatcher extends ULCLabelDispatcher {

        private static final long serialVersionUID = 1L;

        protected DefaultTableTreeCellRendererDispatcher() {
            super();
        }
    }
}
