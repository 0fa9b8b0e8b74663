package com.solvozo.base.client.dnd;

import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;

/**
 * Base class of the listeners to the drags started by a component: removes the drag image when the drag ends.
 */
public abstract class AbstractDragSourceListener implements DragSourceListener {

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        DragImageContext.clear();
    }
}
