/*
 * Server-side list component that shows the rows of an IListModel and keeps the list's selection,
 * rendering properties and drag-and-drop settings in step with its client-side counterpart through
 * setStateUI and invokeUI calls. Plain arrays and java.util.List values are wrapped in small
 * read-only list models, and an inner data listener moves the selection when rows are inserted or
 * removed. Cell renderers are run on the server: preloadCells and the dispatcher's row requests
 * build four renderer components per row, pass them through a template storage and send them to
 * the client. The constructor must create the selection model, template storage and data listener
 * before setModel runs, because setModel uses all three.
 */
package com.solvozo.base.application;

import com.valnevo.common.ArrayUtilities;
import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.dnd.DnDListData;
import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IListDataListener;
import com.solvozo.base.application.event.IListSelectionListener;
import com.solvozo.base.application.event.ListDataEvent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.CellComponentTemplateStorage;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.IModelAdapterProvider;
import com.solvozo.base.server.ULCListModelAdapter;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.dnd.IDnDComponent;
import com.solvozo.base.server.dnd.ULCTransferHandlerAdapter;
import com.solvozo.base.shared.internal.Anything;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List showing the elements of an underlying IListModel.
 */
public class ULCList extends ULCComponent implements IDnDComponent
{
    private static final long serialVersionUID = 1;

    /**
     * Cell height used when dividing the screen height in uploadStateUI while no fixed cell height
     * is set; the initial visible row count is a separate value of 8.
     */
    private static final int defaultRowCount = 12;
    
    private ULCListSelectionModel selectionModel;
    /**
     * Cache of renderer templates; setModel clears it on every call, so templates never outlive a
     * model switch.
     */
    private CellComponentTemplateStorage templateStorage;
    /**
     * Registered on whichever model is current; setModel moves it from the old model to the new
     * one.
     */
    private SelectionUpdatingDataListener dataListener;
    private IListModel model;
    /**
     * Adapter for the current model, replaced by createModelAdapter each time a different model is
     * set; preloadCells loads rows through it.
     */
    protected ULCListModelAdapter fModelAdapter;
    private IListCellRenderer cellRenderer;
    private Color selectionBackground;
    private Color selectionForeground;
    private int fixedCellHeight;
    private int fixedCellWidth;
    private int visibleRowCount;
    private String actionCommand;
    private Object prototypeCellValue;
    private boolean dragEnabled;
    private TransferHandler transferHandler;
    /**
     * Built from the transfer handler's source and target actions and sent to the client whenever
     * the handler changes.
     */
    private ULCTransferHandlerAdapter transferHandlerAdapter;

    // Scrambled string constants, decoded once when the class is loaded.
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with one of five masks picked by its position modulo 5, and the
     * resulting string is interned.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 90;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Read-only model over an array; it never fires data events, so later writes to the array are
     * not reported to the list.
     */
    private static class ArrayListModel extends AbstractListModel
    {
        private static final long serialVersionUID = 1;

        private static final String ERROR_MESSAGE = decode("");

        private Object[] items;

