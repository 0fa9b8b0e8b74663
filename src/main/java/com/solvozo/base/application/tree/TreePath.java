/*
 * Represents a path as a chain of links, each holding its last component and a reference to its
 * parent's path, so a child path shares its prefix with the parent. Counting, the array form and
 * component lookup all walk the chain from the end toward the root. Equality compares components
 * pair by pair along both chains, and hashing uses only the last component. The single-component
 * and parent-plus-child constructors refuse a null component.
 */
package com.solvozo.base.application.tree;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An immutable path from the root of a tree model to one of its nodes.
 */
public class TreePath implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TreePath parentPath;

    private final Object lastPathComponent;

    public TreePath(Object lastPathComponent) {
        if (lastPathComponent == null) {
            throw new IllegalArgumentException();
        }
        this.parentPath = null;
        this.lastPathComponent = lastPathComponent;
    }

    public TreePath(Object[] path) {
        if (path == null || path.length == 0) {
            throw new IllegalArgumentException();
        }
        this.lastPathComponent = path[path.length - 1];
        // The parent chain is built recursively, one TreePath and one array copy per shorter
        // prefix, so n components make n - 1 nested constructions; the input array itself is not
        // kept.
        this.parentPath = (path.length > 1) ? new TreePath(Arrays.copyOf(path, path.length - 1)) : null;
    }

    protected TreePath(TreePath parentPath, Object lastPathComponent) {
        if (lastPathComponent == null) {
            throw new IllegalArgumentException();
        }
        this.parentPath = parentPath;
        this.lastPathComponent = lastPathComponent;
    }

    public Object[] getPath() {
        Object[] result = new Object[getPathCount()];
        TreePath path = this;
        // The array is filled from the end backward because each link knows only its own last
        // component.
        for (int i = result.length - 1; i >= 0; i--) {
            result[i] = path.lastPathComponent;
            path = path.parentPath;
        }
        return result;
    }

    public Object getLastPathComponent() {
        return lastPathComponent;
    }

    public int getPathCount() {
        int count = 0;
        for (TreePath path = this; path != null; path = path.parentPath) {
            count++;
        }
        return count;
    }

    public Object getPathComponent(int index) {
        int count = getPathCount();
        if (index < 0 || index >= count) {
            throw new IllegalArgumentException(String.valueOf(index));
        }
        TreePath path = this;
        // This walks back count - 1 - index links: with 4 components and index 1, it takes 2
        // steps.
        for (int i = count - 1; i != index; i--) {
            path = path.parentPath;
        }
        return path.lastPathComponent;
    }

    public TreePath getParentPath() {
        return parentPath;
    }

    public TreePath pathByAddingChild(Object child) {
        if (child == null) {
            throw new NullPointerException();
        }
        return new TreePath(this, child);
    }

    /**
     * @return true if <code>aTreePath</code> is this path or a path below it
     */
    public boolean isDescendant(TreePath aTreePath) {
        if (aTreePath == this) {
            return true;
        }
        if (aTreePath == null) {
            return false;
        }
        // The longer path is shortened to this path's length before comparing: lengths 2 and 5
        // give 3 steps up, then equals.
        int difference = aTreePath.getPathCount() - getPathCount();
        if (difference < 0) {
            return false;
        }
        TreePath path = aTreePath;
        while (difference-- > 0) {
            path = path.parentPath;
        }
        return equals(path);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TreePath)) {
            return false;
        }
        TreePath path = this;
        TreePath other = (TreePath) o;
        while (path != null && other != null) {
            if (!path.lastPathComponent.equals(other.lastPathComponent)) {
                return false;
            }
            path = path.parentPath;
            other = other.parentPath;
        }
        // Both chains must end together; a proper prefix of the other path is not equal to it.
        return path == null && other == null;
    }

    @Override
    public int hashCode() {
        // Equal paths always have equal last components, so this hash agrees with equals.
        return lastPathComponent.hashCode();
    }

    @Override
    public String toString() {
        return Arrays.toString(getPath());
    }
}
