/*
 * Starts a drag when a gesture is recognized on a component. It checks the subclass's enable and
 * position tests, asks for the data and the drag image, and records the image in DragImageContext.
 * It also resets the external-target flag in DnDContext before starting the drag with a
 * SessionTransferable. The shared drag source listener clears the image when the drag ends.
 * DefaultDragGestureRecognizer also calls isDragEnabled and isInSelection to decide whether a
 * mouse press is held back.
 */
package com.solvozo.base.client.dnd;

import com.solvozo.base.client.UISession;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a drag of the data a component creates when a drag gesture is recognized on it.
 */
public abstract class AbstractDragGestureListener implements DragGestureListener {

    /**
     * Passed to every startDrag; its dragDropEnd clears the image stored in DragImageContext.
     */
    private final AbstractDragSourceListener dragSourceListener;

    private final UISession session;

    protected AbstractDragGestureListener(AbstractDragSourceListener dragSourceListener, UISession session) {
        this.dragSourceListener = dragSourceListener;
        this.session = session;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        Point origin = dge.getDragOrigin();
        // Both checks run before any static drag state is changed, so a refused gesture leaves the
        // previous state as it is.
        if (!isDragEnabled() || !isDragPossibleAt(origin)) {
            return;
        }
        IDnDData data = createDragData();
        // No data means nothing to drag; the image is then not even created.
        if (data == null) {
            return;
        }
        DragImage dragImage = createDragImage(origin);
        // setDragImage first disposes any window left over from an earlier drag; the image stored
        // may be null.
        DragImageContext.setDragImage(dragImage);
        // The static flag may still be true from the previous drag, so each new drag starts as
        // internal.
        DnDContext.setDnDToExternalDropTarget(false);
        Transferable transferable = new SessionTransferable(data, session);
        try {
            // The image is passed to the platform only where it draws drag images; otherwise
            // DragImageContext shows it in its own window.
            if (dragImage != null && dragImage.getImage() != null && DragSource.isDragImageSupported()) {
                Point offset = dragImage.getOffset();
                // startDrag expects the image corner relative to the cursor, the opposite of the
                // stored offset: offset (10, 5) puts the image at (-10, -5), keeping the cursor on
                // the same image point.
                dge.startDrag(null, dragImage.getImage(), new Point(-offset.x, -offset.y), transferable, dragSourceListener);
            } else {
                dge.startDrag(null, transferable, dragSourceListener);
            }
        } catch (InvalidDnDOperationException e) {
            // A drag that fails to start gets no dragDropEnd, so the image is cleared here
            // instead.
            DragImageContext.clear();
        }
    }

    public AbstractDragSourceListener getDragSourceListener() {
        return dragSourceListener;
    }

    protected abstract IDnDData createDragData();

    protected abstract DragImage createDragImage(Point dragOrigin);

    public abstract boolean isDragEnabled();

    public abstract boolean isDragPossibleAt(Point mouseDownPoint);

    public abstract boolean isInSelection(Point mouseDownPoint);

    /**
     * Carries the dragged data, the session it comes from and its text.
     */
    private static class SessionTransferable implements Transferable {

        private final IDnDData data;
        private final UISession session;

        SessionTransferable(IDnDData data, UISession session) {
            this.data = data;
            this.session = session;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            // Null constants and duplicates are skipped while keeping the order drag, session,
            // external.
            List<DataFlavor> flavors = new ArrayList<DataFlavor>();
            for (DataFlavor flavor : new DataFlavor[] { com.solvozo.base.client.dnd.DataFlavor.DRAG_FLAVOR,
                    com.solvozo.base.client.dnd.DataFlavor.SESSION_FLAVOR, com.solvozo.base.client.dnd.DataFlavor.EXTERNAL_FLAVOR }) {
                if (flavor != null && !flavors.contains(flavor)) {
                    flavors.add(flavor);
                }
            }
            return flavors.toArray(new DataFlavor[flavors.size()]);
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            if (flavor == null) {
                return false;
            }
            for (DataFlavor supported : getTransferDataFlavors()) {
                if (supported.equals(flavor)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            // External targets receive the data's text, internal ones the data object and its
            // session; any other or null flavor throws UnsupportedFlavorException.
            if (flavor != null && flavor.equals(com.solvozo.base.client.dnd.DataFlavor.DRAG_FLAVOR)) {
                return data;
            }
            if (flavor != null && flavor.equals(com.solvozo.base.client.dnd.DataFlavor.SESSION_FLAVOR)) {
                return session;
            }
            if (flavor != null && flavor.equals(com.solvozo.base.client.dnd.DataFlavor.EXTERNAL_FLAVOR)) {
                return data.toString();
            }
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
