package com.solvozo.base.client.dnd;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Recognizes a drag of the selection of a component. The component hands each of its mouse events to
 * {@link #isBlockingMouseEvent(MouseEvent)} before processing it: a press inside the selection is held back (so that
 * the selection stays as it is while dragging) and handed on when the button is released without a drag.
 */
public class DefaultDragGestureRecognizer extends DragGestureRecognizer {

    private static final long serialVersionUID = 1L;

    private MouseEvent pendingPress;

    private boolean dragging;

    private boolean redispatching;

    public DefaultDragGestureRecognizer(DragSource dragSource, Component component, int sourceActions,
                                        DragGestureListener dragGestureListener) {
        super(dragSource, component, sourceActions, dragGestureListener);
    }

    @Override
    protected void registerListeners() {
        // the component calls isBlockingMouseEvent for each of its mouse events
    }

    @Override
    protected void unregisterListeners() {
    }

    /**
     * Tracks the mouse event and tells whether the component must not process it.
     * 
     * @param e a mouse event of the component
     * @return <code>true</code> if the event belongs to a (possible) drag and must not be processed
     */
    public boolean isBlockingMouseEvent(MouseEvent e) {
        if (redispatching || getSourceActions() == DnDConstants.ACTION_NONE) {
            return false;
        }
        switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                resetRecognizer();
                dragging = false;
                pendingPress = null;
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1 && !e.isShiftDown()
                        && !e.isControlDown() && !e.isMetaDown() && isInSelection(e.getPoint())) {
                    pendingPress = e;
                    appendEvent(e);
                    return true;
                }
                return false;
            case MouseEvent.MOUSE_DRAGGED:
                if (pendingPress == null) {
                    return false;
                }
                if (!dragging && isBeyondThreshold(pendingPress.getPoint(), e.getPoint())) {
                    dragging = true;
                    appendEvent(e);
                    fireDragGestureRecognized(getDragAction(e), pendingPress.getPoint());
                }
                return true;
            case MouseEvent.MOUSE_RELEASED:
                if (pendingPress == null) {
                    return false;
                }
                MouseEvent press = pendingPress;
                pendingPress = null;
                boolean dragged = dragging;
                dragging = false;
                resetRecognizer();
                if (!dragged) {
                    redispatch(press);
                    return false;
                }
                return true;
            case MouseEvent.MOUSE_CLICKED:
                return dragging;
            default:
                return false;
        }
    }

    private void redispatch(MouseEvent press) {
        redispatching = true;
        try {
            press.getComponent().dispatchEvent(new MouseEvent(press.getComponent(), press.getID(), press.getWhen(),
                    press.getModifiersEx(), press.getX(), press.getY(), press.getClickCount(), press.isPopupTrigger(),
                    press.getButton()));
        } finally {
            redispatching = false;
        }
    }

    private boolean isInSelection(Point point) {
        DragGestureListener listener = dragGestureListener;
        if (listener instanceof AbstractDragGestureListener) {
            AbstractDragGestureListener dragListener = (AbstractDragGestureListener) listener;
            return dragListener.isDragEnabled() && dragListener.isInSelection(point);
        }
        return true;
    }

    private static boolean isBeyondThreshold(Point from, Point to) {
        int threshold = DragSource.getDragThreshold();
        return Math.abs(to.x - from.x) > threshold || Math.abs(to.y - from.y) > threshold;
    }

    private int getDragAction(MouseEvent e) {
        int actions = getSourceActions();
        int modifiers = e.getModifiersEx();
        int action;
        if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0) {
            action = DnDConstants.ACTION_COPY;
        } else if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0) {
            action = DnDConstants.ACTION_MOVE;
        } else {
            action = (actions & DnDConstants.ACTION_MOVE) != 0 ? DnDConstants.ACTION_MOVE : DnDConstants.ACTION_COPY;
        }
        return (actions & action) != 0 ? action : actions;
    }
}
