/*
 * Wraps a list widget from the widget factory as the layout parameter for one property. The
 * constructor hands the list its model. createWidget names the list after the property and sets
 * its "ulc.style" client property.
 */
package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.IListModel;
import com.solvozo.base.application.ULCList;

public class ListParameter extends LayoutParameter<ListParameter, ULCList, WidgetFactory> {
    private static final long serialVersionUID = 1L;

    public ListParameter(String propertyName, IListModel model, WidgetFactory widgetFactory) {
        super(propertyName, widgetFactory);
        // The caller's model is set here, after the superclass constructor has run, so
        // createWidget never needs the model.
        getWidget().setModel(model);
    }

    @Override
    protected ListParameter getThis() {
        return this;
    }

    /**
     * The list is named "<property>.List", for example "color.List"; a null property leaves it
     * unnamed.
     */
    @Override
    protected ULCList createWidget() {
        ULCList list = getWidgetFactory().createList();
        if (this.getPropertyName() != null) {
            list.setName(this.getPropertyName() + ".List");
        }
        list.putClientProperty("ulc.style", "List");
        return list;
    }
}
