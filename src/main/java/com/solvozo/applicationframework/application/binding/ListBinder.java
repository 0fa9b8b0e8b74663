/*
 * Binds a model property to the selected value of a list, writing it whenever the list's selection
 * model reports a change and reselecting from the model on refresh. A list model that is also an
 * IMapper converts values in both directions, as in the combo box binder.
 */
package com.solvozo.applicationframework.application.binding;

import com.valnevo.common.ObjectUtilities;
import com.solvozo.applicationframework.application.form.model.FormModel;
import com.solvozo.applicationframework.application.form.model.IMapper;
import com.solvozo.applicationframework.application.form.model.SetPropertyCommand;
import com.solvozo.base.application.ULCList;
import com.solvozo.base.application.event.IListSelectionListener;
import com.solvozo.base.application.event.ListSelectionEvent;

@SuppressWarnings("serial")
public class ListBinder extends AbstractWidgetBinder<ULCList> {

    private static final long serialVersionUID = 1L;

    private IMapper fMapper;

    public ListBinder(FormModel<?> model, String propertyName, ULCList list) {
        super(model, propertyName, list);
        // The listener sits on the selection model rather than on the list itself, and it skips
        // writing while no model is attached.
        list.getSelectionModel().addListSelectionListener(new IListSelectionListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void valueChanged(ListSelectionEvent event) {
                FormModel<?> model = getModel();
                if (model != null) {
                    model.setProperty(new SetPropertyCommand(getPropertyName(), selectedValue()));
                }
            }
        });
        if (list.getModel() instanceof IMapper) {
            fMapper = (IMapper) list.getModel();
        }
    }

    @Override
    public void updateValueFromModel(FormModel<?> model) {
        Object value = model.getProperty(getPropertyName());
        Object selectedItem = selectedValue();
        if (!ObjectUtilities.equals(value, selectedItem)) {
            // This runs only when the mapped selection differs from the property, and the model
            // value is mapped back with mapToForm before it is selected.
            getList().setSelectedValue(fMapper != null ? fMapper.mapToForm(value) : value, true);
        }

    }

    private Object selectedValue() {
        return fMapper != null ? fMapper.mapToModel(getList().getSelectedValue()) : getList().getSelectedValue();
    }

    protected ULCList getList() {
        return getWidget();
    }

}
