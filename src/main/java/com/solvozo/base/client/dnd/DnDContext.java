package com.solvozo.base.client.dnd;

/**
 * Holds whether the current drag has left the session's drop targets, i.e. will end on an external target.
 */
final class DnDContext {

    private static boolean dnDToExternalDropTarget;

    private DnDContext() {
    }

    static boolean isDnDToExternalDropTarget() {
        return dnDToExternalDropTarget;
    }

    static void setDnDToExternalDropTarget(boolean toExternal) {
        dnDToExternalDropTarget = toExternal;
    }
}
