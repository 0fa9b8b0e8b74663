package com.solvozo.base.client.dnd;

import com.solvozo.base.client.UISession;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.io.IOException;

public class DefaultDragSourceListener extends AbstractDragSourceListener {

    private int sourceActions;

    private Cursor noDropCursor;

    private Cursor copyDropCursor;

    private Cursor moveDropCursor;

    private Cursor linkDropCursor;

    private UITransferHandlerAdapter transferHandler;

    public DefaultDragSourceListener(UITransferHandlerAdapter transferHandler) {
        sourceActions = transferHandler.getSourceActions();
        noDropCursor = DragSource.DefaultCopyNoDrop;
        copyDropCursor = DragSource.DefaultCopyDrop;
        moveDropCursor = DragSource.DefaultMoveDrop;
        linkDropCursor = DragSource.DefaultLinkDrop;
        this.transferHandler = transferHandler;
    }

    /**
     * Gets the custom cursor to display when the action is not allowed.
     * 
     * @return the custom cursor to display.
     */
    public Cursor getNoDropCursor() {
        return noDropCursor;
    }

    /**
     * Sets a custom cursor to display when the action is not allowed.
     * 
     * @param noDropCursor the custom cursor to display.
     */
    public void setNoDropCursor(final Cursor noDropCursor) {
        this.noDropCursor = noDropCursor;
    }

    /**
     * Gets the custom cursor to display when a copy action is allowed.
     * 
     * @return the custom cursor to display.
     */
    public Cursor getCopyDropCursor() {
        return copyDropCursor;
    }

    /**
     * Sets a custom cursor to display when a copy action is allowed.
     * 
     * @param copyDropCursor the custom cursor to display.
     */
    public void setCopyDropCursor(final Cursor copyDropCursor) {
        this.copyDropCursor = copyDropCursor;
    }

    /**
     * Gets the custom cursor to display when a move action is allowed.
     * 
     * @return the custom cursor to display.
     */
    public Cursor getMoveDropCursor() {
        return moveDropCursor;
    }

    /**
     * Sets a custom cursor to display when a move action is allowed.
     * 
     * @param moveDropCursor the custom cursor to display.
     */
    public void setMoveDropCursor(final Cursor moveDropCursor) {
        this.moveDropCursor = moveDropCursor;
    }

    /**
     * Gets the custom cursor to display when a link action is allowed.
     * 
     * @return the custom cursor to display.
     */
    public Cursor getLinkDropCursor() {
        return linkDropCursor;
    }

    /**
     * Sets a custom cursor to display when a link action is allowed.
     * 
     * @param linkDropCursor the custom cursor to display.
     */
    public void setLinkDropCursor(final Cursor linkDropCursor) {
        this.linkDropCursor = linkDropCursor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
        updateCursor(dsde);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dragOver(DragSourceDragEvent dsde) {
        updateCursor(dsde);
        DnDContext.setDnDToExternalDropTarget(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dragExit(DragSourceEvent dse) {
        dse.getDragSourceContext().setCursor(noDropCursor);
    }

    /**
     * Updates the cursor according to whether the action is allowed or not. If the action is allowed, the copy, move or
     * link cursor is displayed according to the <code>DragSourceDragEvent</code>. If the action is not allowed, the no
     * drop cursor is displayed.
     * 
     * @param event the current drag event.
     */
    private void updateCursor(DragSourceDragEvent event) {
        int sourceDragEventDropAction = event.getDropAction();
        DragSourceContext dragSourceContext = event.getDragSourceContext();
        if ((sourceDragEventDropAction & sourceActions) == 0) {
            dragSourceContext.setCursor(noDropCursor);
            return;
        }
        if ((sourceDragEventDropAction & DnDConstants.ACTION_COPY) != 0) {
            dragSourceContext.setCursor(copyDropCursor);
            return;
        }
        if ((sourceDragEventDropAction & DnDConstants.ACTION_MOVE) != 0) {
            dragSourceContext.setCursor(moveDropCursor);
            return;
        }
        if ((sourceDragEventDropAction & DnDConstants.ACTION_LINK) != 0) {
            dragSourceContext.setCursor(linkDropCursor);
            return;
        }
        dragSourceContext.setCursor(noDropCursor);
    }
    
    private static final String errorMessage = decode("");

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        super.dragDropEnd(dsde);
        boolean toExternal = false;
        try {
            toExternal = DnDContext.isDnDToExternalDropTarget();
            if (toExternal) {
                Transferable dragTransferable = dsde.getDragSourceContext().getTransferable();
                final IDnDData draggedData = (IDnDData)dragTransferable.getTransferData(DataFlavor.DRAG_FLAVOR);
                transferHandler.handleDrop(dsde.getDropAction(), draggedData, null, !isSessionTransferable(dsde.getDragSourceContext().getTransferable()), true);
            }
        } catch (UnsupportedFlavorException e) {
            throw new IllegalStateException(errorMessage, e);
        } catch (IOException e) {
            throw new IllegalStateException(errorMessage, e);
        } finally {
            DnDContext.setDnDToExternalDropTarget(false);
        }
    }

    private boolean isSessionTransferable(final Transferable t) throws UnsupportedFlavorException, IOException {
        if (t.isDataFlavorSupported(DataFlavor.SESSION_FLAVOR)) {
            final UISession session = (UISession)t.getTransferData(DataFlavor.SESSION_FLAVOR);
            return transferHandler.getSession() == session;
        }
        return false;
    }

}
