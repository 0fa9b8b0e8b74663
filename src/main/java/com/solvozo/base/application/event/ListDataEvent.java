package com.solvozo.base.application.event;

import java.util.EventObject;

public class ListDataEvent extends EventObject {

    /**
     * Identifies one or more changes in the lists contents.
     */
    public static final int CONTENTS_CHANGED = 0;

    /**
     * Identifies the addition of one or more contiguous items to the list
     */
    public static final int INTERVAL_ADDED = 1;

    /**
     * Identifies the removal of one or more contiguous items from the list
     */
    public static final int INTERVAL_REMOVED = 2;

    private static final long serialVersionUID = 1L;

    public int getType() {
        return type;
    }

    public int getIndex0() {
        return index0;
    }

    public int getIndex1() {
        return index1;
    }

    public ListDataEvent(Object source, int type, int index0, int index1) {
        super(source);
        this.type = type;
        this.index0 = index0;
        this.index1 = index1;
    }

    private int index0;

    private int index1;

    private int type;
}
