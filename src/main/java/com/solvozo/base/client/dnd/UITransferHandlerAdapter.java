package com.solvozo.base.client.dnd;

import com.solvozo.base.client.UIProxy;
import com.solvozo.base.shared.internal.Anything;

/**
 * The client side of a transfer handler: knows the drag and drop actions of its component and reports each drop
 * to the server.
 */
public class UITransferHandlerAdapter extends UIProxy {

    private static final String[] keys = { "", "", "", "", "", "", "", "" };

    private int sourceActions;

    private int targetActions;

    @Override
    protected Object createBasicObject(Object[] args) {
        return this;
    }

    public int getSourceActions() {
        return sourceActions;
    }

    public void setSourceActions(int sourceActions) {
        this.sourceActions = sourceActions;
    }

    public int getTargetActions() {
        return targetActions;
    }

    public void setTargetActions(int targetActions) {
        this.targetActions = targetActions;
    }

    /**
     * Reports a drop to the server.
     * 
     * @param action the drop action
     * @param dragData the dropped data
     * @param dropData the data of the drop location, <code>null</code> for a drop outside the session
     * @param external <code>true</code> if the dropped data comes from outside the session
     * @param toExternalTarget <code>true</code> if the data was dropped outside the session
     */
    public void handleDrop(int action, IDnDData dragData, IDnDData dropData, boolean external, boolean toExternalTarget) {
        Anything args = new Anything();
        args.put(keys[1], Integer.valueOf(action));
        args.put(keys[2], Boolean.valueOf(external));
        args.put(keys[3], Boolean.valueOf(toExternalTarget));
        if (dropData != null) {
            args.put(keys[4], dropData.getComponent());
            args.put(keys[5], dropData.toAnything());
        }
        if (dragData != null) {
            args.put(keys[6], dragData.getComponent());
            args.put(keys[0], dragData.toAnything());
        }
        sendULC(keys[7], args);
    }
}
