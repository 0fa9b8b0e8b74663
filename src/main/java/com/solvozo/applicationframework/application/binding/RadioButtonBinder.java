/*
 * Ties one radio button to one fixed value of a model property. Clicking the button writes that
 * value, and a refresh selects the button only when the property equals it, so one binder per
 * button on the same property can model a choice among values.
 */
package com.solvozo.applicationframework.application.binding;

import com.solvozo.applicationframework.application.form.model.FormModel;
import com.solvozo.applicationframework.application.form.model.SetPropertyCommand;
import com.solvozo.base.application.ULCRadioButton;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;

@SuppressWarnings("serial")
public class RadioButtonBinder extends AbstractWidgetBinder<ULCRadioButton> {

    private static final long serialVersionUID = 1L;

    private final Object fValue;

    public RadioButtonBinder(FormModel<?> model, String propertyName, ULCRadioButton radioButton, Object value) {
        super(model, propertyName, radioButton);
        // A null value is rejected because updateValueFromModel calls equals on it.
        if (value == null) {
            throw new IllegalArgumentException("value must not be null");
        }
        fValue = value;

        getRadioButton().addActionListener(new IActionListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event) {
                FormModel<?> model = getModel();
                if (model != null) {
                    model.setProperty(new SetPropertyCommand(getPropertyName(), getValue()));
                }
            }
        });
    }

    protected ULCRadioButton getRadioButton() {
        return getWidget();
    }

    @Override
    public void updateValueFromModel(FormModel<?> model) {
        Object modelValue = model.getProperty(getPropertyName());
        // With the value "A", a property of "B" or null deselects the button, and a property of
        // "A" selects it.
        getRadioButton().setSelected(getValue().equals(modelValue));
    }

    protected Object getValue() {
        return fValue;
    }

}
