package com.solvozo.applicationframework.application.form.model;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ObjectUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.applicationframework.application.AbstractBean;
import com.solvozo.base.shared.ErrorObject;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A form model bean holds the bean displayed in the (graphical) form. The bean is populated with validated values from graphical
 * components together with internal properties describing the state of graphical components (enabled, readonly, mandatory, etc.).
 * This model is validated and its changes are traced (for undo).
 * 
 * 
 * <h1>Enabling fields editing</h1>
 * <p>
 * FormModels provide validation and the concepts of readonly, mandatory and disabled fields.
 * </p>
 * 
 * 
 * <h1>Undoing changes</h1>
 * 
 * <p>
 * Undo is based on changes to the bean (not including the internal properties!).
 * </p>
 * 
 * <p>
 * <b>Hint:</b> Undo is only possible for changes on the bean, not for the undo functionality itself.
 * </p>
 * 
 * 
 * <h1>Validation</h1>
 * 
 * <p>
 * There are two types of validation:
 * </p>
 * <ul>
 * <li>Syntax validation: Convert source input to target input (even type can be changed).</li>
 * <li>Semantic validation: Perform semantic validation on target input (which has already been syntactically validated).</li>
 * </ul>
 * 
 * <p>
 * For syntactic validation implement {@link IMapper} and register it for the corresponding property or property type. The mapper is
 * called on both directions, for setting view properties from model properties and vice-versa. Its use is optional.
 * </p>
 * 
 * <p>
 * For semantic validation a separate phase is introduced, see {@link IValidator} contract and method
 * {@link #setProperty(SetPropertyCommand)}
 * </p>
 * 
 */
public class FormModel<T> extends AbstractBean {
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(FormModel.class);

    /** Property for retrieving the error on a bean or property key */
    public final static String ERROR = "error";

    /**
     * Property for enabling or disabling a field based on another field (for example, if a checkbox is not checked, potential entries of
     * two "Interval" spinners are ignored and thus the corresponding fields should be inactive).
     */
    public final static String ENABLED = "enabled";

    /**
     * Property for denoting a field as mandatory based on other field's status (for example, if a country is selected the second
     * combobox for a region is mandatory).
     */
    public final static String MANDATORY = "mandatory";

    /** Property for <strong>only visual</strong> view properties. Represents invalid user input. */
    public final static String ILLEGAL_INPUT = "illegalInput";

    /**
     * Property for enabling or disabling a field to be modified by the user based on another field.
     */
    public final static String READONLY = "readonly";

    /** The map of errors for this managed form */
    private final Map<String, ErrorObject> fErrorObjectsByProperty;

    private final Map<String, ErrorObject> fIllegalInput;

    private final List<IValidator> fValidators;

    private final Map<Object, IMapper<?, ?>> fMappers;

    private final List<SetPropertyCommand> fChanges;

    /**
     * Boolean properties for enabling / disabling the view. Enabled is the default case.
     */
    private final BooleanPropertyState fEnabled;

    /** Boolean properties for mandatory / not mandatory. Not mandatory is the default case. */
    private final BooleanPropertyState fMandatory;

    /**
     * Boolean properties for read only / read write view components. Read write is the default case (readonly is the exception and has
     * to be enforced).
     */
    private final BooleanPropertyState fReadonly;

    /** Helper set for storing the changed (not yet validated) properties. */
    private final Set<String> fChangedProperties;

    /**
     * A flag to keep track whether the model has been initialized, i.e., set up and validated. This calls abstract and overridden
     * methods.
     */
    private boolean fInitialized;

    /** the form's model bean */
    private T fBean;

    // Constructors

    /**
     * A form model with a null bean can be used to model single or independend values that get nicely validated.
     */
    public FormModel() {
        this(null);
    }

    /**
     * Creates a form model wrapping the given bean.
     */
    public FormModel(T bean) {
        fBean = bean;
        fInitialized = false;
        fEnabled = new BooleanPropertyState(true);
        fMandatory = new BooleanPropertyState(false);
        fReadonly = new BooleanPropertyState(false);
        fMappers = new HashMap<Object, IMapper<?, ?>>();
        fValidators = new ArrayList<IValidator>();
        fChanges = new ArrayList<SetPropertyCommand>();
        fErrorObjectsByProperty = new HashMap<String, ErrorObject>();
        fIllegalInput = new HashMap<String, ErrorObject>();
        fChangedProperties = new HashSet<String>();
    }

    // Initialization

    public void inititalize() {
        // Runs only once per instance; later calls do nothing. The order matters: initState sets
        // enabled, readonly and mandatory states before any mapper or validator is registered.
        if (!isInitialized()) {
            initState();

            addMappers();
            initValidators();

            // false skips validate(), so validators never run during initialization. Errors are
            // still cleared, calculate() runs and the presentation state is refreshed.
            update(false);

            // Set last, so an exception in an overridden hook leaves the model uninitialized and a
            // later call runs every step again.
            fInitialized = true;
        }
    }

    public boolean isInitialized() {
        return fInitialized;
    }

    /**
     * Set up the forms model, in particular the enabled, readonly and mandatory mode. It is called before the mappers and validators
     * are added.
     */
    protected void initState() {
        // Does nothing
    }

    /**
     * Add property mappers. For each property, add a dedicated {@link IMapper}.
     */
    protected void addMappers() {
        // Does nothing
    }

    /**
     * Create or set model validators. Model default implementations do not create any validator.
     * 
     * @return An array of validators. Returning null is legal and in fact the default implementation.
     */
    protected IValidator[] createValidators() {
        return null;
    }

    private void initValidators() {
        IValidator[] validators = createValidators();
        if (validators != null) {
            for (IValidator validator : validators) {
                addValidator(validator);
            }
        }
    }

    // Properties access

    /**
     * @return The bean wrapped by this model
     */
    public T getBean() {
        return fBean;
    }

    /**
     * Records one undo step and revalidates, but only if the value really differs from what the
     * form currently shows. Setting the same value again does nothing and fires nothing.
     */
    public void setProperty(SetPropertyCommand command) {
        AssertUtilities.assertNotNull(command, "set property command");

        String propertyName = command.getPropertyName();

        // Get the bean's view property according to model property
        ErrorObject illegalInputError = getIllegalInput(propertyName);
        // If the last input for this property was rejected, the old value is that rejected raw
        // input, not the model value. Retyping the same bad text is then a no-op, and undo
        // restores the text the user saw.
        Object oldValue = illegalInputError != null ? illegalInputError.getIllegalValue() : getProperty(propertyName);

        // Avoid unnecessary updates and set properties
        if (!ObjectUtilities.equals(oldValue, command.getNewValue())) {
            // clear changed properties due to before property setting
            clearChangedProperties();

            // Remember old value for undo
            command.setOldValue(oldValue);
            // This may store the value as illegal input instead of setting it on the model. The
            // command below is still recorded and validation still runs.
            doSetProperty(propertyName, command.getNewValue(), oldValue);

            addChange(command);

            // validate after property change
            update(true);
        }
    }

    /**
     * Sets a property without recording an undo step and without validation.
     * 
     * @param propertyName
     *            is a String according to property prefixes (see above for naming conventions)
     * @param newValue
     *            Will be set according to type and current property name
     * 
     */
    protected void setProperty(String propertyName, Object newValue) {
        // No undo step, no validation, and the set of changed properties is left as is. Only a
        // real change is applied, compared against the mapped form value.
        AssertUtilities.assertNotNull(propertyName, "property name");

        // Compare with current model property (black box assumption)
        Object oldValue = getProperty(propertyName);
        if (!ObjectUtilities.equals(oldValue, newValue)) {
            doSetProperty(propertyName, newValue, oldValue);
        }
    }

    /**
     * Any IllegalArgumentException from mapping or setting turns the input into an illegal input
     * error. The model keeps its previous value, and the property is not marked as changed.
     */
    private void doSetProperty(String propertyName, Object newValue, Object oldValue) {
        try {
            // Perform mapping and set on model
            PropertyUtilities.setProperty(this, propertyName, mapToModel(propertyName, newValue));
        }
        catch (IllegalArgumentException paex) {
            if (LOG.isEnabledFor(Level.INFO)) {
                LOG.log(Level.INFO, String.format("Exception on setting property '%s' from '%s' to '%s'.", propertyName, oldValue,
                        newValue));
            }
            // The rejected raw value is kept as the illegal value, with the property name as the
            // message argument.
            setIllegalInput(propertyName, new ErrorObject("ERROR_CODE.bad.format", newValue, new Object[] { propertyName }));

            // Set illegal input properties and do not touch model
            return;
        }

        // Clear illegal value
        setIllegalInput(propertyName, null);

        // Keep track of changed (not yet validated) properties
        fChangedProperties.add(propertyName);
    }

    // Undo

    /**
     * Undo the last property change stored in the undo provider.
     */
    public void undo() throws PropertyAccessException {
        // Takes the most recent change first (LIFO). On an empty history, ArrayList.remove(-1)
        // throws IndexOutOfBoundsException; check hasChanges() first.
        SetPropertyCommand propertyChange = getChanges().remove(getChanges().size() - 1);
        propertyChange.undo(this);
    }

    /**
     * Undo all changes.
     * 
     * @see #undo()
     * 
     * <p>
     * <b>Hint:</b> This action - of course - not can be undone itself ;-)
     * </p>
     */
    public void undoAll() throws PropertyAccessException {
        // Terminates only because every undo() removes one entry from the change list.
        while (!getChanges().isEmpty()) {
            undo();
        }
    }

    public void resetUndo() {
        getChanges().clear();
    }

    public boolean hasChanges() {
        return !getChanges().isEmpty();
    }

    private List<SetPropertyCommand> getChanges() {
        return fChanges;
    }

    private void addChange(SetPropertyCommand command) {
        getChanges().add(command);
    }

    // View management (calculate, validate, update)

    /**
     * Clears the errors, calculates dependent properties, optionally validates and updates the presentation state.
     * 
     * <p>
     * To update disabled, readonly, etc. state of views, ovverride the following method:
     * {@link #updatePresentationState()}
     * </p>
     * 
     * @see #calculate()
     * @see #validate()
     * @see #updatePresentationState()
     */
    protected void update(boolean fromSetter) {
        // Start with clean error object list
        clearErrors();

        // Calculates dependent view properties (first)
        calculate();

        // Validate semantically (on null source arguments as well)
        if (fromSetter) {
            // Runs after calculate(), so validators see freshly derived properties.
            validate();
        }

        // visual update of GUI (last)
        updatePresentationState();
    }

    /**
     * Returns <code>true</code> if the model is ready to be saved.
     * 
     * @return <code>true</code> if the model is ok, <code>false</code> else.
     */
    public boolean canSave() {
        // Adds errors for empty mandatory fields to the error map. They stay until the next
        // update() clears all errors.
        checkMandatoryFields();

        return !hasErrors();
    }

    /**
     * Check all property fields denoted as mandatory. The mandatory state of field is given by
     * {@link #setMandatory(String, Boolean)} and {@link #setMandatory(String...)}.
     */
    private void checkMandatoryFields() {
        List<String> mandatoryProperties = getMandatoryProperties();
        for (String propertyName : mandatoryProperties) {
            Object propertyValue = getProperty(propertyName);
            // A value counts as not filled when it is null or its toString() is empty. A string of
            // blanks counts as filled.
            if (propertyValue == null || propertyValue.toString().length() == 0) {
                setErrorForProperty(propertyName, new ErrorObject("ERROR_CODE.mandatory.field.not.filled", propertyValue));
            }
        }
    }

    /**
     * Returns <code>true</code> if all mandatory properties are set. Can be used to decide whether an optional check should be
     * performed or not.
     * 
     * @return <code>true</code> if all mandatory properties are set
     */
    public boolean areAllMandatoryFieldsSet() {
        List<String> mandatoryProperties = getMandatoryProperties();
        for (String propertyName : mandatoryProperties) {
            Object propertyValue = getProperty(propertyName);
            // Uses the same emptiness rule as checkMandatoryFields, but sets no error.
            if (propertyValue == null || propertyValue.toString().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a list of known mandatory properties (can be changed at runtime).
     * 
     * @return The mandatory properties
     */
    private List<String> getMandatoryProperties() {
        // Only properties explicitly set to mandatory are listed, because the non-default state is
        // what gets tracked.
        return new ArrayList<String>(fMandatory.getProperties());
    }

    // Property handling

    /**
     * @see #setProperty(String, Object)
     * 
     * @param propertyName
     *            is a String according to property prefixes
     * 
     * @return Either an indexed property an accessor property or a special view property (for example enabled(xyz)), depending on
     *         what's given by property name.
     */
    public Object getProperty(String propertyName) throws PropertyAccessException {
        AssertUtilities.assertNotNull(propertyName, "property name");
        // The raw value passes through mapToForm, so callers get the form-side value, not the
        // model value.
        return mapToForm(propertyName, PropertyUtilities.getProperty(this, propertyName));
    }

    public Class<?> getPropertyType(String propertyName) throws PropertyAccessException {
        AssertUtilities.assertNotNull(propertyName, "property name");
        return PropertyUtilities.getPropertyType(this, propertyName);
    }

    /**
     * Add a dedicated model-to-form (and vice-versa) mapper.
     */
    public void addMapper(String propertyName, IMapper<?, ?> mapper) {
        AssertUtilities.assertNotNull(propertyName, "property name");

        getMappers().put(propertyName, mapper);
    }

    /**
     * Assign a mapper to a class type instead to a specific property name.
     */
    public void addMapper(Class<?> propertyType, IMapper<?, ?> mapper) {
        // Used only when no mapper is registered under the property's exact name or its indexed
        // base name.
        getMappers().put(propertyType, mapper);
    }

    /**
     * @see #getProperty(String)
     */
    private Object mapToModel(String propertyName, Object newValue) {
        IMapper mapper = getMapper(propertyName);
        if (mapper != null) {
            return mapper.mapToModel(newValue);
        }

        return newValue;
    }

    /**
     * @see #setProperty(String, Object)
     */
    private Object mapToForm(String propertyName, Object value) {
        IMapper mapper = getMapper(propertyName);
        if (mapper != null) {
            return mapper.mapToForm(value);
        }

        return value;
    }

    protected Map<Object, IMapper<?, ?>> getMappers() {
        return fMappers;
    }

    /**
     * Generic method for accessing {@link IMapper} for a given view property. For retrieval, first search for a property name mapper.
     * If not found, try the mapper of the indexed property's base name, then any mapper registered for the property's type.
     * 
     * @return The {@link IMapper} instance or <code>null</code>
     * 
     * @throws PropertyAccessException
     */
    protected IMapper<?, ?> getMapper(String propertyName) throws PropertyAccessException {
        // Try mapper by using the view property
        IMapper<?, ?> mapper = getMappers().get(propertyName);
        // Lookup order: exact name first, then the indexed base name, then the property's type.
        // The first non-null mapper wins.
        if (mapper == null) {
            // Else try mapper by using the type of the corresponding view
            // property's class
            if (isIndexedProperty(propertyName)) {
                // For example, "items[2]" falls back to a mapper registered under "items".
                mapper = getMappers().get(propertyName.substring(0, propertyName.lastIndexOf('[')));
            }
            if (mapper == null) {
                // getPropertyType may throw PropertyAccessException, so an unknown property name
                // fails here.
                mapper = getMappers().get(getPropertyType(propertyName));
            }
        }

        return mapper;
    }

    private boolean isIndexedProperty(String propertyName) {
        // Only a trailing ']' marks an indexed name. An empty name makes charAt(-1) throw.
        if (propertyName.charAt(propertyName.length() - 1) == ']') {
            return true;
        }

        return false;
    }

    private int getIndex(String propertyName) {
        int startOfIndex = propertyName.lastIndexOf('[');
        if (startOfIndex < 0) {
            return -1;
        }

        return Integer.parseInt(propertyName.substring(startOfIndex + 1, propertyName.length() - 1));
    }

    /**
     * Set an error object for a property in a form model.
     * 
     * <p>
     * If you want to set or clear an error you implementing a kind of validation call {@link #setError(String, ErrorObject)} instead.
     * </p>
     * 
     * @param propertyName
     *            The property (key) where this error occured.
     * @param error
     *            The error to be set.
     * 
     * @see IValidator
     * @see #setError(String, ErrorObject)
     * @see #setIllegalInput(String, ErrorObject)
     */
    public void setErrorForProperty(String propertyName, ErrorObject error) {
        // Goes through the plain property path under the name from getErrorStatePropertyName, for
        // example "error(age)". No undo step is recorded and no validation runs.
        setProperty(getErrorStatePropertyName(propertyName), error);
    }

    /**
     * Differs from {@link #setErrorForProperty(String, ErrorObject)} by not setting a property (<code>setProperty()</code>) but by
     * updating the error map directly and firing the error state change.
     * 
     * @param propertyName
     *            The property (key) where this error occured.
     * @param error
     *            The error to be set, <code>null</code> clears the error.
     * 
     * @see IValidator
     * @see #setErrorForProperty(String, ErrorObject)
     * @see #setIllegalInput(String, ErrorObject)
     */
    public void setError(String propertyName, ErrorObject error) {
        AssertUtilities.assertNotNull(propertyName, "property name");

        ErrorObject oldError = getError(propertyName);
        // Fires only on a real change. Null clears the entry, and ErrorObject.equals decides
        // whether a new error differs from the current one.
        if ((oldError == null && error != null) || (oldError != null && !oldError.equals(error))) {
            if (error == null) {
                getErrorObjectsByPropertyMap().remove(propertyName);
            } else {
                getErrorObjectsByPropertyMap().put(propertyName, error);
            }

            // Listeners are registered per property under "error(name)", see
            // addErrorStateListener.
            firePropertyChange(getErrorStatePropertyName(propertyName), oldError, error);
        }
    }

    /**
     * Clear an error object from a property in a form model.
     * 
     * @param propertyName
     *            The property (key) where this error occured.
     * 
     * @see IValidator
     */
    public void clearError(String propertyName) {
        // Goes through setProperty with null, under the name "error(name)".
        setProperty(getErrorStatePropertyName(propertyName), null);
    }

    /**
     * Weather this form model has errors or not.
     * 
     * @return <code>true</code> if there are any known errors, <code>false</code> else.
     */
    public boolean hasErrors() {
        if (getErrorObjectsByPropertyMap().size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Find an <code>ErrorObject</code> object for the given property.
     * 
     * @param propertyName
     *            The property (key) where this error occured.
     * @return ErrorObject
     */
    public ErrorObject getError(String propertyName) {
        return getErrorObjectsByPropertyMap().get(propertyName);
    }

    protected Map<String, ErrorObject> getErrorObjectsByPropertyMap() {
        return fErrorObjectsByProperty;
    }

    protected void clearErrors() {
        // Get copy of error map keys to remove elements without concurrent
        // modification exception
        Map<String, ErrorObject> errorMap = getErrorObjectsByPropertyMap();
        Set<String> keySet = errorMap.keySet();
        ArrayList<String> keys = new ArrayList<String>(keySet.size());
        for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
            String propertyName = iterator.next();
            keys.add(propertyName);
        }
        for (String propertyName : keys) {
            // Clearing goes through clearError, one property at a time, rather than emptying the
            // map directly.
            clearError(propertyName);
        }
    }

    // Validation

    /**
     * Propagates illegal input to the errors and runs all registered {@link IValidator}s on this form model.
     * 
     * To set errors resulting from semantic validation of FormModel properties use the setError() method.
     * 
     * @see IValidator
     */
    private void validate() {
        // Propagate illegal view properties to error map
        Set<Map.Entry<String, ErrorObject>> entrySet = getIllegalInput().entrySet();
        // Illegal input is copied into the error map before validators run, so rejected input
        // blocks canSave(). Validators may then set or clear errors for the same keys.
        for (Map.Entry<String, ErrorObject> entry : entrySet) {
            String propertyName = entry.getKey();
            // setError only touches the error map, so iterating the illegal input entries here is
            // not disturbed.
            setError(propertyName, entry.getValue());
        }

        // Iterate over all known model validators
        for (IValidator validator : getValidators()) {
            // Validators run in registration order, starting with those returned by
            // createValidators().
            validator.validate(this);
        }
    }

    // Presentation state

    /**
     * Override this method to calculate dependent properties.
     * 
     * @see #update(boolean)
     * @see #validate()
     * @see #updatePresentationState()
     */
    protected void calculate() {
        // Does nothing
    }

    /**
     * Override to implement whatever your want to happen when the presentation state changes (for example, enable UI components based
     * on properties chnages).
     * 
     * @see #update(boolean)
     * @see #calculate()
     * @see #validate()
     */
    public void updatePresentationState() {
        // Does nothing
    }

    // Property state handling

    // Convenience methods putting several properties into their non-default state

    protected void setMandatory(String... propertyNames) {
        for (String propertyName : propertyNames) {
            setMandatory(propertyName, true);
        }
    }

    protected void setReadonly(String... propertyNames) {
        for (String propertyName : propertyNames) {
            setReadonly(propertyName, true);
        }
    }

    protected void setDisabled(String... propertyNames) {
        for (String propertyName : propertyNames) {
            setEnabled(propertyName, false);
        }
    }

    public Boolean getEnabled(String propertyName) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        return fEnabled.getState(propertyName);
    }

    protected void setEnabled(String propertyName, Boolean isEnabled) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        Boolean oldState = fEnabled.getState(propertyName);
        // A null argument never equals the old state, so it reaches setState, whose assertion
        // rejects null.
        if (!oldState.equals(isEnabled)) {
            fEnabled.setState(propertyName, isEnabled);
            // Fires only on a real change, under the name "enabled(name)".
            firePropertyChange(getEnabledStatePropertyName(propertyName), oldState, isEnabled);
        }
    }

    public Boolean getMandatory(String propertyName) {
        AssertUtilities.assertNotNull(propertyName, "property name");

        return fMandatory.getState(propertyName);
    }

    protected void setMandatory(String propertyName, Boolean isMandatory) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        Boolean oldState = fMandatory.getState(propertyName);
        if (!oldState.equals(isMandatory)) {
            fMandatory.setState(propertyName, isMandatory);
            firePropertyChange(getMandatoryStatePropertyName(propertyName), oldState, isMandatory);
        }
    }

    public Boolean getReadonly(String propertyName) {
        AssertUtilities.assertNotNull(propertyName, "property name");

        // Test whether the view is read-only by striking out if the property is
        // not writeable (not settable)
        boolean writeable = PropertyUtilities.isWriteable(this, propertyName);
        // A property without a writable accessor is always reported readonly, whatever state was
        // set for it.
        if (!writeable) {
            return true;
        }

        return fReadonly.getState(propertyName);
    }

    protected void setReadonly(String propertyName, Boolean isReadonly) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        Boolean oldState = fReadonly.getState(propertyName);
        if (!oldState.equals(isReadonly)) {
            fReadonly.setState(propertyName, isReadonly);
            firePropertyChange(getReadonlyStatePropertyName(propertyName), oldState, isReadonly);
        }
    }

    // Property state listeners

    public void addEnabledStateListener(String propertyName, PropertyChangeListener enabledStateListener) {
        addPropertyChangeListener(getEnabledStatePropertyName(propertyName), enabledStateListener);
    }

    public void addReadonlyStateListener(String propertyName, PropertyChangeListener readOnlyStateListener) {
        addPropertyChangeListener(getReadonlyStatePropertyName(propertyName), readOnlyStateListener);
    }

    public void addMandatoryStateListener(String propertyName, PropertyChangeListener mandatoryStateListener) {
        addPropertyChangeListener(getMandatoryStatePropertyName(propertyName), mandatoryStateListener);
    }

    public void addErrorStateListener(String propertyName, PropertyChangeListener errorStateListener) {
        addPropertyChangeListener(getErrorStatePropertyName(propertyName), errorStateListener);
    }

    public void removeEnabledStateListener(String propertyName, PropertyChangeListener enabledStateListener) {
        removePropertyChangeListener(getEnabledStatePropertyName(propertyName), enabledStateListener);
    }

    public void removeReadonlyStateListener(String propertyName, PropertyChangeListener readOnlyStateListener) {
        removePropertyChangeListener(getReadonlyStatePropertyName(propertyName), readOnlyStateListener);
    }

    public void removeMandatoryStateListener(String propertyName, PropertyChangeListener mandatoryStateListener) {
        removePropertyChangeListener(getMandatoryStatePropertyName(propertyName), mandatoryStateListener);
    }

    public void removeErrorStateListener(String propertyName, PropertyChangeListener errorStateListener) {
        removePropertyChangeListener(getErrorStatePropertyName(propertyName), errorStateListener);
    }

    // Property state naming methods

    /**
     * @param propertyName
     *            the property name.
     * 
     * @return String the error state property name.
     */
    public static String getErrorStatePropertyName(String propertyName) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        // For example, "age" gives "error(age)". Listeners and setProperty rely on this exact
        // format.
        return ERROR + "(" + propertyName + ")";
    }

    /**
     * @param propertyName
     *            the property name.
     * 
     * @return String the enabled state property name.
     */
    public static String getEnabledStatePropertyName(String propertyName) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        // For example, "age" gives "enabled(age)".
        return ENABLED + "(" + propertyName + ")";
    }

    /**
     * @param propertyName
     *            the property name.
     * 
     * @return String the readonly state property name.
     */
    public static String getReadonlyStatePropertyName(String propertyName) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        // For example, "age" gives "readonly(age)".
        return READONLY + "(" + propertyName + ")";
    }

    /**
     * @param propertyName
     *            the property name.
     * 
     * @return String the mandatory state property name.
     */
    public static String getMandatoryStatePropertyName(String propertyName) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        // For example, "age" gives "mandatory(age)".
        return MANDATORY + "(" + propertyName + ")";
    }

    public static String getIllegalInputPropertyName(String propertyName) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        // For example, "age" gives "illegalInput(age)".
        return ILLEGAL_INPUT + "(" + propertyName + ")";
    }

    // Validators for semantic validation

    /**
     * Add an validator as a validation hook for semantic validation.
     */
    public void addValidator(IValidator validator) {
        // Duplicates are not filtered out, so a validator added twice runs twice.
        getValidators().add(validator);
    }

    protected List<IValidator> getValidators() {
        return fValidators;
    }

    /**
     * Helper method that checks whether the model property has been changed.
     * 
     * @return Boolean Whether the property has been changed.
     */
    protected boolean hasChanged(String propertyName) {
        // True only for properties set successfully since the last recorded
        // setProperty(SetPropertyCommand); rejected input is never included.
        return fChangedProperties.contains(propertyName);
    }

    private void clearChangedProperties() {
        fChangedProperties.clear();
    }

    /**
     * @see #ILLEGAL_INPUT
     */
    public ErrorObject getIllegalInput(String propertyName) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        return getIllegalInput().get(propertyName);
    }

    /**
     * @see #ILLEGAL_INPUT
     */
    public void setIllegalInput(String propertyName, ErrorObject error) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        ErrorObject oldError = getIllegalInput(propertyName);
        // Same change detection as setError: fires only on a real change, and null removes the
        // entry.
        if ((oldError == null && error != null) || (oldError != null && !oldError.equals(error))) {
            if (error == null) {
                getIllegalInput().remove(propertyName);
            } else {
                getIllegalInput().put(propertyName, error);
            }

            firePropertyChange(getIllegalInputPropertyName(propertyName), oldError, error);
        }
    }

    protected Map<String, ErrorObject> getIllegalInput() {
        return fIllegalInput;
    }

    /**
     * Helper class to minimize status effort. Instead of storing and maintain the exact status of all components, just store the
     * changes from a <i>default state</i> (for example,
     * {@link FormModel#ENABLED default state} is <code>true</code>).
     * 
     * <p>
     * The state is set by invoking (default state):
     * 
     * <pre>
     * model.setEnabled(component, true);
     * model.setReadonly(component, false);
     * </pre>
     * 
     * or (non-default state):
     * 
     * <pre>
     * model.setEnabled(component, false);
     * model.setReadonly(component, true);
     * </pre>
     * 
     */
    private static class BooleanPropertyState implements Serializable {
        private static final long serialVersionUID = 1L;

        private final Boolean fValue;

        private final Set<String> fPropertiesNotInDefaultState;

        public BooleanPropertyState(boolean defaultValue) {
            // Stores the non-default value. For example, enabled has default true, so fValue is
            // false.
            fValue = !defaultValue;

            fPropertiesNotInDefaultState = new HashSet<String>();
        }

        /**
         * Get the current state of the given field
         * 
         * @return The non-default value if the field is set to a non-default state, the default value else.
         */
        public Boolean getState(String propertyName) {
            AssertUtilities.assertNotNull(propertyName, "property name");

            if (fPropertiesNotInDefaultState.contains(propertyName)) {
                // The property was set to the non-default value, so that value is returned.
                return fValue;
            }

            // Untracked properties report the default value, the inverse of fValue.
            return !fValue;
        }

        /**
         * Set the state of the given field; fields set to the default value are no longer tracked.
         */
        public void setState(String propertyName, Boolean value) {
            AssertUtilities.assertNotNull(propertyName, "property name");
            AssertUtilities.assertNotNull(value, "value");

            // Storing the non-default value tracks the property. Storing the default value drops
            // it, so the set holds only exceptions. For example, setState("x", false) on enabled
            // adds "x".
            if (fValue.booleanValue() == value.booleanValue()) {
                fPropertiesNotInDefaultState.add(propertyName);
            } else {
                fPropertiesNotInDefaultState.remove(propertyName);
            }
        }

        /**
         * Get all known properties for this status.
         * 
         * @return All known properties that are currently not in default state.
         */
        public Collection<? extends String> getProperties() {
            // As for all other collections, also return a copy
            return new ArrayList<String>(fPropertiesNotInDefaultState);
        }
    }
}
