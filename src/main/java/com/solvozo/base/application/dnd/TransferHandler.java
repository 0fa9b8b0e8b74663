package com.solvozo.base.application.dnd;

import com.solvozo.base.application.ULCComponent;

import java.io.Serializable;

/**
 * Handles the transfer of data to and from a component by drag and drop. The actions are those of the client's drag
 * and drop: NONE, COPY, MOVE or both.
 */
public abstract class TransferHandler implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int COPY = 1;
    public static final int MOVE = 2;
    public static final int COPY_OR_MOVE = COPY | MOVE;

    public static int checkCount;

    public static boolean checkFlag;

    /**
     * @return the actions the component supports as drag source; none by default
     */
    public int getSourceActions(ULCComponent c) {
        return NONE;
    }

    /**
     * @return the actions the component accepts as drop target; copy and move by default
     */
    public int getTargetActions(ULCComponent c) {
        return COPY_OR_MOVE;
    }

    /**
     * Imports the dropped data into the target component.
     *
     * @return true if the data was imported
     */
    public abstract boolean importData(ULCComponent targetComponent, Transferable transferable);

    /**
     * Called on the drag source once the drop is done.
     */
    public abstract void exportDone(ULCComponent sourceComponent, Transferable transferable, int action);
}
