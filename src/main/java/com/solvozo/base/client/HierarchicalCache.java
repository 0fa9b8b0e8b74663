/*
 * Caches values per column for the nodes of a tree, each node addressed by a path of child indices
 * from a hidden root. Every public method first resolves its path with
 * `getCachingNodeForDescription`, which creates any missing node on the way, so even read queries
 * grow the tree. The method then delegates to that `CachingNode`. Each node keeps its values by
 * column, a `BitSet` of currently valid columns, a parent link, its own index and its children
 * keyed by index. Insert and remove calls renumber the child keys and indices to follow structural
 * changes, and `getDescriptionForNode` walks the parent links back to the root to rebuild a path.
 */
package com.solvozo.base.client;

import com.valnevo.common.ArrayUtilities;
import com.valnevo.common.AssertUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HierarchicalCache {

    /**
     * The root never appears in a path, and an empty path resolves to it; `clear` replaces it with
     * a new root.
     */
    private CachingNode root = CachingNode.createRoot();

    // Strings are stored XOR-scrambled and unscrambled at class load.
    private static final String[] texts = {
            unscramble(""),
            unscramble("")
    };

    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A value stays readable after it is invalidated, because invalidation only clears the valid
     * bit; a column never set gives null.
     */
    public Object getValueAt(int[] parentPath, int column) {
        CachingNode cachingNodeAtPath = getCachingNodeForDescription(parentPath);
        return cachingNodeAtPath.getValueAt(column);
    }

    /**
     * Each index selects or creates a child of the current node. For example, [2,0] goes to child
     * 2 of the root and then to its child 0, creating both if absent.
     */
    public CachingNode getCachingNodeForDescription(int[] parentPath) {
        AssertUtilities.assertNotNull(parentPath, texts[0]);
        CachingNode currentNode = root;
        for(int i=0;i<parentPath.length;i++) {
            int currentIdx = parentPath[i];
            currentNode = currentNode.getOrCreateChild(currentIdx);
        }
        return currentNode;
    }

    public void setValueAt(Object value, int[] parentPath, int column) {
        CachingNode cachingNodeAtPath = getCachingNodeForDescription(parentPath);
        cachingNodeAtPath.setValue(value, column);
    }

    public boolean isValueAtValid(int[] parentPath, int column) {
        CachingNode cachingNodeAtPath = getCachingNodeForDescription(parentPath);
        return cachingNodeAtPath.isValid(column);
    }

    public void invalidateValueAt(int[] parentPath, int column) {
        CachingNode cachingNodeAtPath = getCachingNodeForDescription(parentPath);
        cachingNodeAtPath.invalidate(column);
    }

    public void invalidateAllValues(int[] parentPath) {
        CachingNode cachingNode = getCachingNodeForDescription(parentPath);
        cachingNode.invalidateAll();
    }

    public Object getChildAt(int[] parentPath, int index) {
        CachingNode node = getCachingNodeForDescription(parentPath);
        return node.getOrCreateChild(index);
    }

    /**
     * For an empty path this is the root, whose parent is null.
     */
    public Object getParent(int[] childPath) {
        CachingNode node = getCachingNodeForDescription(childPath);
        return node.getParent();
    }

    public int getIndexOfChild(int[] childPath) {
        CachingNode node = getCachingNodeForDescription(childPath);
        return node.getIndex();
    }

    public void insertChildren(int[] parentPath, int[] insertedIndices) {
        CachingNode cachingNode = getCachingNodeForDescription(parentPath);
        cachingNode.insertChildren(insertedIndices);
    }

    public void removeChildren(int[] parentPath, int[] indices) {
        getCachingNodeForDescription(parentPath).removeChildren(indices);
    }

    /**
     * Treats start through end, inclusive, as newly inserted. Children at or above start move up
     * by end - start + 1; with start 3 and end 4, child 5 becomes 7.
     */
    public void insertChildren(int[] parentPath, int start, int end) {
        CachingNode parentNode = getCachingNodeForDescription(parentPath);
        parentNode.shiftIndices(start, end);
    }

    public void removeChildren(int[] parentPath, int startIndex, int endIndex) {
        getCachingNodeForDescription(parentPath).removeChildRange(startIndex, endIndex);
    }

    public void removeAllChildren(int[] parentPath) {
        getCachingNodeForDescription(parentPath).removeAllChildren();
    }

    /**
     * A node is added once, at its first invalid column, because the inner loop breaks there.
     */
    public int[][] getInvalidDescriptions(int[][] nodes, int[] validatedColumns) {
        List descriptions = new ArrayList();
        for(int i=0;i<nodes.length;i++) {
            for(int j=0;j<validatedColumns.length;j++) {
                if (isValueAtValid(nodes[i], validatedColumns[j]) == false) {
                    descriptions.add(nodes[i]);
                    break;
                }
            }
        }
        return (int[][]) descriptions.toArray(new int[descriptions.size()][]);
    }


    /**
     * Each column is added at most once, in the order of `validatedColumns`, as soon as any node
     * lacks a valid value for it.
     */
    public int[] getInvalidColumns(int[][] nodes, int[] validatedColumns) {
        List columns = new ArrayList();
        for(int i=0;i<validatedColumns.length;i++) {
            for(int j=0;j<nodes.length;j++) {
                if (isValueAtValid(nodes[j], validatedColumns[i]) == false) {
                    columns.add(Integer.valueOf(validatedColumns[i]));
                    break;
                }
            }
        }
        return ArrayUtilities.toIntArray(columns);
    }
    
    /**
     * The result has one more entry than the path, with the root first, and any missing nodes are
     * created along the way.
     */
    public Object[] getPathForDescription(int[] descr) {
        int currentLen = descr.length;
        CachingNode[] path = new CachingNode[currentLen + 1];
        path[0] = root;
        for (int i = 0; i < currentLen; i++) {
            path[i + 1] = path[i].getOrCreateChild(descr[i]);
        }
        return path;
    }

    public int[] getDescriptionForNode(Object node) {
        // The type check runs only when assertions are enabled.
        assert node instanceof CachingNode : texts[1];
        return buildDescription((CachingNode) node, 0);
    }
    
    /**
     * `clearNodes` resets nodes bottom-up and cuts their parent links before the root is swapped.
     * Nodes still held elsewhere become empty and detached.
     */
    public void clear() {
        clearNodes(root);
        root = CachingNode.createRoot();
    }

    private void clearNodes(CachingNode node) {
        Collection children = node.getChildren().values();
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            CachingNode child = (CachingNode) iter.next();
            clearNodes(child);
        }
        node.reset();
    }

    /**
     * The depth counts steps taken up from the node, so the root sizes the array to the full depth
     * and each level fills from the end. For path [2,0], the root returns int[2], its child writes
     * 2 at slot 0, and the node writes 0 at slot 1.
     */
    private int[] buildDescription(CachingNode node, int depth) {
        if (node == root) {
            return new int[depth];
        } 
        int[] pathDescription = buildDescription(node.getParent(), depth+1);
        int indexOfChild = node.getIndex();
        pathDescription[pathDescription.length - 1 - depth] = indexOfChild;
        return pathDescription;
    }


    public static class CachingNode {

        /**
         * Values survive invalidation; `validBits` alone tells whether a column is current.
         */
        private final Map<Integer, Object> values;
        
        private final BitSet validBits;
        
        private CachingNode parent;
        
        /**
         * Equals this node's key in its parent's children map, and is kept in step with it by
         * `shiftIndices` and `removeChildren`.
         */
        private int index;

        private Map<Integer, CachingNode> children;

        
        static CachingNode createRoot() {
            return new CachingNode(null, 0);
        }
        
        CachingNode(CachingNode parent, int index) {
            this.parent = parent;
            this.index = index;
            children = new LinkedHashMap<>();
            values = new LinkedHashMap<>();
            validBits = new BitSet();
        }
        
        /**
         * Storing a value also marks its column valid.
         */
        void setValue(Object value, int column) {
            values.put(Integer.valueOf(column), value);
            validBits.set(column);
        }
                      
        public Object getValueAt(int column) {
            return values.get(Integer.valueOf(column));
        }
        
        void invalidate(int column) {
            validBits.clear(column);
        }

        void invalidateAll() {
            validBits.clear();
        }

        boolean isValid(int column) {
            return validBits.get(column);
        }

        int getIndex() {
            return index;
        }

        CachingNode getParent() {
            return parent;
        }

        Map<Integer, CachingNode> getChildren() {
            return children;
        }

        CachingNode getOrCreateChild(int idx) {
            Integer idxKey = Integer.valueOf(idx);
            if(!children.containsKey(idxKey)) {
                CachingNode newNode = new CachingNode(this, idx);
                children.put(idxKey, newNode);
                return newNode;
            } else {
                return children.get(idxKey);
            }
        }
        
        /**
         * The sort works in place on the caller's array. The sorted indices are split into runs of
         * consecutive numbers, and each run is passed to `shiftIndices`. For [5,2,3], sorted to
         * [2,3,5], the loop calls `shiftIndices(2,3)` and then `shiftIndices(5,5)`.
         */
        void insertChildren(int[] insertedIndices) {
            int size = insertedIndices.length;
            if(size <= 0) {
                return;
            }
            
            Arrays.sort(insertedIndices);

            // make all indices between a previous index stored in previous and the next index one bigger
            int previous = insertedIndices[0];
            int insertStart = insertedIndices[0];
            for (int i = 0; i < size; i++) {
                // A value of -1 stands for no next index, so the last element always closes its
                // run.
                int next = (i + 1) < size ? insertedIndices[i + 1] : -1;
                if ((next != previous + 1) || (i + 1 == size)) {
                    // previous was the last in the range of one
                    // next is the first in the next range of one
                    shiftIndices(insertStart, previous);
                    insertStart = next;
                }
                previous = next;
            }
        }

        void shiftIndices(int start, int end) {
            int diff = end - start + 1;
            // A `HashMap` replaces the `LinkedHashMap`, so the children's iteration order no
            // longer follows insertion order from here on.
            Map newChildren = new HashMap();
            for (Iterator iter = children.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                Integer oldIdx = (Integer) entry.getKey();
                CachingNode child = (CachingNode) entry.getValue();
                if (oldIdx.intValue() < start) {
                    newChildren.put(oldIdx, child);
                } else {
                    // shift indices
                    int idx = oldIdx.intValue() + diff;
                    child.setIndex(idx);
                    newChildren.put(Integer.valueOf(idx), child);
                }
            }
            children = newChildren;
        }

        void removeChildren(int[] removedIndices) {
            int size = removedIndices.length;
            if(size <= 0) {
                return;
            }
            // This sort also works in place; `binarySearch` below needs the array sorted.
            Arrays.sort(removedIndices);

            for (int i = 0; i < size; i++) {
                // Removed keys are mapped to null so the loop below skips them. Indices without a
                // child only gain a null entry.
                children.put(Integer.valueOf(removedIndices[i]), null);
            }

            Map newChildren = new LinkedHashMap();
            int newIndex = 0;
            
            for (Iterator iter = children.keySet().iterator(); iter.hasNext();) {
                Integer oldIdx = (Integer) iter.next();
                CachingNode child = children.get(oldIdx);
                while (child != null) {
                    // For a key that was kept, `binarySearch` returns -(insertion point) - 1, so
                    // this gives the old index minus the number of removed indices below it. With
                    // [1,3] removed, child 4 gets -3, so 4 - 3 + 1 = 2.
                    newIndex = oldIdx.intValue() + Arrays.binarySearch(removedIndices, oldIdx.intValue()) + 1;
                    child.setIndex(newIndex);
                    newChildren.put(Integer.valueOf(newIndex), child);
                    newIndex++;
                    // This ends the while after one pass, so it acts as a null check.
                    child = null;
                }
            }
            children = newChildren;
        }

        void removeChildRange(int start, int end) {
            // The end is inclusive, so start 2 and end 4 remove [2,3,4]; with end one below start,
            // the array is empty and nothing changes.
            int size = end - start + 1;
            int[] indices = new int[size];
            for (int i = 0; i < size; i++) {
                indices[i] = start + i;
            }
            removeChildren(indices);
        }

        void reset() {
            // Only this node's children map is emptied; `clearNodes` handles the recursion into
            // children.
            removeAllChildren();
            invalidateAll();
            values.clear();
            parent = null;
            index = 0;
        }
        
        private void setIndex(int index) {
            this.index = index;
        }

        void removeAllChildren() {
            children.clear();
        }
        
        @Override
        public String toString() {
            // Only the column values are shown, not the validity bits or the children.
            return values.toString();
        }
    }

}