        private static String decode(String s)
        {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int mask;
                switch (i % 5)
                {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 32;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        /**
         * A null array is rejected unless ULCProxy.skipChecks is set.
         */
        public ArrayListModel(Object[] items)
        {
            if (ULCProxy.skipChecks)
            {
                return;
            }
            if (items == null)
            {
                throw new IllegalArgumentException(ERROR_MESSAGE);
            }
            this.items = items;
        }

        @Override
        public int getSize()
        {
            return items.length;
        }

        @Override
        public Object getElementAt(int index)
        {
            return items[index];
        }
    }

    /**
     * Read-only model that reads the given List on each getSize and getElementAt call, with no
     * event support, so changes made to the List afterwards are seen only when rows are read
     * again.
     */
    private static class ListBackedListModel extends AbstractListModel
    {
        private static final long serialVersionUID = 1L;

        private static final String ERROR_MESSAGE = decode("");

        private List items;

        private static String decode(String s)
        {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int mask;
                switch (i % 5)
                {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        ListBackedListModel(List l)
        {
            if (ULCProxy.skipChecks)
            {
                return;
            }
            if (l == null)
            {
                throw new IllegalArgumentException(ERROR_MESSAGE);
            }
            items = l;
        }

        @Override
        public int getSize()
        {
            return items.size();
        }

        @Override
        public Object getElementAt(int index)
        {
            return items.get(index);
        }
    }

    /**
     * Keeps selected indices aligned with model rows: rows inserted ahead of a selection shift it
     * down, and removed rows drop out of it. Content changes leave the selection as it is.
     */
    private class SelectionUpdatingDataListener implements IListDataListener
    {        
        private static final long serialVersionUID = 1L;
                
        @Override
        public void contentsChanged(final ListDataEvent evt)
        {
        }

        @Override
        public void intervalAdded(final ListDataEvent evt)
        {
            if (selectionModel != null)
            {
                // The event may report its bounds in either order, so they are normalised first;
                // for index0 5 and index1 3, start is 3 and the count passed on is 5 - 3 + 1 = 3.
                final int start = Math.min(evt.getIndex0(), evt.getIndex1());
                final int end = Math.max(evt.getIndex0(), evt.getIndex1());
                selectionModel.insertIndexInterval(start, end - start + 1, true);
            }
        }

        @Override
        public void intervalRemoved(final ListDataEvent evt)
        {
            if (ULCProxy.skipChecks || selectionModel != null)
            {
                selectionModel.removeIndexInterval(evt.getIndex0(), evt.getIndex1());
            }
        }
    }

    /**
     * Starts with an empty list: the empty array reaches ULCList(List) and is wrapped in a
     * ListBackedListModel.
     */
    public ULCList()
    {
        this(ArrayUtilities.OBJECT_EMPTY_ARRAY);
    }

    /**
     * Unless skipChecks is set, a null model is rejected. The defaults assigned here (no renderer,
     * fixed sizes -1, 8 visible rows, drag off, client colours for selection) are the same
     * defaults uploadStateUI compares against.
     */
    public ULCList(IListModel _model)
    {
        if (ULCProxy.skipChecks)
        {
            return;
        }
        if (_model == null)
        {
            throw new IllegalArgumentException(STRINGS[15]);
        }
        // Created before setModel, which clears the selection at its end.
        selectionModel = createSelectionModel();
        selectionForeground = ClientContext.getColor(STRINGS[5]);
        selectionBackground = ClientContext.getColor(STRINGS[6]);
        cellRenderer = null;
        fixedCellHeight = -1;
        fixedCellWidth = -1;
        visibleRowCount = 8;
        actionCommand = null;
        prototypeCellValue = null;
        dragEnabled = false;

        // The listener and the template storage must exist before setModel, which registers the
        // one and clears the other.
        dataListener = new SelectionUpdatingDataListener();
        this.templateStorage = new CellComponentTemplateStorage();
        setModel(_model);
        // At this point no handler is set, so the fresh default always differs from the current
        // one and its adapter is sent.
        setTransferHandler(createDefaultTransferHandler());
        setAutoscrolls(true);
    }

    /**
     * Arrays.asList gives a fixed-size view backed by the array, so this path uses
     * ListBackedListModel, while setListData(Object[]) uses ArrayListModel.
     */
    public ULCList(Object[] listData)
    {
        this(Arrays.asList(listData));
    }

    public ULCList(List listData)
    {
        this(new ListBackedListModel(listData));
    }

    public void addActionListener(IActionListener listener)
    {
        addListener(STRINGS[3], listener);
    }

    public void addListSelectionListener(IListSelectionListener listener)
    {
        selectionModel.addListSelectionListener(listener);
    }

    /**
     * Both ends are checked against the model size before the selection model sees them, so an
     * out-of-range end throws IllegalArgumentException.
     */
    public void addSelectionInterval(int i0, int i1)
    {
        checkIndex(i0);
        checkIndex(i1);
        selectionModel.addSelectionInterval(i0, i1);
    }

    public void clearSelection()
    {
        selectionModel.clearSelection();
    }

    @Override
    protected ActionEvent createActionEvent(String defaultCommand, int when)
    {
        // The command set through setActionCommand wins; while it is null the caller's default
        // command is used.
        String command = getActionCommand();
        if (!ULCProxy.skipChecks && command == null)
        {
            command = defaultCommand;
        }
        return super.createActionEvent(command, when);
    }

    protected ULCListSelectionModel createSelectionModel()
    {
        return new ULCListSelectionModel();
    }

    /**
     * Sends the scroll request to the client twice: once right away, and once more when a
     * non-repeating polling timer with zero delay fires.
     */
    public void ensureIndexIsVisible(final int index)
    {
        ensureVisibleOnClient(index);
        final ULCPollingTimer timer = new ULCPollingTimer(0, new IActionListener()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event) {                
                ensureVisibleOnClient(index);
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    private void ensureVisibleOnClient(int index)
    {
        invokeUI(STRINGS[16], new Object[] { new Integer(index) });
    }

    /**
     * Loads rows firstRow to lastRow inclusive into the model adapter, uploads, and then, only
     * when a cell renderer is set, sends rendered components for the same range.
     */
    public void preloadCells(int firstRow, int lastRow)
    {
        AssertUtilities.assertPositiveIntRange(firstRow, lastRow);
        fModelAdapter.preloadCells(firstRow, lastRow);
        upload();
        if (!ULCProxy.skipChecks && getCellRenderer() == null)
        {
            return;
        }
        requestCellRendererComponents(new int[] { firstRow, lastRow });
    }

    /**
     * An empty model preloads nothing; a model of 5 rows preloads rows 0 to 4.
     */
    public void preloadAllCells()
    {
        int count = model.getSize();
        if (!ULCProxy.skipChecks)
        {
            if (count == 0)
            {
                return;
            }
            preloadCells(0, count - 1);
        }
    }

    /**
     * Expects rows as {first, last}, both inclusive. Each row yields four components in a fixed
     * order: selected with focus, selected, focused, and neither. For rows {2, 4} that is 3 rows
     * and 12 components, which is why the list is sized to (end - start + 1) * 4.
     */
    protected void requestCellRendererComponents(final int[] rows)
    {
        final int start = rows[0];
        final int end = rows[1];
        final List components = new ArrayList((end - start + 1) * 4);
        for (int i=start; i<=end; i++)
        {
            Object v = getModel().getElementAt(i);
            components.add(createRendererComponent(this, v, true, true, i));
            components.add(createRendererComponent(this, v, true, false, i));
            components.add(createRendererComponent(this, v, false, true, i));
            components.add(createRendererComponent(this, v, false, false, i));
        }
        invokeUI(STRINGS[18], new Object[]{rows, components});
    }

    @Override
    protected String typeString()
    {
        return STRINGS[2];
    }

    /**
     * Each property goes out together with the default the constructor assigns. After the
     * prototype cell, the code preloads as many rows as fit on the screen.
     */
    @Override
    protected void uploadStateUI()
    {
        super.uploadStateUI();
        setStateUI(STRINGS[0], false, cellRenderer != null);
        setStateUI(STRINGS[13], null, fModelAdapter);
        setStateUI(STRINGS[10], ClientContext.getColor(STRINGS[5]), selectionForeground);
        setStateUI(STRINGS[9], ClientContext.getColor(STRINGS[6]), selectionBackground);
        setStateUI(STRINGS[7], null, selectionModel);
        setStateUI(STRINGS[11], -1, fixedCellHeight);
        setStateUI(STRINGS[8], -1, fixedCellWidth);
        setStateUI(STRINGS[12], 8, visibleRowCount);
        setStateUI(STRINGS[14], false, dragEnabled);
        setStateUI(STRINGS[4], null, transferHandlerAdapter);

        // The prototype travels with its rendered component, which is null when no renderer is
        // set.
        if (!ULCProxy.skipChecks && prototypeCellValue != null)
        {
            setCompositeStateUI(STRINGS[1], new Object[] { prototypeCellValue, createPrototypeComponent(prototypeCellValue) });
        }
        // An empty model stops here, so nothing is preloaded.
        final int size = getModel().getSize();
        int maxVisibleCount = size;
        if (!ULCProxy.skipChecks)
        {
            if (size <= 0)
            {
                return;
            }
            maxVisibleCount = ClientContext.getScreenHeight();
        }
        // Without a fixed height the cell height is taken as defaultRowCount; for example, a
        // screen height of 900 gives 900 / 12 = 75.
        final int cellHeight = (!ULCProxy.skipChecks && fixedCellHeight == -1) ? defaultRowCount : fixedCellHeight;
        // The count is capped at the last row index. With 75 rows fitting and 40 rows in the
        // model, min(75, 39) gives 39 and preloads rows 0 to 39; with 200 rows it preloads rows 0
        // to 75.
        int rows = Math.min(maxVisibleCount / cellHeight, size - 1);
        preloadCells(0, rows);
    }

    @Override
    protected String getPropertyPrefix()
    {
        return STRINGS[17];
    }
    
    /**
     * Renders the value as row 0, neither selected nor focused, or returns null when no renderer
     * is set.
     */
    private IRendererComponent createPrototypeComponent(Object v)
    {
        if (!ULCProxy.skipChecks && cellRenderer == null)
        {
            return null;
        }
        return createRendererComponent(this, v, false, false, 0);
    }

    /**
     * With checks on, an index must lie between 0 and size - 1; an index at or above the size is
     * rejected whether or not checks are on.
     */
    private void checkIndex(int index) throws IllegalArgumentException
    {
        if ((!ULCProxy.skipChecks && index < 0) || index >= model.getSize())
        {
            throw new IllegalArgumentException(STRINGS[19]);
        }
    }

    /**
     * Asks the cell renderer for a component and returns what the template storage gives back for
     * it; callers must make sure a renderer is set.
     */
    private IRendererComponent createRendererComponent(ULCList list, Object o, boolean isSelected, boolean cellHasFocus, int index)
    {
        final IRendererComponent rendererComponent = getCellRenderer().getListCellRendererComponent(list, o, isSelected, cellHasFocus, index);
        return (IRendererComponent) templateStorage.getTemplate(rendererComponent);
    }

    public String getActionCommand()
    {
        return actionCommand;
    }

    public IActionListener[] getActionListeners()
    {
        return getListeners(STRINGS[3], IActionListener.class);
    }

    public IListCellRenderer getCellRenderer()
    {
        return cellRenderer;
    }

    public int getFixedCellHeight()
    {
        return fixedCellHeight;
    }

    public int getFixedCellWidth()
    {
        return fixedCellWidth;
    }

    public IListSelectionListener[] getListSelectionListeners()
    {
        return selectionModel.getListSelectionListeners();
    }

    public int getVisibleRowCount()
    {
        return visibleRowCount;
    }

    public int getMaxSelectionIndex()
    {
        return selectionModel.getMaxSelectionIndex();
    }

    public int getMinSelectionIndex()
    {
        return selectionModel.getMinSelectionIndex();
    }

    public IListModel getModel()
    {
        return model;
    }

    public int getSelectedIndex()
    {
        return selectionModel.getMinSelectionIndex();
    }

    public int[] getSelectedIndices()
    {
        return selectionModel.getSelectedIndices();
    }

    /**
     * Uses the lowest selected index, so with rows 2 and 5 selected it returns the element at row
     * 2; it returns null when the selection is empty.
     */
    public Object getSelectedValue()
    {
        int index = getMinSelectionIndex();
        if (index == -1)
        {
            return null;
        }
        else
        {
            return getModel().getElementAt(index);
        }
    }

    /**
     * The values come back in the same order as getSelectedIndices, read from the current model.
     */
    public Object[] getSelectedValues()
    {
        final IListModel dataModel = getModel();
        final int[] selectedIndices = getSelectedIndices();
        final Object[] objects = new Object[selectedIndices.length];
        for (int i=0; i < selectedIndices.length; i++)
        {
            objects[i] = dataModel.getElementAt(selectedIndices[i]);
        }
        return objects;
    }

    public Color getSelectionBackground()
    {
        return selectionBackground;
    }

    public Color getSelectionForeground()
    {
        return selectionForeground;
    }

    public int getSelectionMode()
    {
        return selectionModel.getSelectionMode();
    }

    public ULCListSelectionModel getSelectionModel()
    {
        return selectionModel;
    }

    public boolean isSelectedIndex(int index)
    {
        return selectionModel.isSelectedIndex(index);
    }

    public boolean isSelectionEmpty()
    {
        return selectionModel.isSelectionEmpty();
    }

    public void removeActionListener(IActionListener listener)
    {
        removeListener(STRINGS[3], listener);
    }

    public void removeListSelectionListener(IListSelectionListener listener)
    {
        selectionModel.removeListSelectionListener(listener);
    }

    public void removeSelectionInterval(int i0, int i1)
    {
        checkIndex(i0);
        checkIndex(i1);

        selectionModel.removeSelectionInterval(i0, i1);
    }

    public void setActionCommand(String actionCommand)
    {
        this.actionCommand = actionCommand;
    }

    /**
     * When a prototype value is set, it is sent again with a component from the new renderer, or
     * with null if the renderer was removed; after that the client is told whether any renderer is
     * present.
     */
    public void setCellRenderer(IListCellRenderer r)
    {
        cellRenderer = r;
        if (!ULCProxy.skipChecks && prototypeCellValue != null)
        {
            setCompositeStateUI(STRINGS[1], new Object[] { prototypeCellValue, createPrototypeComponent(prototypeCellValue) });
        }
        setStateUI(STRINGS[0], cellRenderer != null);
    }

    /**
     * The field takes whatever setStateUI returns for the old and new height; -1 means no fixed
     * height, and uploadStateUI then falls back to defaultRowCount.
     */
    public void setFixedCellHeight(int height)
    {
        fixedCellHeight = setStateUI(STRINGS[11], fixedCellHeight, height);
    }

    public void setFixedCellWidth(int width)
    {
        fixedCellWidth = setStateUI(STRINGS[8], fixedCellWidth, width);
    }

    public void setVisibleRowCount(int visibleRowCount)
    {
        this.visibleRowCount = setStateUI(STRINGS[12], this.visibleRowCount, visibleRowCount);
    }

    /**
     * Replaces the model, which clears the selection and the template cache.
     */
    public void setListData(final Object[] listData)
    {
        setModel(new ArrayListModel(listData));
    }

    public void setListData(final List listData)
    {
        setModel(new ListBackedListModel(listData));
    }

    /**
     * Unless skipChecks is set, a null model is rejected. The template cache and the selection are
     * cleared even when the same model is passed again, while the listener move and the new
     * adapter happen only for a different model.
     */
    public void setModel(final IListModel model)
    {
        if (!ULCProxy.skipChecks)
        {
            if (model == null)
            {
                throw new IllegalArgumentException(STRINGS[15]);
            }
            templateStorage.clear();
            if (this.model != model)
            {
                final IListModel currentModel = this.model;
                if (currentModel != null)
                {
                    // The listener is taken off the old model so its events no longer change this
                    // list's selection.
                    this.model.removeListDataListener(dataListener);
                }
                this.model = model;
                this.model.addListDataListener(dataListener);
                createModelAdapter();
            }
        }
        selectionModel.clearSelection();
    }

    protected void createModelAdapter()
    {
        IModelAdapterProvider provider = ULCSession.currentSession().getModelAdapterProvider();
        // The adapter comes from the current session's provider for IListModel and is sent to the
        // client; what setStateUI returns is cast and kept.
        fModelAdapter = (ULCListModelAdapter) setStateUI(STRINGS[13], provider.getModelAdapter(IListModel.class, model));
    }

    public void setSelectedIndex(int index)
    {
        selectionModel.setSelectionInterval(index, index);
    }

    /**
     * Clears the selection, then adds each index as a one-row interval; duplicates just add the
     * same row again. Unlike addSelectionInterval, the indices are not checked against the model
     * size.
     */
    public void setSelectedIndices(int[] indices)
    {
        selectionModel.clearSelection();
        for (int i=0; i < indices.length; i++)
        {
            selectionModel.addSelectionInterval(indices[i], indices[i]);
        }
    }

    /**
     * Linear search for the first element equal to anObject, where two nulls count as equal. A
     * match is selected and, if asked, scrolled into view; with no match, -1 is passed on as the
     * selected index.
     */
    public void setSelectedValue(Object anObject, boolean shouldScroll)
    {
        final IListModel listModel = getModel();
        for (int i=0; i < listModel.getSize(); i++)
        {
            Object obj = listModel.getElementAt(i);
            if (anObject != null && anObject.equals(obj)
                    || anObject == null && obj == null)
            {

                setSelectedIndex(i);
                if (shouldScroll)
                {
                    ensureIndexIsVisible(i);
                }
                return;
            }
        }
        setSelectedIndex(-1);
    }

    public void setSelectionBackground(Color selectionBackground)
    {
        this.selectionBackground = setStateUI(STRINGS[9], this.selectionBackground, selectionBackground);
    }

    public void setSelectionForeground(Color selectionForeground)
    {
        this.selectionForeground = setStateUI(STRINGS[10], this.selectionForeground, selectionForeground);
    }

    public void setSelectionInterval(int i0, int i1)
    {
        checkIndex(i0);
        checkIndex(i1);
        selectionModel.setSelectionInterval(i0, i1);
    }

    public void setSelectionMode(int selectionMode)
    {
        selectionModel.setSelectionMode(selectionMode);
    }

    /**
     * The prototype and its rendered component are sent on every call, including when the value is
     * null.
     */
    public void setPrototypeCellValue(Object prototypeCellValue)
    {
        this.prototypeCellValue = prototypeCellValue;
        setCompositeStateUI(STRINGS[1], new Object[] { this.prototypeCellValue, createPrototypeComponent(this.prototypeCellValue) });
    }

    public Object getPrototypeCellValue()
    {
        return prototypeCellValue;
    }

    public boolean isDragEnabled()
    {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled)
    {
        this.dragEnabled = setStateUI(STRINGS[14], this.dragEnabled, dragEnabled);
    }

    /**
     * Passing the current handler again does nothing. With checks on, null is replaced by a new
     * default handler, and every change sends a fresh adapter built from the handler's source and
     * target actions.
     */
    public void setTransferHandler(TransferHandler handler)
    {
        if (handler == transferHandler)
        {
            return;
        }
        TransferHandler newHandler = handler;
        if (!ULCProxy.skipChecks && newHandler == null)
        {
            newHandler = createDefaultTransferHandler();
        }
        this.transferHandler = newHandler;
        transferHandlerAdapter = new ULCTransferHandlerAdapter(transferHandler.getSourceActions(this), transferHandler.getTargetActions(this));
        setStateUI(STRINGS[4], transferHandlerAdapter);
    }

    protected TransferHandler createDefaultTransferHandler()
    {
        return new NoOpTransferHandler();
    }

    @Override
    public TransferHandler getTransferHandler()
    {
        return transferHandler;
    }

    /**
     * Source and target data for a drag are both rebuilt as DnDListData from the transferred
     * Anything.
     */
    @Override
    public IDnDData restoreDnDSourceData(Anything anything)
    {
        return DnDListData.fromAnything(anything);
    }

    @Override
    public IDnDData restoreDnDTargetData(Anything anything)
    {
        return DnDListData.fromAnything(anything);
    }

    @Override
    protected IDispatcher createDispatcher()
    {
        return new ULCListDispatcher();
    }

    /**
     * Receives client requests for rendered rows and checks them before any rendering happens.
     */
    protected class ULCListDispatcher extends ULCComponentDispatcher
    {

        private static final long serialVersionUID = 1L;

        protected ULCListDispatcher()
        {
            super();
        }

        public final void requestCellRendererComponents(int[] rows)
        {
            if (rows == null || rows.length < 2)
            {
                return;
            }
            final int size = getModel().getSize();
            // Only ranges with 0 <= first <= last < size are served; with 10 rows, {3, 12} or {5,
            // 2} are ignored without error.
            if (rows[0] < 0 || rows[1] < rows[0] || rows[1] >= size)
            {
                return;
            }
            ULCList.this.requestCellRendererComponents(rows);
        }
    }

    /**
     * Default handler that accepts no drop actions, refuses every import and does nothing once an
     * export is done; source actions come from TransferHandler itself.
     */
    private static class NoOpTransferHandler extends TransferHandler
    {
        private static final long serialVersionUID = 1L;

        public NoOpTransferHandler()
        {
            super();
        }

        @Override
        public int getTargetActions(ULCComponent c)
        {
            return 0;
        }

        @Override
        public boolean importData(ULCComponent comp, Transferable t)
        {
            return false;
        }

        @Override
        public void exportDone(ULCComponent source, Transferable data, int action)
        {
        }
    }
}
