/*
 * Keeps a sequence of sizes as an implicit balanced binary tree in one array: the slot at the
 * middle of each range holds its own size plus all sizes to its left within that range. Position
 * and index lookups and single-size updates walk one path of that tree. Inserting or removing
 * entries extracts the plain sizes, rearranges them and builds the tree again.
 */
package com.solvozo.base.application;

import java.io.Serializable;

public class SizeSequence implements Serializable {

    private static final long serialVersionUID = 1L;

    private int[] fTree;

    public SizeSequence() {
        fTree = new int[0];
    }

    public SizeSequence(int length) {
        this();
        insertEntries(0, length, 0);
    }

    public SizeSequence(int length, int value) {
        this();
        insertEntries(0, length, value);
    }

    public SizeSequence(int[] sizes) {
        this();
        setSizes(sizes);
    }

    public void setSizes(int[] sizes) {
        // When passed fTree itself the lengths match and the build runs in place, since each slot
        // is read as a raw size before it is overwritten.
        if (fTree.length != sizes.length) fTree = new int[sizes.length];
        buildTree(0, fTree.length, sizes);
    }

    private int buildTree(int low, int high, int[] sizes) {
        if (high <= low) return 0;
        // Example: sizes {2,3,4} leave slot 0 at 2, slot 1 at 2+3=5 and slot 2 at 4, and the call
        // returns the total 9.
        int middle = (low + high) / 2;
        fTree[middle] = sizes[middle] + buildTree(low, middle, sizes);
        return fTree[middle] + buildTree(middle + 1, high, sizes);
    }

    public int[] getSizes() {
        int[] sizes = new int[fTree.length];
        extractSizes(0, sizes.length, sizes);
        return sizes;
    }

    private int extractSizes(int low, int high, int[] sizes) {
        if (high <= low) return 0;
        int middle = (low + high) / 2;
        sizes[middle] = fTree[middle] - extractSizes(low, middle, sizes);
        return fTree[middle] + extractSizes(middle + 1, high, sizes);
    }

    public int getPosition(int index) {
        return positionOf(0, fTree.length, index);
    }

    private int positionOf(int low, int high, int index) {
        if (high <= low) return 0;
        int middle = (low + high) / 2;
        // Going right adds the middle slot; for {2,3,4}, getPosition(2) is 5 + 0 = 5.
        if (index <= middle) return positionOf(low, middle, index);
        return fTree[middle] + positionOf(middle + 1, high, index);
    }

    public int getIndex(int position) {
        return indexOfPosition(0, fTree.length, position);
    }

    private int indexOfPosition(int low, int high, int position) {
        // An empty range ends the search at low; for {2,3,4}, getIndex(6) goes right with 6-5=1,
        // then left because 1 is below 4, giving 2.
        if (high <= low) return low;
        int middle = (low + high) / 2;
        if (position < fTree[middle]) return indexOfPosition(low, middle, position);
        return indexOfPosition(middle + 1, high, position - fTree[middle]);
    }

    public int getSize(int index) {
        // Relies on getPosition(length) returning the total, so the last entry's size works too.
        return getPosition(index + 1) - getPosition(index);
    }

    public void setSize(int index, int size) {
        addToEntry(0, fTree.length, index, size - getSize(index));
    }

    private void addToEntry(int low, int high, int index, int delta) {
        if (high <= low) return;
        int middle = (low + high) / 2;
        // Only slots whose range low..middle contains index include that size, so only those on
        // the path get the delta.
        if (index > middle) {
            addToEntry(middle + 1, high, index, delta);
        } else {
            fTree[middle] += delta;
            addToEntry(low, middle, index, delta);
        }
    }

    public void insertEntries(int index, int count, int value) {
        // The new array first holds plain sizes (the prefix, count entries at value, then the
        // shifted tail) before setSizes turns it into the tree.
        int[] oldArray = getSizes();
        int oldLength = index;
        int newIndex = index + count;
        int newLength = fTree.length + count;
        fTree = new int[newLength];
        for (int i = 0; i < oldLength; i++) fTree[i] = oldArray[i];
        for (int i = index; i < newIndex; i++) fTree[i] = value;
        for (int i = newIndex; i < newLength; i++) fTree[i] = oldArray[i - count];
        setSizes(fTree);
    }

    public void removeEntries(int index, int count) {
        int[] oldArray = getSizes();
        int oldLength = index;
        int newLength = fTree.length - count;
        fTree = new int[newLength];
        for (int i = 0; i < oldLength; i++) fTree[i] = oldArray[i];
        for (int i = index; i < newLength; i++) fTree[i] = oldArray[i + count];
        setSizes(fTree);
    }

}
