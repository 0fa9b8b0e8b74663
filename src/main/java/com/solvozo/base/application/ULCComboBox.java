package com.solvozo.base.application;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IListDataListener;
import com.solvozo.base.application.event.IPopupMenuListener;
import com.solvozo.base.application.event.ListDataEvent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.server.CellComponentTemplateStorage;
import com.solvozo.base.server.ICellComponent;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.IModelAdapterProvider;
import com.solvozo.base.server.ULCSession;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ULCComboBox extends ULCComponent
        implements IListDataListener, IRendererComponent, IEditorComponent, IEnabler {

    private static final long serialVersionUID = 1L;

    public interface IKeySelectionManager {
        /**
         * Given <code>aKey</code> and the model returns the index of the item
         * that should be selected. Return -1 for no selection.
         */
        int selectionForKey(char aKey, IComboBoxModel aModel);
    }

    protected class ULCComboBoxDispatcher extends ULCComponentDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCComboBoxDispatcher() {
            // no-op
        }

        public final void updateSelectionForKey(char aKey) {
            ULCComboBox.this.updateSelectionForKey(aKey);
        }
    }

    private static final String rendererComponentsKey;

    private static final Logger logger = Logger.getLogger(ULCComboBox.class);

    private IComboBoxModel model;
    private Object previousSelectedItem = null;
    private boolean actionFired;
    private boolean editable;
    private String actionCommand;
    private int maximumRowCount;
    private IKeySelectionManager keySelectionManager;
    private IComboBoxCellRenderer renderer;
    private CellComponentTemplateStorage itemTemplates = new CellComponentTemplateStorage();
    private CellComponentTemplateStorage placeholderTemplates;
    private IComboBoxEditor editor;
    private IAction action;
    private PropertyChangeListener actionPropertyListener;
    private Object prototypeDisplayValue;

    @Override
    protected String typeString() {
        return strings[32];
    }

    @Override
    protected void processActionEvent(String listenerType, String listenerClassName, ActionEvent event) {
        /*
         * skip the client action event if an action event has already been fired
         * on the server side
         */
        if (!actionFired) {
            super.processActionEvent(listenerType, listenerClassName, event);
        }
        actionFired = false;
    }

    protected void updateSelectionForKey(char aKey) {
        int index = keySelectionManager.selectionForKey(aKey, getModel());
        if (index != -1) {
            setSelectedIndex(index);
        }
    }

    @Override
    protected String getPropertyPrefix() {
        return (strings[2]);
    }

    @Override
    public void copyAttributes(ICellComponent aComponent) {
        ULCComboBox comboBox = (ULCComboBox) aComponent;
        setBackground(comboBox.getBackground());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[12], getBackground());
        }
        setCursor(comboBox.getCursor());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[14], getCursor());
        }
        setEditable(comboBox.isEditable());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[6], isEditable());
        }
        setEditor(comboBox.getEditor());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[10], getEditor());
        }
        setFont(comboBox.getFont());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[15], getFont());
        }

        setForeground(comboBox.getForeground());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[16], getForeground());
        }
        setKeySelectionManager(comboBox.getKeySelectionManager());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[11], getKeySelectionManager());
        }
        setMaximumRowCount(comboBox.getMaximumRowCount());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[17], getMaximumRowCount());
        }
        setModel(comboBox.getModel());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[9], getModel());
        }
        setRenderer(comboBox.getRenderer());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[8], getRenderer());
        }
        setToolTipText(comboBox.getToolTipText());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[20], getToolTipText());
        }
        setBorder(comboBox.getBorder());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[19], getBorder());
        }
        setOpaque(comboBox.isOpaque());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[18], isOpaque());
        }
        setComponentPopupMenu(comboBox.getComponentPopupMenu());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[7], getComponentPopupMenu());
        }
        setEnabled(comboBox.isEnabled());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, strings[13], isEnabled());
        }
    }

    @Override
    public boolean areAttributesEqual(ICellComponent aComponent) {
        ICellComponent c;
        if (aComponent instanceof ULCComboBox) {
            c = aComponent;
        } else {
            return false;
        }

        ULCComboBox comboBox = (ULCComboBox) c;
        return equals(typeString(), comboBox.typeString())
                && equals(getBackground(), comboBox.getBackground())
                && getCursor() == comboBox.getCursor()
                && isEditable() == comboBox.isEditable()
                && equals(getEditor(), comboBox.getEditor())
                && equals(getFont(), comboBox.getFont())
                && equals(getForeground(), comboBox.getForeground())
                && equals(getKeySelectionManager(), comboBox.getKeySelectionManager())
                && getMaximumRowCount() == comboBox.getMaximumRowCount()
                && equals(getModel(), comboBox.getModel())
                && equals(getComponentPopupMenu(), comboBox.getComponentPopupMenu())
                && equals(getRenderer(), comboBox.getRenderer())
                && equals(getToolTipText(), comboBox.getToolTipText())
                && equals(getBorder(), comboBox.getBorder())
                && isOpaque() == comboBox.isOpaque()
                && equals(getComponentPopupMenu(), comboBox.getComponentPopupMenu())
                && isEnabled() == comboBox.isEnabled();
    }

    @Override
    public int attributesHashCode() {
        final int PRIME = 37;
        final int INIT = 17;
        int result = INIT;
        result = PRIME * result + (typeString() == null ? 0 : typeString().hashCode());
        result = PRIME * result + (getBackground() == null ? 0 : getBackground().hashCode());
        result = PRIME * result + getCursor();
        result = PRIME * result + (isEditable() ? 0 : 1);
        result = PRIME * result + (getEditor() == null ? 0 : getEditor().hashCode());
        result = PRIME * result + (getFont() == null ? 0 : getFont().hashCode());
        result = PRIME * result + (getForeground() == null ? 0 : getForeground().hashCode());
        result = PRIME * result + (getKeySelectionManager() == null ? 0 : getKeySelectionManager().hashCode());
        result = PRIME * result + getMaximumRowCount();
        result = PRIME * result + (getModel() == null ? 0 : getModel().hashCode());
        result = PRIME * result + (getComponentPopupMenu() == null ? 0 : getComponentPopupMenu().hashCode());
        result = PRIME * result + (getRenderer() == null ? 0 : getRenderer().hashCode());
        result = PRIME * result + (getToolTipText() == null ? 0 : getToolTipText().hashCode());
        result = PRIME * result + (getBorder() == null ? 0 : getBorder().hashCode());
        result = PRIME * result + (isOpaque() ? 1 : 0);
        result = PRIME * result + (getComponentPopupMenu() == null ? 0 : getComponentPopupMenu().hashCode());
        result = PRIME * result + (isEnabled() ? 1 : 0);
        return result;
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        IModelAdapterProvider modelAdapterProvider = ULCSession.currentSession().getModelAdapterProvider();
        setStateUI(strings[27], null, model == null ? null : modelAdapterProvider.getModelAdapter(IComboBoxModel.class, model));
        setStateUI(strings[24], 8, maximumRowCount);
        setStateUI(strings[29], false, editable);
        setStateUI(strings[28], false, keySelectionManager != null);
        setStateUI(rendererComponentsKey, renderer == null ? null : collectCellComponents());
        setStateUI(strings[0], editor == null ? null : editor.getEditorComponent());
        setStateUI(strings[23], strings[25], actionCommand);
        setStateUI(strings[30], null, prototypeDisplayValue);
    }

    /**
     * @return a list whose first element is the list of item component templates,
     *         and second element is the list of placeholder component templates
     */
    private List<List<ICellComponent>> collectCellComponents() {
        List<List<ICellComponent>> emptyLists = new ArrayList<List<ICellComponent>>();
        emptyLists.add(getItemCellComponents());
        emptyLists.add(getPlaceholderCellComponents());
        return emptyLists;
    }

    private List<ICellComponent> getItemCellComponents() {
        List<ICellComponent> items = new ArrayList<ICellComponent>(model.getSize() * 2);
        for(int i = 0; i < model.getSize(); i++) {
            Object item = getModel().getElementAt(i);
            items.add(createCellComponent(itemTemplates, item, true, i));
            items.add(createCellComponent(itemTemplates, item, false, i));
        }

        return items;
    }

    private List<ICellComponent> getPlaceholderCellComponents() {
        List<ICellComponent> placeholders = new ArrayList<ICellComponent>((model.getSize() + 1) * 2);
        placeholders.add(createCellComponent(placeholderTemplates, null, true, -1));
        placeholders.add(createCellComponent(placeholderTemplates, null, false, -1));
        for(int i = 0; i < model.getSize(); i++) {
            Object item = getModel().getElementAt(i);
            placeholders.add(createCellComponent(placeholderTemplates, item, true, -1));
            placeholders.add(createCellComponent(placeholderTemplates, item, false, -1));
        }

        return placeholders;
    }

    private IRendererComponent createCellComponent(CellComponentTemplateStorage c, Object anItem, boolean isSelected, int anIndex) {
        return (IRendererComponent) c.getTemplate(getRenderer().getComboBoxCellRendererComponent(this, anItem, isSelected, anIndex));
    }

    private void updateSelectionState() {
        Object item = getModel().getSelectedItem();
        if (!equals(previousSelectedItem, item)) {
            fireActionForSelection();
        }
        if (!isEditable() && item != null) {
            ensureValidSelection();
        }
    }

    private void updateRendererComponents() {
        setStateUI(rendererComponentsKey, renderer == null ? null : collectCellComponents());
    }

    /**
     * Ensures that selectedItem belongs to the model, must not be called if model has isEditable()=true,
     * otherwise it would set selectedItem to 0 which is exactly what user doesn't want.
     * Also assumes that selectedItem != null.
     */
    @SuppressWarnings("null")
    private void ensureValidSelection() {
        IComboBoxModel model = getModel();
        Object selectedItem = model.getSelectedItem();
        boolean belongsToModel = false;
        for (int i = 0; i < model.getSize(); i++) {
            if (equals(model.getElementAt(i), selectedItem)) {
                belongsToModel = true;
                break;
            }
        }

        if (belongsToModel) {
            return;
        }

        if (model.getSize() > 0) {
            setSelectedIndex(0);
        } else {
            setSelectedItem(null);
        }
    }

    private void fireActionForSelection() {
        previousSelectedItem = getModel().getSelectedItem();
        fireActionPerformed(new ActionEvent(this, getActionCommand(), 0));
        actionFired = true;
    }

    private void checkMutableModel() {
        if (!(model instanceof IMutableComboBoxModel)) {
            throw new IllegalStateException(strings[1]);
        }
    }

    @Override
    public void intervalAdded(ListDataEvent aEvent) {
        updateSelectionState();
        updateRendererComponents();
    }

    @Override
    public void intervalRemoved(ListDataEvent aEvent) {
        updateSelectionState();
        updateRendererComponents();
    }

    @Override
    public void contentsChanged(ListDataEvent aEvent) {
        updateSelectionState();
        if (aEvent.getIndex0() > -1 || aEvent.getIndex1() > -1) {
            updateRendererComponents();
        }
    }

    /**
     * Creates a <code>ULCComboBox</code> with a default data model. The default data model is an empty list of objects. Use
     * addItem to add items.
     */
    public ULCComboBox() {
        this(new DefaultComboBoxModel());
    }

    /**
     * Creates a <code>ULCComboBox</code> that takes it's items from an existing <code>ComboBoxModel</code>. Since the
     * <code>ComboBoxModel</code> is provided, a combo box created using this constructor does not create a default combo box
     * model and may impact how an insert, remove or add behaves.
     * 
     * @param aModel the ComboBoxModel that provides items for this combo box
     * 
     * @see IMutableComboBoxModel
     * @see DefaultComboBoxModel
     */
    public ULCComboBox(IComboBoxModel aModel) {
        setModel(aModel);
        maximumRowCount = 8;
        editable = false;

        actionCommand = strings[25];
        renderer = null;
        placeholderTemplates = new CellComponentTemplateStorage();
        editor = null;
        keySelectionManager = null;
    }

    /**
     * Creates a <code>ULCComboBox</code> that contains the elements in the specified <code>List</code>.
     * 
     * @param aList the List array that provides items for this combo box
     * 
     * @see List
     */
    public ULCComboBox(List aList) {
        this(new DefaultComboBoxModel(aList));
    }

    /**
     * Creates a <code>ULCComboBox</code> that contains the elements in the specified array.
     * 
     * @param anItems the array of items to be added
     * 
     * @see DefaultComboBoxModel
     */
    public ULCComboBox(Object[] anItems) {
        this(new DefaultComboBoxModel(anItems));
    }

    /**
     * Adds an <code>ActionListener</code>.
     * <p>
     * The listener receives action events carrying the <code>ActionCommand</code> property of the combo box.
     * </p>
     * 
     * @param aListener the listener to receive action events
     */
    public void addActionListener(IActionListener aListener) {
        addListener(strings[5], aListener);
    }

    /**
     * Adds an item to the item list. This method works only if the <code>ULCComboBox</code> uses a mutable data model.
     * 
     * @param anItem the item to add to the list
     */
    public void addItem(Object anItem) {
        checkMutableModel();
        ((IMutableComboBoxModel) model).addElement(anItem);
    }

    /**
     * Returns the action command that is included in the event sent to action listeners.
     * 
     * @return the string containing the action command
     * 
     */
    public String getActionCommand() {
        return actionCommand;
    }

    /**
     * Returns an array of all the <code>ActionListeners</code> added to this <code>ULCComboBox</code> with
     * <code>addActionListener</code>.
     * 
     * @return all of the <code>ActionListeners</code> added or an empty array if no listeners have been added
     */
    public IActionListener[] getActionListeners() {
        return getListeners(strings[5], IActionListener.class);
    }

    /**
     * Returns the editing component used for editable combo box.
     */
    public IComboBoxEditor getEditor() {
        return editor;
    }

    /**
     * Returns the item at the specified index.
     * 
     * @param anIndex an int indicating the list position of the item starting with 0
     * 
     * @return the <code>Object</code> at that location
     */
    public Object getItemAt(int anIndex) {
        return model.getElementAt(anIndex);
    }

    /**
     * Returns the number of items in the list.
     * 
     * @return an int equal to the number of items in the list
     */
    public int getItemCount() {
        return model.getSize();
    }

    /**
     * Get the KeySelectionManager
     */
    public IKeySelectionManager getKeySelectionManager() {
        return keySelectionManager;
    }

    /**
     * Returns the maximum number of items the combo box can display without a scrollbar
     * 
     * @return an int specifying the maximum number of items to display in the list before a scrollbar is used
     */
    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    /**
     * Returns the data model currently used by the <code>ULCComboBox</code>.
     * 
     * @return the <code>ComboBoxModel</code> that provides the displayed list of items
     * 
     * @see IComboBoxModel
     */
    public IComboBoxModel getModel() {
        return model;
    }

    public IComboBoxCellRenderer getRenderer() {
        return renderer;
    }

    /**
     * Returns the index of the first item in the list that matches the selected item. Returns -1 if there is no selected
     * item or if the selected item is not in the list.
     * 
     * @return an int specifying the currently selected index, or -1 if there is no selection
     */
    public int getSelectedIndex() {
        Object anObject = getSelectedItem();
        int size = getModel().getSize();
        for (int i = 0; i < size; i++) {
            Object element = getModel().getElementAt(i);
            if (equals(anObject, element)) {
                return i;
            }

        }

        return -1;

    }

    /**
     * Returns the current selected item.
     */
    public Object getSelectedItem() {
        return getModel().getSelectedItem();
    }

    public void hidePopup() {
        setPopupVisible(false);
    }

    /**
     * Inserts an item into the item list at a given index.
     * 
     * @param anItem the <code>Object</code> to add to the list
     * @param anIndex an int specifying the position in the list to place the item. Specify 0 to place the item at the
     *            beginning of the list.
     */
    public void insertItemAt(Object anItem, int anIndex) {
        checkMutableModel();
        ((IMutableComboBoxModel) model).insertElementAt(anItem, anIndex);
    }

    /**
     * Returns true if the <code>UlcComboBox</code> is editable. By default, a combo box is not editable.
     * 
     * @return true if the <code>UlcComboBox</code> is editable, else false
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Removes an <code>ActionListener</code>.
     * 
     * @param anActionListener the listener to remove
     */
    public void removeActionListener(IActionListener anActionListener) {
        removeListener(strings[5], anActionListener);
    }

    /**
     * Removes all items from the item list.
     */
    public void removeAllItems() {
        checkMutableModel();
        IMutableComboBoxModel aModel = (IMutableComboBoxModel) model;

        if (aModel instanceof DefaultComboBoxModel) {
            ((DefaultComboBoxModel) aModel).removeAllElements();
        } else {
            int size = aModel.getSize();
            for (int i = 0; i < size; i++) {
                Object element = aModel.getElementAt(0);
                aModel.removeElement(element);
            }
        }
    }

    /**
     * Removes an item from the item list. This method works best if the <code>removeItem</code> method is provided an exact
     * match, but uses the <code>equals</code> method to locate the item to be removed. If you have trouble getting
     * <code>removeItem</code> to work, make sure that anObject implements the <code>equals</code> method correctly.
     * 
     * @param anObject the object to remove from the item list
     * 
     */
    public void removeItem(Object anObject) {
        checkMutableModel();
        ((IMutableComboBoxModel) model).removeElement(anObject);
    }

    /**
     * Removes the item at <code>anIndex</code> This method works only if the <code>ULCComboBox</code> uses a mutable data
     * model.
     * 
     * @param anIndex specifies the position of the item that should be removed
     */
    public void removeItemAt(int anIndex) {
        checkMutableModel();
        ((IMutableComboBoxModel) model).removeElementAt(anIndex);
    }

    /**
     * Sets the command that should be sent by the <code>ULCComboBox</code>.
     * <code>IActionListeners</code> can use this value to perform one of several tasks.
     * 
     * @param aCommand a string with the text of the command
     */
    public void setActionCommand(String aCommand) {
        actionCommand = setStateUI(strings[23], actionCommand, aCommand);
    }

    /**
     * Determines whether the <code>ULCComboBox</code> field is editable.
     * 
     * @param anEditable a boolean value, where true indicates that the field is editable
     */
    public void setEditable(boolean anEditable) {
        editable = setStateUI(strings[29], editable, anEditable);
    }

    /**
     * Sets the combo box editor to <code>aCellEditor</code>.
     * 
     * @param aCellEditor - the new editor
     */
    public void setEditor(IComboBoxEditor aCellEditor) {
        editor = aCellEditor;
        setStateUI(strings[0], editor == null ? null : editor.getEditorComponent());
    }

    /**
     * Sets the closure that determines how the <code>ULCComboBox</code> selection has to be done when a key is pressed
     */
    public void setKeySelectionManager(IKeySelectionManager aManager) {
        keySelectionManager = aManager;
        setStateUI(strings[28], keySelectionManager != null);
    }

    /**
     * Sets the maximum number of rows the <code>ULCComboBox</code> displays. If the number of objects in the model is greater
     * than count, the combo box uses a scroll bar.
     * 
     * @param count an integer specifying the maximum number of items to display in the list before using a scroll bar
     */
    public void setMaximumRowCount(int count) {
        maximumRowCount = setStateUI(strings[24], maximumRowCount, count);
    }

    /**
     * Sets the data model that the <code>ULCComboBox</code> uses to obtain the list of items.
     * 
     * @param aModel the <code>IComboBoxModel</code> that provides the list of items for display in the combo box
     */
    public void setModel(IComboBoxModel aModel) {
        if (aModel == null) {
            throw new IllegalArgumentException(strings[26]);
        }
        itemTemplates.clear();
        if (model == aModel) {
            return;
        }
        if (model != null) {
            model.removeListDataListener(this);
        }
        model = aModel;
        contentsChanged(new ListDataEvent(this, 0, 0, model.getSize() - 1));
        model.addListDataListener(this);

        IModelAdapterProvider modelAdapterProvider = ULCSession.currentSession().getModelAdapterProvider();
        setStateUI(strings[27], modelAdapterProvider.getModelAdapter(IComboBoxModel.class, model));
    }

    /**
     * Shows or hides the popup window of the combo box
     */
    public void setPopupVisible(boolean aValue) {
        invokeUI(strings[31], new Object[]{aValue});
    }

    /**
     * Sets the renderer that paints the list items in the combo box drop down list. If you are using a renderer meant to be
     * used with a <code>ULCTree</code> or a <code>ULCList</code>, you may find that it does not get the size it needs.
     * 
     * @param aRenderer the <code>ULCListCellRenderer</code> that displays the list items
     */
    public void setRenderer(IComboBoxCellRenderer aRenderer) {
        renderer = aRenderer;
        setStateUI(rendererComponentsKey, renderer == null ? null : collectCellComponents());
    }

    /**
     * Selects the item at <code>anIndex</code> by setting the state of this model to the value at that index.
     * 
     * @param anIndex an int specifying the list item to select, where 0 specifies the first item in the list
     */
    public void setSelectedIndex(int anIndex) {
        if (anIndex == -1) {
            setSelectedItem(null);
        } else if (anIndex < -1 || anIndex >= getModel().getSize()) {
            throw new IllegalArgumentException(new StringBuilder().append(strings[4]).append(anIndex)
                    .append(strings[3]).toString());
        } else {
            setSelectedItem(getModel().getElementAt(anIndex));
        }
    }

    /**
     * Sets the selected item in the combo box display area to the object in the argument. If <code>anObject</code>
     * is in the list, the display area shows
     * <code>anObject</code> selected.
     * <code>ActionListeners</code> on the combo box get an
     * <code>ActionEvent</code> with the combo box's <code>ActionCommand</code> unless the model change already fired one.
     * 
     * @param anObject the list object to select; a null value deselects the current selection
     * 
     */
    public void setSelectedItem(Object anObject) {
        actionFired = false;
        getModel().setSelectedItem(anObject);
        if (!actionFired) {
            fireActionPerformed(new ActionEvent(this, getActionCommand(), 0));
        }
        actionFired = false;
    }

    /**
     * Causes the combo box to display its popup window
     */
    public void showPopup() {
        setPopupVisible(true);
    }

    /*************************************************************************************************************************
     * ACTION HANDLING
     ************************************************************************************************************************/

    /**
     * Sets the actions for the <code>ULCCombobox</code>.
     * 
     * @param action the new action
     * 
     * @see IAction
     */
    public void setAction(IAction action) {
        if (this.action != null) {
            this.action.removePropertyChangeListener(actionPropertyListener);
            if (containsActionListener(this.action)) {
                removeActionListener(this.action);
            }
        }
        this.action = action;
        if (this.action == null) {
            return;
        }
        configurePropertiesFromAction(this.action);

        if (!containsActionListener(this.action)) {
            addActionListener(this.action);
        }
        this.actionPropertyListener = createActionPropertyChangeListener(this.action);
        this.action.addPropertyChangeListener(actionPropertyListener);
    }

    /**
     * Returns the currently set <code>Action</code>.
     * 
     * @return the Action for the <code>ULCCombobox</code> or null
     * @see IAction
     * @see #setAction
     */
    public IAction getAction() {
        return action;
    }

    /**
     * Returns the prototype display value currently used for size optimization.
     * 
     * @return the prototype display value currently used for size optimization
     */
    public Object getPrototypeDisplayValue() {
        return prototypeDisplayValue;
    }

    /**
     * Sets the prototype display value used for size optimization.
     * 
     * @param value the prototype display value
     */
    public void setPrototypeDisplayValue(Object value) {
        prototypeDisplayValue = setStateUI(strings[30], prototypeDisplayValue, value);
    }

    public void addPopupMenuListener(IPopupMenuListener listener) {
        addListener(strings[21], listener);
    }

    public void removePopupMenuListener(IPopupMenuListener listener) {
        removeListener(strings[21], listener);
    }

    public IPopupMenuListener[] getPopupMenuListeners() {
        return getListeners(strings[21], IPopupMenuListener.class);
    }

    /********************************************************************************************************************
     * ACTION SUPPORT
     ********************************************************************************************************************/

    /**
     * Copy the <code>Action</code>'s ToolTipText, enabled state and Enabler to the <code>ULCComboBox</code>.
     * Meant to be used when
     * the <code>Action</code> is set for this <code>ULCComboBox</code>.
     */
    protected void configurePropertiesFromAction(IAction aAction) {
        setToolTipText((String) aAction.getValue(strings[22]));
        setEnabled(aAction.isEnabled());
        setEnabler(aAction.getEnabler());
    }

    /**
     * Creates and returns a <code>PropertyChangeListener</code> that is responsible for listening for changes from the
     * specified <code>aAction</code> and updating the appropriate properties.
     * 
     * @param aAction the Action to listen to
     */
    protected PropertyChangeListener createActionPropertyChangeListener(IAction aAction) {
        return new ActionPropertyChangeListener();
    }

    /**
     * Listens to the action of this <code>ULCComboBox</code> and copies its tooltip, enabled state and enabler.
     */
    private class ActionPropertyChangeListener implements PropertyChangeListener, Serializable {

        private static final long serialVersionUID = 1L;

        private static final String[] propertyKeys;

        // XOR-encoded property names
        static {
            String[] keys = new String[3];
            for (int key_offset = 0; key_offset < keys.length; key_offset++) {
                keys[key_offset] = decodeKey("");
            }
            propertyKeys = keys;
        }

        private static String decodeKey(String enc) {
            char[] chars = enc.toCharArray();
            int length = chars.length;
            for (int char_offset = 0; char_offset < length; char_offset++) {
                char ch = chars[char_offset];
                int key;
                switch (char_offset % 5) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 91;
                        break;
                    default:
                        key = 34;
                        break;
                }
                chars[char_offset] = (char) (ch ^ key);
            }
            return new String(chars).intern();
        }

        public ActionPropertyChangeListener() {
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            String propertyName = event.getPropertyName();
            if (propertyKeys[1].equals(propertyName)) {
                setToolTipText((String) event.getNewValue());
            } else if (propertyKeys[0].equals(propertyName)) {
                setEnabled((Boolean) event.getNewValue());
            } else if (propertyKeys[2].equals(propertyName)) {
                setEnabler((IEnabler) event.getNewValue());
            }
        }
    }

    private boolean containsActionListener(IAction anAction) {
        return Arrays.asList(getListeners(strings[5])).contains(anAction);
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCComboBoxDispatcher();
    }

    // XOR-encoded string table
    static {
        rendererComponentsKey = decodeString("");
        String[] table = new String[33];
        for (int table_offset = 0; table_offset < table.length; table_offset++) {
            table[table_offset] = decodeString("");
        }
        strings = table;
    }

    private static String decodeString(String enc) {
        char[] chars = enc.toCharArray();
        int length = chars.length;
        for (int char_offset = 0; char_offset < length; char_offset++) {
            char ch = chars[char_offset];
            int key;
            switch (char_offset % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[char_offset] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings;
}
