package com.solvozo.base.application.tabletree;

import com.valnevo.common.AssertUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A mutable node of a {@link DefaultTableTreeModel}.
 * 
 */
public class DefaultMutableTableTreeNode implements IMutableTableTreeNode {

    // The parent node, or null if the node has none.
    private IMutableTableTreeNode parent = null;

    private final List<ITableTreeNode> children;

    // Node values, stored as an object array.
    private Object[] values;

    // Array with 'editable' flag for each cell.
    private boolean[] cellEditable;

    // Whether this node is a leaf; set by the constructor or setLeaf.
    private boolean leaf;

    private static final long serialVersionUID = 1L;

    private static final String[] MESSAGES;

    // Decodes the message texts stored in encoded form.
    static {
        final String[] encoded = {"", "", ""};
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 90;
                        break;
                    case 3:
                        key = 45;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            MESSAGES[i] = new String(chars).intern();
        }
    }

    /**
     * Each entry of <code>aValues</code> is displayed in a cell of the node.
     */
    public DefaultMutableTableTreeNode(Object aValues[]) {
        this(aValues, new boolean[aValues.length], false);
    }

    /**
     * Each entry of <code>aEditable</code> describes the editable state of
     * the corresponding column.
     * 
     * @see #isCellEditable(int)
     */
    public DefaultMutableTableTreeNode(Object aValues[], boolean[] aEditable) {
        this(aValues, aEditable, false);
    }

    /**
     * @param aLeaf
     * <code>true</code> if this node is a leaf.
     */
    public DefaultMutableTableTreeNode(Object aValues[], boolean aLeaf) {
        this(aValues, new boolean[aValues.length], aLeaf);
    }

    /**
     * @param aLeaf
     * <code>true</code> if this node is a leaf.
     * 
     * @see #DefaultMutableTableTreeNode(Object[])
     * @see #DefaultMutableTableTreeNode(Object[], boolean[])
     */
    public DefaultMutableTableTreeNode(Object aValues[], boolean[] aEditable, boolean aLeaf) {
        super();
        children = new ArrayList<ITableTreeNode>();
        values = aValues;
        cellEditable = aEditable;
        leaf = aLeaf;
    }

    @Override
    public Object getValueAt(int aColumn) {
        return values[aColumn];
    }

    @Override
    public void setValueAt(Object aValue, int aColumn) {
        values[aColumn] = aValue;
    }

    @Override
    public boolean isLeaf() {
        return leaf;
    }

    /**
     * Specifies whether this node is a leaf node. When set to <code>true</code> all children are removed.
     */
    public void setLeaf(boolean aLeaf) {
        leaf = aLeaf;
        if (leaf) {
            removeAllChildren();
        }
    }

    @Override
    public String toString() {
        return Arrays.asList(values).toString();
    }

    @Override
    public void setParent(IMutableTableTreeNode aNewParent) {
        parent = aNewParent;
    }

    @Override
    public ITableTreeNode getChildAt(int aIndex) {
        return children.get(aIndex);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public ITableTreeNode getParent() {
        return parent;
    }

    public void add(IMutableTableTreeNode aNewChild) {
        if (!children.contains(aNewChild)) {
            insert(aNewChild, getChildCount());
        } else {
            insert(aNewChild, getChildCount() - 1);
        }
    }

    @Override
    public void insert(IMutableTableTreeNode aNewChild, int aChildIndex) {
        if (isLeaf()) {
            throw new IllegalStateException(MESSAGES[1]);
        }
        AssertUtilities.assertNotNull(aNewChild, MESSAGES[2]);
        if (isNodeAncestor(aNewChild)) {
            throw new IllegalArgumentException(MESSAGES[0]);
        }
        final IMutableTableTreeNode oldParent = (IMutableTableTreeNode)aNewChild.getParent();
        if (oldParent != null) {
            oldParent.remove(oldParent.getIndex(aNewChild));
        }
        aNewChild.setParent(this);
        children.add(aChildIndex, aNewChild);
    }

    /**
     * Returns <code>true</code> if <code>aAncestor</code> is ancestor of this node.
     */
    public boolean isNodeAncestor(ITableTreeNode aAncestor) {
        if (aAncestor == null) {
            return false;
        }
        ITableTreeNode ancestor = this;
        do {
            if (ancestor == aAncestor) {
                return true;
            }
        } while ((ancestor = ancestor.getParent()) != null);
        return false;
    }

    @Override
    public void remove(int aChildIndex) {
        final IMutableTableTreeNode child = (IMutableTableTreeNode)children.remove(aChildIndex);
        child.setParent(null);
    }

    @Override
    public int getIndex(ITableTreeNode aChildNode) {
        AssertUtilities.assertNotNull(aChildNode, MESSAGES[2]);
        return children.indexOf(aChildNode);
    }

    @Override
    public boolean isCellEditable(int aColumn) {
        return cellEditable[aColumn];
    }

    /**
     * Removes all child nodes.
     */
    public void removeAllChildren() {
        while (getChildCount() > 0) {
            remove(0);
        }
    }

    /**
     * @see DefaultTableTreeModel#getPathToRoot(ITableTreeNode)
     */
    public ITableTreeNode[] getPath() {
        return DefaultTableTreeModel.getPathToRoot(this);
    }
}
