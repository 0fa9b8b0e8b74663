/*
 * Keeps a Boolean model property and a check box in step, with fForTrue deciding whether checked
 * means true or is inverted. Widget changes flow to the model through the value listener and
 * updateModel, and model values flow back through updateValueFromModel.
 */
package com.solvozo.applicationframework.application.binding;

import com.solvozo.applicationframework.application.form.model.FormModel;
import com.solvozo.applicationframework.application.form.model.SetPropertyCommand;
import com.solvozo.base.application.ULCCheckBox;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.ValueChangedEvent;

@SuppressWarnings("serial")
public class CheckBoxBinder extends AbstractWidgetBinder<ULCCheckBox> {

    private static final long serialVersionUID = 1L;

    private final boolean fForTrue;

    public CheckBoxBinder(FormModel<?> model, String propertyName, ULCCheckBox checkBox, boolean forTrue) {
        super(model, propertyName, checkBox);
        fForTrue = forTrue;

        // Every value change of the check box is written to the model, and changes are dropped
        // while no model is attached.
        checkBox.addValueChangedListener(new IValueChangedListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void valueChanged(ValueChangedEvent event) {
                updateModel();
            }
        });
    }

    /**
     * Determines whether a checked check box stands for <code>true</code>
     * (<code>true</code>) or for <code>false</code> (<code>false</code>) in the model.
     */
    public boolean isForTrue() {
        return fForTrue;
    }

    protected ULCCheckBox getCheckBox() {
        return getWidget();
    }

    @Override
    public void updateValueFromModel(FormModel<?> model) {
        // A null property leaves the check box as it is, and any other value must be a Boolean or
        // the cast fails. With fForTrue false, a model value of true unchecks the box.
        Object value = model.getProperty(getPropertyName());
        if (value != null) {
            boolean isTrue = ((Boolean) value).booleanValue();
            getCheckBox().setSelected(isForTrue() ? isTrue : !isTrue);
        }
    }

    private void updateModel() {
        boolean isTrue = getCheckBox().isSelected();
        FormModel<?> model = getModel();
        if (model != null) {
            model.setProperty(new SetPropertyCommand(getPropertyName(), new Boolean(isForTrue() ? isTrue : !isTrue)));
        }
    }

}
