package com.solvozo.applicationframework.application.binding;

import com.valnevo.common.AssertUtilities;
import com.solvozo.applicationframework.application.form.model.FormModel;
import com.solvozo.base.application.ULCComponent;

/**
 * A widget binder synchronizes a property between a ULC widget and a bean based model in the {@link FormModel}.
 */
@SuppressWarnings("serial")
public abstract class AbstractWidgetBinder<T extends ULCComponent> implements IFormModelBinding {

    private static final long serialVersionUID = 1L;

    /**
     * Not final and not checked in the constructor: null means detached, and subclasses' listeners
     * skip model updates while it is null.
     */
    private FormModel<?> fModel;
    private final String fPropertyName;
    private final T fWidget;

    /**
     * Creates a binder for the given {@link ULCComponent}.
     * 
     * @param propertyName
     *            the name of the property this binder is bound to
     * @param widget
     *            the widget to attach to, not <code>null</code>
     */
    public AbstractWidgetBinder(FormModel<?> model, String propertyName, T widget) {
        AssertUtilities.assertNotNull(propertyName, "property name");
        AssertUtilities.assertNotNull(widget, "widget");
        fModel = model;
        fPropertyName = propertyName;
        fWidget = widget;
    }

    /**
     * Is called from {@link FormModel} when this binder is removed and needs to clean up model related things.
     * 
     * @see #attachToModel(FormModel)
     */
    @Override
    public void detachFromModel() {
        // After this, widget changes are no longer written to any model.
        fModel = null;
    }

    /**
     * Is called from {@link FormModel} when this binder is added and needs to initialize model related things.
     */
    @Override
    public void attachToModel(FormModel<?> model) {
        // Unlike the constructor, attaching requires a model and immediately pulls its current
        // value into the widget.
        AssertUtilities.assertNotNull(model, "model");
        fModel = model;
        updateValueFromModel(model);
    }

    /**
     * Gets the property the widget is bound to.
     */
    protected String getPropertyName() {
        return fPropertyName;
    }

    /**
     * Gets the bound widget from the constructor.
     */
    protected T getWidget() {
        return fWidget;
    }

    /**
     * Gets the form model this widget binder is attached to.
     * 
     * @return the current form model, can be <code>null</code> if no model is currently associated with the widget binder.
     */
    protected FormModel<?> getModel() {
        return fModel;
    }

}
