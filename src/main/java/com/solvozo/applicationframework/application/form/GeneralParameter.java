/*
 * Wraps an already-built component supplied by the caller; the widget constructor sets no property
 * name and creates no default label.
 */
package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCComponent;

public class GeneralParameter extends LayoutParameter<GeneralParameter, ULCComponent, WidgetFactory> {
    private static final long serialVersionUID = 1L;

    public GeneralParameter(ULCComponent widget, WidgetFactory widgetFactory) {
        super(widget, widgetFactory);
    }

    @Override
    protected GeneralParameter getThis() {
        return this;
    }

    /**
     * Returns the supplied widget, as the widget constructor never calls this method.
     */
    @Override
    protected ULCComponent createWidget() {
        return getWidget();
    }
}
