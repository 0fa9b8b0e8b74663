package com.solvozo.base.application;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.datatype.IDataType;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.server.ICellComponent;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * A component that can contain text. Allows basic font and alignment control as well as the
 * optional binding to an IDataType instance. If a binding has been set the text-related methods
 * (getText, setText, getSelectedText) are locked.
 */
public class ULCTextField extends ULCTextComponent implements IDefaults, IEditorComponent {
    private static final long serialVersionUID = 1L;

    private static final String[] STRINGS = new String[25];

    static {
        // the string table is stored XOR-encoded and decoded once on class load
        for (int index = 0; index < STRINGS.length; index++) {
            STRINGS[index] = decode("");
        }
    }

    private static final Logger logger = Logger.getLogger(ULCTextField.class);

    private int columns;
    private IDataType dataType;
    private int horizontalAlignment;
    private IAction action;
    private String actionCommand;
    private PropertyChangeListener actionPropertyChangeListener;

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates an empty textfield.
     */
    public ULCTextField() {
        this(null, 0);
    }

    /**
     * Creates a textfield with the given text initially set.
     *
     * @param text the initial text.
     */
    public ULCTextField(String text) {
        this(text, 0);
    }

    /**
     * Creates an empty textfield with the given width to control the preferred size.

     * @param columns the width of the textfield measured in number of average characters.
     */
    public ULCTextField(int columns) {
        this(null, columns);
    }

    /**
     * Creates a textfield with the given text and width to control the preferred size.
     *
     * @param text the initial text.
     * @param columns the width of the textfield measured in number of average characters.
     */
    public ULCTextField(String text, int columns) {
        validateColumns(columns);
        this.columns = columns;
        horizontalAlignment = SwingConstants.LEADING;
        actionCommand = null;
        setText(text);
        setAutoscrolls(true);
    }

    /**
     * Adds an ActionListener.
     * Generally the preferred method, however, is to
     * use an IAction directly.
     *
     * @param listener IActionListener
     */
    public void addActionListener(IActionListener listener) {
        addListener(STRINGS[1], listener);
    }

    /**
     * Returns an array of all of the ActionListeners added so far.
     *
     * @return an array of IActionListeners
     */
    public IActionListener[] getActionListeners() {
        return getListeners(STRINGS[1], IActionListener.class);
    }

    /**
     * Removes an ActionListener.
     *
     * @param listener IActionListener
     */
    public void removeActionListener(IActionListener listener) {
        removeListener(STRINGS[1], listener);
    }

    /**
     * Returns the attached data type. This element has to be initialized using {@link #setValue(Object)}.
     *
     * @return the data type used as model for this component
     */
    public IDataType getDataType() {
        return dataType;
    }

