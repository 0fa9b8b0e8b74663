/*
 * Describes a combo-box field for the form builder, filled from a caller-supplied model, named
 * after the bound property with ".ComboBox", styled "ComboBox" and read-only by default.
 */
package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.IComboBoxModel;
import com.solvozo.base.application.ULCComboBox;

public class ComboBoxParameter extends LayoutParameter<ComboBoxParameter, ULCComboBox, WidgetFactory> {
    private static final long serialVersionUID = 1L;

    /**
     * The widget already exists here because the super constructor called createWidget;
     * editable(false) runs last, so callers wanting typed input must call editable(true)
     * afterwards.
     */
    public ComboBoxParameter(String propertyName, IComboBoxModel model, WidgetFactory widgetFactory) {
        super(propertyName, widgetFactory);
        getWidget().setModel(model);
        editable(false);
    }

    @Override
    protected ComboBoxParameter getThis() {
        return this;
    }

    public boolean isEditable() {
        return getWidget().isEditable();
    }

    public ComboBoxParameter editable(boolean isEditable) {
        getWidget().setEditable(isEditable);
        return this;
    }

    @Override
    protected ULCComboBox createWidget() {
        ULCComboBox comboBox = getWidgetFactory().createComboBox();
        if (this.getPropertyName() != null) {
            comboBox.setName(this.getPropertyName() + ".ComboBox");
        }
        // The style key is set on every combo box, whether or not a property name was given.
        comboBox.putClientProperty("ulc.style", "ComboBox");
        return comboBox;
    }
}
