/*
 * Describes a checkbox field for the form builder: the widget comes from the widget factory, is
 * named after the bound property and styled "CheckBox", and text sets its caption.
 */
package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCCheckBox;

public class CheckBoxParameter extends LayoutParameter<CheckBoxParameter, ULCCheckBox, WidgetFactory> {
    private static final long serialVersionUID = 1L;

    public CheckBoxParameter(String propertyName, WidgetFactory widgetFactory) {
        super(propertyName, widgetFactory);
    }

    @Override
    protected CheckBoxParameter getThis() {
        return this;
    }

    public String getText() {
        return getWidget().getText();
    }

    public CheckBoxParameter text(String textAfter) {
        getWidget().setText(textAfter);
        return this;
    }

    /**
     * Called from the LayoutParameter constructor; e.g. property "active" gives the name
     * "active.CheckBox", and without a property name no name is set.
     */
    @Override
    protected ULCCheckBox createWidget() {
        ULCCheckBox checkBox = getWidgetFactory().createCheckBox();
        if (this.getPropertyName() != null) {
            checkBox.setName(this.getPropertyName() + ".CheckBox");
        }
        checkBox.putClientProperty("ulc.style", "CheckBox");
        return checkBox;
    }
}
