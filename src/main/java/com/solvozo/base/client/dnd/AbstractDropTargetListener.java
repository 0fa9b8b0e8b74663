/*
 * Decides whether a drag over a component may drop, and hands accepted drops to a transfer handler
 * adapter. A drag is accepted when its drop action matches the adapter's target actions and the
 * transferable offers one of three flavors. An accepted dragEnter saves component state through a
 * subclass hook and sets a flag, so dragExit knows to restore it. While an accepted drag hovers, a
 * one-shot 500 ms timer raises the component's window, and every drag event redraws the drag image
 * at the pointer's screen position. Subclasses supply the drop-side data, the state hooks and
 * insertion-location updates.
 */
package com.solvozo.base.client.dnd;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.client.UISession;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public abstract class AbstractDropTargetListener implements DropTargetListener {

    /**
     * Supplies the allowed target actions, the session used to tell own-session transfers apart,
     * and the drop handling; the constructor asserts it is non-null.
     */
    private final UITransferHandlerAdapter transferHandlerAdapter;

    /**
     * Created lazily in dragOver and replaced only when absent or already finished, so a stream of
     * dragOver events does not keep restarting the countdown.
     */
    private Timer raiseTimer;

    /**
     * Indicate whether internal state was stored previously.
     */
    private boolean stateSaved;

    /**
     * Decoded once at class load: index 1 is the constructor's assertion message, 2 the
     * drop-failure message and 0 the prefix of the unsupported-flavor message.
     */
    private static final String[] messages = { decode(""), decode(""), decode("") };

    /**
     * XORs each char with one of five keys chosen by its index mod 5, so indexes 0 and 5 share a
     * key; XOR twice with the same keys returns the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public AbstractDropTargetListener(UITransferHandlerAdapter transferHandlerAdapter) {
        super();
        AssertUtilities.assertNotNull(transferHandlerAdapter, messages[1]);
        this.transferHandlerAdapter = transferHandlerAdapter;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        // Only an accepted drag saves state, so the flag tells dragExit whether anything needs
        // restoring; the drag image is updated either way.
        if (acceptOrReject(dtde)) {
            // Store state to be restored at dragExit or drop
            stateSaved = true;
            saveComponentState(getComponentFromEvent(dtde));
        }
        updateDragImage(dtde);
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
        // Stops a pending raise so the window is not brought forward after the pointer has left.
        if (raiseTimer != null) {
            raiseTimer.stop();
        }
        // restore state altered in dragEnter or dragOver
        if (stateSaved) {
            restoreComponentState(getComponentFromEvent(dte));
            stateSaved = false;
        }
        DragImageContext.eraseDragImage();
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        if (acceptOrReject(dtde)) {
            final Component component = getComponentFromEvent(dtde);
            // Example: a timer started at the first dragOver fires 500 ms later even while
            // dragOver keeps arriving; a new one starts only after it has fired, capturing the
            // component of that event.
            if (raiseTimer == null || !raiseTimer.isRunning()) {
                raiseTimer = new Timer(500, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The component may not sit inside a window, in which case nothing is
                        // raised.
                        Window ancestorOfClass = (Window)SwingUtilities.getAncestorOfClass(Window.class, component);
                        if (ancestorOfClass == null) {
                            return;
                        }
                        ancestorOfClass.toFront();
                    }
                });
                raiseTimer.setRepeats(false);
                raiseTimer.start();
            }
            updateInsertionLocation(component, dtde.getLocation());
        }
        updateDragImage(dtde);
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
        // Re-checks acceptance when the user changes the action, for example with modifier keys;
        // no state is saved here.
        acceptOrReject(dtde);
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        // If performDrop throws, the exception propagates and restoreComponentStateForDrop is
        // skipped.
        performDrop(dtde);
        restoreComponentStateForDrop(getComponentFromEvent(dtde));
    }

    /**
     * Bitwise overlap test: a move (2) against copy-or-move (3) gives 2 and is allowed, while a
     * move against copy alone (1) gives 0 and is rejected.
     */
    private boolean isActionAllowed(final int dropAction) {
        final int targetActions = transferHandlerAdapter.getTargetActions();
        return (dropAction & targetActions) != 0;
    }

    protected boolean acceptOrReject(DropTargetDragEvent dtde) {
        final int dropAction = dtde.getDropAction();
        if (isActionAllowed(dropAction) && isDataFlavorSupported(dtde)) {
            dtde.acceptDrag(dropAction);
            return true;
        }
        dtde.rejectDrag();
        return false;
    }

    /**
     * The session flavor is not required here, so drags from other sessions, plain text and file
     * lists are all accepted.
     */
    protected boolean isDataFlavorSupported(DropTargetDragEvent dtde) {
        final Transferable t = dtde.getTransferable();
        return t.isDataFlavorSupported(DataFlavor.DRAG_FLAVOR)
            || t.isDataFlavorSupported(DataFlavor.EXTERNAL_FLAVOR)
            || t.isDataFlavorSupported(DataFlavor.FILE_LIST_FLAVOR);
    }

    private void performDrop(DropTargetDropEvent dtde) {
        try {
            // Accepted before the transferable is read, as the AWT drop sequence expects.
            dtde.acceptDrop(dtde.getDropAction());
            final IDnDData droppingData = createDropData(dtde);
            final IDnDData droppedData = createDragData(dtde);
            // Clears the flag that the drag source's dragDropEnd checks, so the same drop is not
            // handled again as an external one.
            DnDContext.setDnDToExternalDropTarget(false);
            // The fourth argument is true when the transferable is not from this adapter's
            // session; the last false marks a drop onto this target.
            transferHandlerAdapter.handleDrop(dtde.getDropAction(), droppedData, droppingData, !isSessionTransferable(dtde.getTransferable()), false);
            dtde.dropComplete(true);
        } catch (Exception e) {
            dtde.dropComplete(false);
            throw new IllegalStateException(messages[2], e);
        }
    }

    /**
     * Flavors are tried in order: the drag flavor from the same session, then string, then file
     * list. A drag flavor from another session falls through to the external flavors. With none of
     * them an IllegalArgumentException lists the offered flavors.
     */
    protected IDnDData createDragData(DropTargetDropEvent dtde) throws UnsupportedFlavorException, IOException {
        final Transferable t = dtde.getTransferable();
        if (isSessionTransferable(t) && t.isDataFlavorSupported(DataFlavor.DRAG_FLAVOR)) {
            return (IDnDData)t.getTransferData(DataFlavor.DRAG_FLAVOR);
        } else if (t.isDataFlavorSupported(DataFlavor.EXTERNAL_FLAVOR)) {
            final Object droppedData = t.getTransferData(DataFlavor.EXTERNAL_FLAVOR);
            // Null transfer data yields a null textual representation.
            return new DnDExternalData(droppedData != null ? droppedData.toString() : null);
        } else if (t.isDataFlavorSupported(DataFlavor.FILE_LIST_FLAVOR)) {
            return DnDExternalData.fromFileList((List<File>)t.getTransferData(DataFlavor.FILE_LIST_FLAVOR));
        }
        throw new IllegalArgumentException(messages[0] + Arrays.asList(t.getTransferDataFlavors()));
    }

    /**
     * Compares by identity: the payload must be the very UISession instance the adapter returns.
     */
    private boolean isSessionTransferable(final Transferable t) throws UnsupportedFlavorException, IOException {
        if (t.isDataFlavorSupported(DataFlavor.SESSION_FLAVOR)) {
            final UISession session = (UISession)t.getTransferData(DataFlavor.SESSION_FLAVOR);
            return transferHandlerAdapter.getSession() == session;
        }
        return false;
    }

    /**
     * Builds the target-side data that performDrop passes to handleDrop as the dropping data.
     */
    protected abstract IDnDData createDropData(DropTargetDropEvent dtde);

    protected abstract void saveComponentState(final Component dropTargetComponent);

    protected abstract void restoreComponentState(final Component dropTargetComponent);

    protected abstract void restoreComponentStateForDrop(final Component dropTargetComponent);

    protected abstract void updateInsertionLocation(Component component, Point location);

    private Component getComponentFromEvent(final DropTargetEvent dropTargetEvent) {
        return dropTargetEvent.getDropTargetContext().getComponent();
    }

    /**
     * Copies the event location so the screen conversion does not alter the event's own point.
     */
    private void updateDragImage(DropTargetDragEvent dtde) {
        final Point p = new Point(dtde.getLocation());
        SwingUtilities.convertPointToScreen(p, getComponentFromEvent(dtde));
        DragImageContext.drawDragImage(p);
    }
}
