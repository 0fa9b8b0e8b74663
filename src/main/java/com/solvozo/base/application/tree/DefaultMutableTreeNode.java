package com.solvozo.base.application.tree;

import com.valnevo.common.AssertUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a default implentation of {@link IMutableTreeNode}.
 * <p>
 * This class can be used in order to add / remove / update the tree content. A {@link IMutableTreeNode} will be in most
 * cases inserted or removed to the tree using a {@link DefaultTreeModel}.
 *
 */

public class DefaultMutableTreeNode implements IMutableTreeNode {

    private static final long serialVersionUID = 1L;

    private final List<IMutableTreeNode> children;
    private IMutableTreeNode parent = null;
    private Object userObject;
    private boolean leaf;

    /** Message texts, stored XOR-encoded. */
    private static final String[] STRINGS = decode("", "", "");

    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 124;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Creates a non-leaf node without a parent or a user object
     */
    public DefaultMutableTreeNode() {
        this(null, false);
    }

    /**
     * Creates a non-leaf node with the given user object
     *
     * @param userObject the user object.
     */
    public DefaultMutableTreeNode(Object userObject) {
        this(userObject, false);
    }

    /**
     * Creates a node with the given user object, which is a leaf if leaf is true
     *
     * @param userObject the user object.
     * @param leaf if true then this node is a leaf and cannot have children
     */
    public DefaultMutableTreeNode(Object userObject, boolean leaf) {
        children = new ArrayList<IMutableTreeNode>();
        this.userObject = userObject;
        this.leaf = leaf;
    }

    /**
     * adds the node to the children of this node
     *
     * @param newChild the node we want to add.
     */
    public void add(IMutableTreeNode newChild) {
        if (!children.contains(newChild)) {
            insert(newChild, getChildCount());
        } else {
            insert(newChild, getChildCount() - 1);
        }
    }

    /** {@inheritDoc} */
    @Override
	public ITreeNode getChildAt(int index) {
        return children.get(index);
    }

    /** {@inheritDoc} */
    @Override
	public int getChildCount() {
        return children.size();
    }

    /** {@inheritDoc} */
    @Override
	public int getIndex(ITreeNode node) {
        AssertUtilities.assertNotNull(node, STRINGS[0]);
        return children.indexOf(node);
    }

    /** {@inheritDoc} */
    @Override
	public ITreeNode getParent() {
        return parent;
    }

    /**
     * Returns the path from the root, to get to this node.
     *
     * @return the access path to the root
     */
    public ITreeNode[] getPath() {
        return DefaultTreeModel.getPathToRoot(this);
    }

    /**
     * Returns the user object or null if we don't have one.
     *
     * @return the user object
     */
    public Object getUserObject() {
        return userObject;
    }

    /** {@inheritDoc} */
    @Override
	public void insert(IMutableTreeNode newChild, int childIndex) {
        if (leaf) {
            throw new IllegalStateException(STRINGS[1]);
        }
        AssertUtilities.assertNotNull(newChild, STRINGS[0]);
        if (isNodeAncestor(newChild)) {
            throw new IllegalArgumentException(STRINGS[2]);
        }

        IMutableTreeNode oldParent = (IMutableTreeNode) newChild.getParent();

        if (oldParent != null) {
            oldParent.remove(oldParent.getIndex(newChild));
        }
        newChild.setParent(this);
        children.add(childIndex, newChild);
    }

    /** {@inheritDoc} */
    @Override
	public boolean isLeaf() {
        return leaf;
    }

    /**
     * Indicates if <code>anotherNode</code> is an ancestor of this node
     *
     * @param anotherNode the node to look for among this node and its ancestors
     * @return true if anotherNode is an ancestor, false otherwise
     */
    public boolean isNodeAncestor(ITreeNode anotherNode) {
        if (anotherNode == null) {
            return false;
        }
        for (ITreeNode ancestor = this; ancestor != null; ancestor = ancestor.getParent()) {
            if (ancestor == anotherNode) {
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
	public void remove(int childIndex) {

        children.remove(childIndex).setParent(null);
    }

    /**
     * removes all the children of this node
     */
    public void removeAllChildren() {
        while (getChildCount() > 0) {
            remove(0);
        }
    }

    /**
     * Determines whether or not this node is a leaf. If the node is set to be a leaf, all its children are removed.
     *
     * @param leaf true to make this node a leaf
     */
    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
        if (this.leaf) {
            removeAllChildren();
        }
    }

    /** {@inheritDoc} */
    @Override
	public void setParent(IMutableTreeNode newParent) {
        parent = newParent;
    }

    /** {@inheritDoc} */
    @Override
	public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    /**
     * @return the string representation of the user object or null if the user object is null.
     */
    @Override
	public String toString() {
        return userObject == null ? null : userObject.toString();
    }
}
