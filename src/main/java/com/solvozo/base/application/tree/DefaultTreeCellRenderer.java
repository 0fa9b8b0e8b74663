package com.solvozo.base.application.tree;

import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.IRendererComponent;
import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.application.ULCTree;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.border.ULCEmptyBorder;
import com.solvozo.base.application.border.ULCLineBorder;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;

/**
 * The default tree cell renderer.
 */
public class DefaultTreeCellRenderer extends ULCLabel implements ITreeCellRenderer {

    private static final long serialVersionUID = 1L;

    /** Client color keys, stored XOR-encoded. */
    private static final String[] STRINGS = decode("", "", "", "", "");
    private Color foregroundColor = null;
    private Color backgroundColor = null;
    private Font cellFont = null;

    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 36;
                        break;
                    case 1:
                        key = 125;
                        break;
                    case 2:
                        key = 61;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 68;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    protected class DefaultTreeCellRendererDispatcher extends ULCLabel.ULCLabelDispatcher {
        private static final long serialVersionUID = 1L;

        protected DefaultTreeCellRendererDispatcher() {
            super();
        }
    }

    protected ULCAbstractBorder fNoFocusBorder;
    protected ULCAbstractBorder fFocusBorder;

    private ULCIcon closedIcon = null;
    private ULCIcon leafIcon = null;
    private ULCIcon openIcon = null;

    /**
     * Creates an instance of a DefaultTreeCellRenderer.
     */
    public DefaultTreeCellRenderer() {
        super();
        fNoFocusBorder = new ULCEmptyBorder(1, 1, 1, 1);
        fFocusBorder = new ULCLineBorder(ClientContext.getColor(STRINGS[0]));
        setOpaque(true);
    }

    /** {@inheritDoc} */
    @Override
	public void setForeground(Color color) {
        super.setForeground(color);
        foregroundColor = color;
    }

    /** {@inheritDoc} */
    @Override
	public void setBackground(Color color) {
        super.setBackground(color);
        backgroundColor = color;
    }

    /** {@inheritDoc} */
    @Override
	public void setFont(Font font) {
        super.setFont(font);
        cellFont = font;
    }

    /**
     * @return the closedicon.
     */
    public ULCIcon getClosedIcon() {
        return closedIcon;
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are not expanded.
     * <h2>ULC Note</h2> <blockquote>
     * <p>
     * Because DefaultTreeCellRenderer is a instance of ULCLabel, setIcon and getIcon act upon the current node icon.
     * </p>
     * </blockquote>
     *
     * @param newIcon the icon to be used for non-expanded non-leaf nodes
     */
    public void setClosedIcon(ULCIcon newIcon) {
        closedIcon = newIcon;
    }

    /**
     * @return the leafIcon.
     */
    public ULCIcon getLeafIcon() {
        return leafIcon;
    }

    /**
     * Sets the icon used to represent leaf nodes.
     * <h2>ULC Note</h2> <blockquote>
     * <p>
     * Because DefaultTreeCellRenderer is a instance of ULCLabel, setIcon and getIcon act upon the current node icon.
     * </p>
     * </blockquote>
     *
     * @param newIcon the icon to be used for leaf nodes
     */
    public void setLeafIcon(ULCIcon newIcon) {
        leafIcon = newIcon;
    }

    /**
     * @return the openIcon.
     */
    public ULCIcon getOpenIcon() {
        return openIcon;
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are expanded.
     * <h2>ULC Note</h2> <blockquote>
     * <p>
     * Because DefaultTreeCellRenderer is a instance of ULCLabel, setIcon and getIcon act upon the current node icon.
     * </p>
     * </blockquote>
     *
     * @param newIcon the icon to be used for expanded non-leaf nodes
     */
    public void setOpenIcon(ULCIcon newIcon) {
        openIcon = newIcon;
    }

    /** {@inheritDoc} */
    @Override
	public IRendererComponent getTreeCellRendererComponent(ULCTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
            boolean hasFocus) {
        if (selected) {
            super.setForeground(ClientContext.getColor(STRINGS[3]));
            super.setBackground(ClientContext.getColor(STRINGS[2]));
        } else {
            super.setForeground(foregroundColor != null ? foregroundColor : ClientContext.getColor(STRINGS[1]));
            super.setBackground(backgroundColor != null ? backgroundColor : ClientContext.getColor(STRINGS[4]));
        }
        super.setFont(cellFont != null ? cellFont : tree.getFont());

        if (leaf) {
            setIcon(leafIcon);
        } else if (expanded) {
            setIcon(openIcon);
        } else {
            setIcon(closedIcon);
        }
        setEnabled(tree.isEnabled());

        setBorder(hasFocus ? fFocusBorder : fNoFocusBorder);

        return this;
    }

    /**
     * Creates the dispatcher specific for DefaultTreeCellRenderer.
     */
    @Override
	protected IDispatcher createDispatcher() {
        return new DefaultTreeCellRendererDispatcher();
    }
}
