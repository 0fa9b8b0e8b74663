/*
 * Binds a model property to a spinner's value, writing it on each value change and setting the
 * spinner from the model on refresh. A spinner model that is also an IMapper converts between
 * spinner and model values, using mapToModel on the way out and mapToForm on the way in.
 */
package com.solvozo.applicationframework.application.binding;

import com.valnevo.common.ObjectUtilities;
import com.solvozo.applicationframework.application.form.model.FormModel;
import com.solvozo.applicationframework.application.form.model.IMapper;
import com.solvozo.applicationframework.application.form.model.SetPropertyCommand;
import com.solvozo.base.application.ULCSpinner;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.ValueChangedEvent;

@SuppressWarnings("serial")
public class SpinnerBinder extends AbstractWidgetBinder<ULCSpinner> {

    private static final long serialVersionUID = 1L;

    private IMapper fMapper;

    public SpinnerBinder(FormModel<?> model, String propertyName, ULCSpinner spinner) {
        super(model, propertyName, spinner);
        // Changes made while no model is attached are not written anywhere.
        getULCSpinner().addValueChangedListener(new IValueChangedListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void valueChanged(ValueChangedEvent event) {
                FormModel<?> model = getModel();
                if (model != null) {
                    model.setProperty(new SetPropertyCommand(getPropertyName(), selectedValue()));
                }

            }
        });
        if (getULCSpinner().getModel() instanceof IMapper) {
            fMapper = (IMapper) getULCSpinner().getModel();
        }
    }

    protected ULCSpinner getULCSpinner() {
        return getWidget();
    }

    @Override
    public void updateValueFromModel(FormModel<?> model) {
        Object value = model.getProperty(getPropertyName());
        Object selectedValue = selectedValue();
        // The values are compared in model terms, so a property that already matches does not
        // touch the spinner.
        if (!ObjectUtilities.equals(value, selectedValue)) {
            setValueOnSpinner(value);
        }
    }

    private void setValueOnSpinner(Object value) {
        // A null property never reaches the spinner, so the spinner keeps its last value while the
        // model holds null.
        if(value!=null){
        getULCSpinner().setValue(fMapper != null ? fMapper.mapToForm(value) : value);
        
        }
    }

    private Object selectedValue() {
        Object value = getULCSpinner().getValue();
        return fMapper != null ? fMapper.mapToModel(value) : value;
    }

}
