/*
 * Describes a date spinner field for the form builder, backed by its own date model whose value,
 * bounds and step field the fluent setters change directly. The model and spinner are created
 * together in createWidget, named after the bound property and stepping by day of month unless
 * calendarField changes it.
 */
package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCSpinner;
import com.solvozo.base.application.ULCSpinnerDateModel;

import java.util.Calendar;
import java.util.Date;

public class DateSpinnerParameter extends LayoutParameter<DateSpinnerParameter, ULCSpinner, WidgetFactory> {
    private static final long serialVersionUID = 1L;
    private String fDateFormatPattern;
    /**
     * Assigned inside createWidget, which runs during the super constructor; it must keep no
     * initializer, since one would run afterwards and overwrite the model.
     */
    private ULCSpinnerDateModel fSpinnerModel;

    public DateSpinnerParameter(String propertyName, WidgetFactory widgetFactory) {
        super(propertyName, widgetFactory);
    }

    @Override
    protected DateSpinnerParameter getThis() {
        return this;
    }

    public Date getInitialValue() {
        return fSpinnerModel.getDate();
    }

    public Date getStart() {
        return fSpinnerModel.getStart();
    }

    public Date getEnd() {
        return fSpinnerModel.getEnd();
    }

    public int getCalendarField() {
        return fSpinnerModel.getCalendarField();
    }

    public String getDateFormatPattern() {
        return fDateFormatPattern;
    }

    /**
     * A null value falls back to the start bound, or to the current time when no start is set; so
     * with start set, initialValue(null) selects the start date.
     */
    public DateSpinnerParameter initialValue(Date initialValue) {
        Date init;
        if (initialValue == null) {
            init = getStart() == null ? new Date() : getStart();
        } else {
            init = initialValue;
        }
        fSpinnerModel.setValue(init);
        return this;
    }

    public DateSpinnerParameter start(Date start) {
        fSpinnerModel.setStart(start);
        return this;
    }

    public DateSpinnerParameter end(Date end) {
        fSpinnerModel.setEnd(end);
        return this;
    }

    public DateSpinnerParameter calendarField(int caldendarField) {
        fSpinnerModel.setCalendarField(caldendarField);
        return this;
    }

    /**
     * Installs a date editor using the pattern; the stored pattern is only read back by
     * getDateFormatPattern.
     */
    public DateSpinnerParameter formatPattern(String dateFormatPattern) {
        getWidget().setEditor(new ULCSpinner.ULCDateEditor(getWidget(), dateFormatPattern));
        fDateFormatPattern = dateFormatPattern;
        return this;
    }

    @Override
    protected ULCSpinner createWidget() {
        // Day of month is the default step until calendarField replaces it.
        fSpinnerModel = new ULCSpinnerDateModel();
        fSpinnerModel.setCalendarField(Calendar.DAY_OF_MONTH);
        ULCSpinner spinner = getWidgetFactory().createSpinner();
        spinner.setModel(fSpinnerModel);
        if (this.getPropertyName() != null) {
            spinner.setName(this.getPropertyName() + ".Spinner");
        }
        spinner.putClientProperty("ulc.style", "Spinner");
        return spinner;
    }
}
