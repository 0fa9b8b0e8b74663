/*
 * Copies a slider's integer value into a model property on each value change, and sets the slider
 * from numeric property values on refresh.
 */
package com.solvozo.applicationframework.application.binding;

import com.solvozo.applicationframework.application.form.model.FormModel;
import com.solvozo.applicationframework.application.form.model.SetPropertyCommand;
import com.solvozo.base.application.ULCSlider;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.ValueChangedEvent;

@SuppressWarnings("serial")
public class SliderBinder extends AbstractWidgetBinder<ULCSlider> {

    private static final long serialVersionUID = 1L;

    public SliderBinder(FormModel<?> model, String propertyName, ULCSlider slider) {
        super(model, propertyName, slider);
        IValueChangedListener valueChangedListener = new IValueChangedListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void valueChanged(ValueChangedEvent event) {
                Integer value = getULCSlider().getValue();
                FormModel<?> formModel = getModel();
                // The change is dropped when no model is attached or when the slider reports no
                // value.
                if (value != null && formModel != null) {
                    formModel.setProperty(new SetPropertyCommand(getPropertyName(), value));
                }
            }

        };
        getULCSlider().addValueChangedListener(valueChangedListener);
    }

    protected ULCSlider getULCSlider() {
        return getWidget();
    }

    @Override
    public void updateValueFromModel(FormModel<?> model) {
        Object value = model.getProperty(getPropertyName());
        // Any Number is accepted and truncated by intValue, so a Double of 3.9 sets the slider to
        // 3. Null and non-numeric values leave the slider unchanged.
        if (value instanceof Number) {
            getULCSlider().setValue(((Number) value).intValue());
        }

    }

}
