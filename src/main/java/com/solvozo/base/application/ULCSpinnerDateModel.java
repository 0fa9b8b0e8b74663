package com.solvozo.base.application;

import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.server.IDispatcher;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/Time model for the {@code ULCSpinner}. Supported {@code calendarField}
 * values are {@code Calendar.ERA} through {@code Calendar.MILLISECOND}.
 *
 */
public class ULCSpinnerDateModel extends ULCAbstractSpinnerModel {
    private static final long serialVersionUID = 1L;

    protected class ULCSpinnerDateModelDispatcher extends ULCAbstractSpinnerModelDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCSpinnerDateModelDispatcher() {
            // intentionally empty
        }

        public final void updateValue(Date date) {
            ULCSpinnerDateModel.this.updateValue(date);
        }
    }

    private Date start;
    private Date end;
    private int calendarField;
    private Calendar calendar;

    /**
     * Construct date model with the given value, an optional range of allowed
     * values and a calendar field.
     *
     * @param value
     *            initial value of the model.
     * @param start
     *            lower bound of allowed values, or {@code null}.
     * @param end
     *            upper bound of allowed values, or {@code null}.
     * @param calendarField
     *            a calendar field, e.g.
     *            <ul>
     *            <li>{@code Calendar.YEAR}</li>
     *            <li>{@code Calendar.HOUR}</li>
     *            <li>{@code Calendar.MILLISECOND}</li>
     *            </ul>
     * @throws IllegalArgumentException
     *             when the construction parameter set is non-consistent or
     *             incomplete.
     */
    public ULCSpinnerDateModel(Date value, Date start, Date end, int calendarField) {
        super();
        if (value == null) {
            throw new IllegalArgumentException(strings[2]);
        }
        if (!isValidCalendarField(calendarField)) {
            throw new IllegalArgumentException(strings[1]);
        }
        if (start != null && start.compareTo(value) > 0) {
            throw new IllegalArgumentException(strings[3]);
        }
        if (end != null && end.compareTo(value) < 0) {
            throw new IllegalArgumentException(strings[0]);
        }
        calendar = Calendar.getInstance();
        this.start = start;
        this.end = end;
        this.calendarField = calendarField;
        calendar.setTime(value);
    }

    /**
     * Construct a date model with the current date as value.
     *
     * @see #ULCSpinnerDateModel(Date, Date, Date, int)
     */
    public ULCSpinnerDateModel() {
        this(new Date(), null, null, Calendar.DAY_OF_MONTH);
    }

    /**
     * Changes lower bound of the allowed value range,
     *
     * @param start
     *            new lower bound.
     */
    public void setStart(Date start) {
        this.start = setStateUI(strings[5], this.start, start);
    }

    /**
     * Returns the lower bound of the allowed range of values.
     *
     * @return the lower bound
     */
    public Date getStart() {
        return start;
    }

    /**
     * changes the upper bound of the allowed range of values.
     *
     * @param end
     *            new upper bound.
     */
    public void setEnd(Date end) {
        this.end = setStateUI(strings[7], this.end, end);
    }

    /**
     * Returns the upper bound of the allowed range of values.
     *
     * @return max allowed value
     */
    public Date getEnd() {
        return end;
    }

    /**
     * Changes the calendar field.
     *
     * @param field
     *            Calendar field
     * @throws IllegalArgumentException
     *             if the field is not a supported calendar field.
     */
    public void setCalendarField(int field) {
        if (!isValidCalendarField(field)) {
            throw new IllegalArgumentException(strings[1]);
        }
        calendarField = setStateUI(strings[6], calendarField, field);
    }

    /**
     * Returns the calendar field.
     *
     * @return an integer like {@code Calendar.DAY_OF_MONTH}
     */
    public int getCalendarField() {
        return calendarField;
    }

    /**
     * Returns the current value of the model.
     *
     * @return a Date representing the model's current value
     */
    public Date getDate() {
        return calendar.getTime();
    }

    /**
     * Returns the current value of the model. This is a Date object and
     * represents the models current value.
     *
     * @return current value
     */
    @Override
    public Object getValue() {
        return calendar.getTime();
    }

    /**
     * Changes model's value.
     *
     * @param value
     *            New current value.
     * @throws IllegalArgumentException
     *             if the param is not a Date object
     */
    @Override
    public void setValue(Object value) {
        if (!(value instanceof Date)) {
            throw new IllegalArgumentException(strings[9]);
        }
        if (!value.equals(calendar.getTime())) {
            calendar.setTime((Date) setStateUI(strings[8], calendar.getTime(), value));
            fireValueChanged(new ValueChangedEvent(this));
        }
    }

    private boolean isValidCalendarField(int field) {
        switch (field) {
        case Calendar.ERA:
        case Calendar.YEAR:
        case Calendar.MONTH:
        case Calendar.WEEK_OF_YEAR:
        case Calendar.WEEK_OF_MONTH:
        case Calendar.DAY_OF_MONTH:
        case Calendar.DAY_OF_YEAR:
        case Calendar.DAY_OF_WEEK:
        case Calendar.DAY_OF_WEEK_IN_MONTH:
        case Calendar.AM_PM:
        case Calendar.HOUR:
        case Calendar.HOUR_OF_DAY:
        case Calendar.MINUTE:
        case Calendar.SECOND:
        case Calendar.MILLISECOND:
            return true;
        }
        return false;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCSpinnerDateModelDispatcher();
    }

    @Override
    protected String typeString() {
        return strings[4];
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(strings[8], calendar.getTime());
        setStateUI(strings[6], Calendar.DAY_OF_MONTH, calendarField);
        setStateUI(strings[5], null, start);
        setStateUI(strings[7], null, end);
    }

    protected void updateValue(Date value) {
        calendar.setTime(value);
    }


    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Restores a string by XOR-ing each character with a repeating five-value
     * key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 69;
                break;
            case 1:
                key = 36;
                break;
            case 2:
                key = 101;
                break;
            case 3:
                key = 91;
                break;
            default:
                key = 125;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
