/*
 * A HashSet of TreePath values that can drop a whole subtree of paths in one call. Both public
 * removal methods go through one private loop. That loop walks the set with its own iterator and
 * removes each path for which the given path's isDescendant is true. The two methods differ only
 * in whether the given path itself may be removed too.
 */
package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.tree.TreePath;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class TreePathSet extends HashSet<TreePath> {

    /**
     * Filled once in the static block. Index 1 is the message for a null path and index 0 the
     * message for a null child array, both passed to assertNotNull in removeDescendants.
     */
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] { decode(""), decode("") };
    }

    // Restores a string that is stored in encoded form.
    private static String decode(final String encoded) {
        // Each character is XORed with one of five keys, chosen by its position modulo 5, so the
        // sixth character reuses the first key; the result is interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final long serialVersionUID = 1L;

    public TreePathSet() {
    }

    public TreePathSet(Collection<TreePath> collection) {
        super(collection);
    }

    // Removes all descendants of the given path; the path itself only if includePath is set.
    private void removeDescendantPaths(TreePath treePath, boolean includePath) {
        final Iterator<TreePath> iterator = this.iterator();
        while (iterator.hasNext()) {
            final TreePath other = iterator.next();
            // The equals test keeps the given path itself when includePath is false. Removing
            // through the iterator avoids a ConcurrentModificationException from the HashSet.
            if (treePath.isDescendant(other) && (includePath || !treePath.equals(other))) {
                iterator.remove();
            }
        }
    }

    public void removeDescendants(TreePath treePath, final Object[] children) {
        AssertUtilities.assertNotNull(treePath, TreePathSet.STRINGS[1]);
        AssertUtilities.assertNotNull(children, TreePathSet.STRINGS[0]);
        // Each child becomes a path one level below treePath, and that path is removed together
        // with everything below it.
        for (int i = 0; i < children.length; ++i) {
            removeDescendantPaths(treePath.pathByAddingChild(children[i]), true);
        }
    }

    /**
     * Keeps treePath in the set and removes only the paths below it.
     */
    public void removeDescendantsFrom(final TreePath treePath) {
        this.removeDescendantPaths(treePath, false);
    }

}
