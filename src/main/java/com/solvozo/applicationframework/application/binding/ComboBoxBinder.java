/*
 * Binds a model property to the selected item of a combo box, writing the selection on each action
 * event and selecting the model value on refresh. When the combo box model is also an IMapper,
 * items are converted by mapToModel before they reach the form model and by mapToForm before they
 * are selected.
 */
package com.solvozo.applicationframework.application.binding;

import com.valnevo.common.ObjectUtilities;
import com.solvozo.applicationframework.application.form.model.FormModel;
import com.solvozo.applicationframework.application.form.model.IMapper;
import com.solvozo.applicationframework.application.form.model.SetPropertyCommand;
import com.solvozo.base.application.ULCComboBox;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;

@SuppressWarnings("serial")
public class ComboBoxBinder extends AbstractWidgetBinder<ULCComboBox> {

    private static final long serialVersionUID = 1L;

    private IMapper fMapper;

    public ComboBoxBinder(FormModel<?> model, String propertyName, ULCComboBox comboBox) {
        super(model, propertyName, comboBox);

        comboBox.addActionListener(new IActionListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event) {

                FormModel<?> model = getModel();
                if (model != null) {
                    model.setProperty(new SetPropertyCommand(getPropertyName(), selectedItem()));
                }
            }
        });
        // The mapper is taken once at construction, so a combo box model set later is not used for
        // conversion.
        if (comboBox.getModel() instanceof IMapper) {
            fMapper = (IMapper) comboBox.getModel();
        }
    }

    protected ULCComboBox getComboBox() {
        return getWidget();
    }

    @Override
    public void updateValueFromModel(FormModel<?> model) {
        Object value = model.getProperty(getPropertyName());
        Object selectedItem = selectedItem();
        // Both sides are compared in model terms, so the selection is reset only when it differs
        // from the property.
        if (!ObjectUtilities.equals(value, selectedItem)) {
            getComboBox().setSelectedItem(fMapper != null ? fMapper.mapToForm(value) : value);
        }
    }

    private Object selectedItem() {
        return fMapper != null ? fMapper.mapToModel(getComboBox().getSelectedItem()) : getComboBox().getSelectedItem();
    }
}