    /**
     * Sets the data type for this component and locks all text related methods. The value has to be
     * initialized using {@link #setValue(Object)}.
     *
     * @param dataType the {@link IDataType} to use
     */
    public void setDataType(IDataType dataType) {
        if (isUploaded()) {
            setValue(null);
        }
        select(0, 0);
        this.dataType = setStateUI(STRINGS[0], this.dataType, dataType);
        setDragEnabled(false);
        setTransferHandler(this.dataType != null ? createDefaultDataTypeTransferHandler() : super
            .createDefaultTransferHandler());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDragEnabled(boolean dragEnabled) {
        if (dragEnabled) {
            TransferHandler transferHandler = getTransferHandler();
            if (transferHandler instanceof UnsupportedTransferHandler) {
                throw new UnsupportedOperationException(STRINGS[2]);
            }
        }
        super.setDragEnabled(dragEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTransferHandler(TransferHandler transferHandler) {
        TransferHandler transferHandlerToSet = transferHandler;
        if (getDataType() != null && transferHandlerToSet == null) {
            transferHandlerToSet = createDefaultDataTypeTransferHandler();
        }

        super.setTransferHandler(transferHandlerToSet);
    }

    /**
     * Returns the horizontal alignment.
     *
     * @return the horizontal alignment
     */
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Sets the horizontal alignment.
     *
     * @param horizontalAlignment which part of this component is to be shown
     */
    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = setStateUI(STRINGS[21], this.horizontalAlignment, horizontalAlignment);
    }

    /**
     * Returns the string that identifies the action performed by this component.
     * @see #setActionCommand
     */
    public String getActionCommand() {
        return actionCommand;
    }

    /**
     * Sets the string that identifies the generated action event.
     * (This will be used for all action events generated by the component.)
     *
     * @see #getActionCommand
     */
    public void setActionCommand(String actionCommand) {
        this.actionCommand = setStateUI(STRINGS[20], this.actionCommand, actionCommand);
    }

    protected TransferHandler createDefaultDataTypeTransferHandler() {
        return new UnsupportedTransferHandler();
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(STRINGS[18], 0, columns);
        setStateUI(STRINGS[0], null, dataType);
        setStateUI(STRINGS[21], 2, horizontalAlignment);
        setStateUI(STRINGS[20], null, actionCommand);
    }

    @Override
    protected String typeString() {
        return STRINGS[22];
    }

    @Override
    protected int getTextLength() {
        return dataType != null ? Integer.MAX_VALUE : super.getTextLength();
    }

    @Override
    public String getSelectedText() {
        if (dataType != null) {
            throw new UnsupportedOperationException(STRINGS[19]);
        }
        return super.getSelectedText();
    }

    /**
     * Sets the data element of the model.
     *
     * @param value data used to initialize the data type. Can only be changed if {@link #getDataType()} returns a valid object.
     */
    @Override
    public void setValue(Object value) {
        super.setValue(value);
    }

    /**
     * Method for data binding: gets a snapshot of the value contained in the wrapped data type.
     *
     * @return the data wrapped in the attached data type
     * @see #getDataType()
     * @see #setDataType(IDataType)
     * @see #setValue(Object)
     */
    @Override
    public Object getValue() {
        return super.getValue();
    }

    /**
     * Returns the text contained in this {@code ULCTextField}.
     *
     * @return the text
     * @throws UnsupportedOperationException if {@link #getDataType()} is active
     */
    @Override
    public String getText() {
        if (dataType != null) {
            throw new UnsupportedOperationException(STRINGS[4]);
        }
        return super.getText();
    }
    
    /**
     * Sets the text of this {@code ULCTextField}.
     * @param text the new text
     * @throws UnsupportedOperationException if {@link #getDataType()} is active
     */
    @Override
    public void setText(String text) {
        if (dataType != null) {
            throw new UnsupportedOperationException(STRINGS[24]);
        }
        super.setText(text);
    }

    /**
     * Returns the width of the textfield measured in number of average characters.
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Sets the width of the textfield measured in number of average characters.
     *
     * @throws IllegalArgumentException if columns is negative
     */
    public void setColumns(int columns) {
        validateColumns(columns);
        this.columns = setStateUI(STRINGS[18], this.columns, columns);
    }

    private void validateColumns(int columns) {
        if (columns < 0) {
            throw new IllegalArgumentException(STRINGS[23]);
        }
    }

    private class UnsupportedTransferHandler extends TransferHandler {

        private static final long serialVersionUID = 1L;

        private static final String[] MESSAGES = new String[2];

        static {
            for (int index = 0; index < MESSAGES.length; index++) {
                MESSAGES[index] = decode("");
            }
        }

        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 109;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getSourceActions(ULCComponent c) {
            return 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getTargetActions(ULCComponent c) {
            return 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean importData(ULCComponent c, Transferable t) {
            throw new UnsupportedOperationException(
                MESSAGES[0]);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void exportDone(ULCComponent source, Transferable data, int action) {
            throw new UnsupportedOperationException(
            MESSAGES[1]);
        }
    }

    /**
     * Set the <code>IAction</code> associated with this component.
     * <pre>
     * // where action is a valid IAction object
     * ULCTextField field = new ULCTextField();
     * field.setAction(action);
     * </pre>
     *
     * @param action the Action for this component,
     *        or <code>null</code>
     *
     * @see #getAction
     */
    public void setAction(IAction action) {
        if (this.action != null) {
            this.action.removePropertyChangeListener(actionPropertyChangeListener);
            if (containsActionListener(this.action)) {
                removeActionListener(this.action);
            }
        }
        this.action = action;
        if (this.action != null) {
            configurePropertiesFromAction(this.action);
            if (!containsActionListener(this.action)) {
                addActionListener(this.action);
            }
            actionPropertyChangeListener = createActionPropertyChangeListener(this.action);
            this.action.addPropertyChangeListener(actionPropertyChangeListener);
        }
    }

/**
 * Returns the currently set <code>Action</code> for this
 * <code>ULCTextField</code>,
 * or <code>null</code> if no <code>Action</code> is set.
 *
 * @return the <code>Action</code> for this <code>ULCTextField</code>,
 *          or <code>null</code>
 * @see #setAction
 */
    public IAction getAction() {
        return action;
    }
    
    /**
     * Sets the tooltip, enabled state and enabler of this component to match
     * those in the specified <code>IAction</code>.
     *
     * @param a the <code>IAction</code> from which to get the properties
     * @see #setAction
     */
    protected void configurePropertiesFromAction(IAction a) {
        setToolTipText((String)(a.getValue(STRINGS[3])));
        setEnabled(a.isEnabled());
        setEnabler(a.getEnabler());
    }

    /**
     * Creates and returns a PropertyChangeListener that is responsible for
     * listening for changes from the specified <code>Action</code> and
     * updating the appropriate properties.
     *
     * @param a the <code>Action</code> being added
     * @see #setAction
     */
    protected PropertyChangeListener createActionPropertyChangeListener(IAction a) {
        return new ActionPropertyChangeListener();
    }

    private class ActionPropertyChangeListener implements PropertyChangeListener, Serializable {
    	private static final long serialVersionUID = 1L;

    	private static final String[] PROPERTY_NAMES = new String[3];

    	static {
    	    for (int index = 0; index < PROPERTY_NAMES.length; index++) {
    	        PROPERTY_NAMES[index] = decode("");
    	    }
    	}

    	private static String decode(String encoded) {
    	    char[] chars = encoded.toCharArray();
    	    for (int position = 0; position < chars.length; position++) {
    	        int key;
    	        switch (position % 5) {
    	            case 0:
    	                key = 32;
    	                break;
    	            case 1:
    	                key = 30;
    	                break;
    	            case 2:
    	                key = 9;
    	                break;
    	            case 3:
    	                key = 55;
    	                break;
    	            default:
    	                key = 122;
    	                break;
    	        }
    	        chars[position] = (char) (chars[position] ^ key);
    	    }
    	    return new String(chars).intern();
    	}

    	@Override
    	public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            if (PROPERTY_NAMES[2].equals(propertyName)) {
            	setToolTipText((String)e.getNewValue());
            } else if (PROPERTY_NAMES[0].equals(propertyName)) {
                setEnabled((Boolean) e.getNewValue());
            } else if (PROPERTY_NAMES[1].equals(propertyName)) {
                setEnabler((IEnabler) e.getNewValue());
            }
        }
    }

    private boolean containsActionListener(IAction action) {
        List<?> actionListeners = Arrays.asList(getListeners(STRINGS[1]));

        return actionListeners.contains(action);
    }

    /**
     * This method was created for optimizations in tables.
     * Just a subset of all attributes of the implementing class are copied to the passed component.
     * @param component copy attributes from this component
     */
    @Override
    public void copyAttributes(ICellComponent component) {
        ULCTextField textField = (ULCTextField) component;
        setBackground(textField.getBackground());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, STRINGS[17], getBackground());
        }
        setCursor(textField.getCursor());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, STRINGS[11], new Integer(getCursor()));
        }
        setDataType(textField.getDataType());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, STRINGS[12], getDataType());
        }
        setFont(textField.getFont());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, STRINGS[10], getFont());
        }
        setForeground(textField.getForeground());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, STRINGS[13], getForeground());
        }
        setHorizontalAlignment(textField.getHorizontalAlignment());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, STRINGS[14], new Integer(getHorizontalAlignment()));
        }
        setComponentPopupMenu(textField.getComponentPopupMenu());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, STRINGS[15], getComponentPopupMenu());
        }
        if (textField.getSelectedTextColor() != null) {
            setSelectedTextColor(textField.getSelectedTextColor());
            if (logger.isFinestEnabled()) {
                logger.log(Level.FINEST, STRINGS[16], getSelectedTextColor());
            }
        }
        if (textField.getSelectionColor() != null) {
            setSelectionColor(textField.getSelectionColor());
            if (logger.isFinestEnabled()) {
                logger.log(Level.FINEST, STRINGS[7], getSelectionColor());
            }
        }
        setToolTipText(textField.getToolTipText());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, STRINGS[8], getToolTipText());
        }
        setBorder(textField.getBorder());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, STRINGS[6], getBorder());
        }
        setOpaque(textField.isOpaque());
        if (logger.isFinestEnabled()) {
            logger.log(Level.FINEST, STRINGS[9], isOpaque() ? Boolean.TRUE : Boolean.FALSE);
        }
    }

    @Override
    public boolean areAttributesEqual(ICellComponent component) {
        if (!(component instanceof ULCTextField)) {
            return false;
        }
        ULCTextField textField = (ULCTextField) component;

        // order of clauses is important here
        return equals(typeString(), textField.typeString()) && equals(getBackground(), textField.getBackground()) && getCursor() == textField.getCursor()
            && equals(getDataType(), textField.getDataType()) && equals(getFont(), textField.getFont()) && equals(getForeground(), textField.getForeground())
            && getHorizontalAlignment() == textField.getHorizontalAlignment()
            && equals(getComponentPopupMenu(), textField.getComponentPopupMenu())
            && equals(getSelectedTextColor(), textField.getSelectedTextColor())
            && equals(getSelectionColor(), textField.getSelectionColor())
            && equals(getToolTipText(), textField.getToolTipText())
            && equals(getBorder(), textField.getBorder())
            && isOpaque() == textField.isOpaque();
    }

    @Override
    public int attributesHashCode() {
        int result = 17;
        // order of clauses is important here
        result = 37 * result + (typeString() == null ? 0 : typeString().hashCode());
        result = 37 * result + (getBackground() == null ? 0 : getBackground().hashCode());
        result = 37 * result + getCursor();
        result = 37 * result + (getDataType() == null ? 0 : getDataType().hashCode());
        result = 37 * result + (getFont() == null ? 0 : getFont().hashCode());
        result = 37 * result + (getForeground() == null ? 0 : getForeground().hashCode());
        result = 37 * result + getHorizontalAlignment();
        result = 37 * result + (getComponentPopupMenu() == null ? 0 : getComponentPopupMenu().hashCode());
        result = 37 * result + (getSelectedTextColor() == null ? 0 : getSelectedTextColor().hashCode());
        result = 37 * result + (getSelectionColor() == null ? 0 : getSelectionColor().hashCode());
        result = 37 * result + (getToolTipText() == null ? 0 : getToolTipText().hashCode());
        result = 37 * result + (getBorder() == null ? 0 : getBorder().hashCode());
        result = 37 * result + (isOpaque() ? 1 : 0);
        return result;
    }

    @Override
    protected String getPropertyPrefix() {
        return STRINGS[5];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCTextFieldDispatcher();
    }

    protected class ULCTextFieldDispatcher extends ULCTextComponentDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCTextFieldDispatcher() {
        }
    }
}
