/*
 * Holds a spinner's numeric state: the current number, optional minimum and maximum bounds, and a
 * step size. The main constructor, reached by the int, double and no-argument forms, requires
 * number and step size and, when checks are on, rejects a number below the minimum or above the
 * maximum. The setters route each new value through setStateUI together with the previous one and
 * store what it returns; setValue also fires a ValueChangedEvent. uploadStateUI resends all four
 * properties, and the nested dispatcher's updateValue overwrites the number without notifying
 * listeners.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.server.IDispatcher;

public class ULCSpinnerNumberModel extends ULCAbstractSpinnerModel {
    private static final long serialVersionUID = 1L;

    private Number minimum;
    private Number maximum;
    private Number stepSize;
    private Number number;

    public ULCSpinnerNumberModel(Number _number, Number _minimum, Number _maximum, Number _stepSize) {
        super();
        if (!ULCProxy.skipChecks && (_number == null|| _stepSize == null)) {
            throw new IllegalArgumentException(S[7]);
        }
        // Bounds are compared through Comparable, so they must be of a type whose compareTo
        // accepts the number's type; mixing Integer and Double makes compareTo throw
        // ClassCastException. A null bound skips its check.
        Comparable<?> min = (Comparable<?>)_minimum;
        if (!ULCProxy.skipChecks && min != null) {
            @SuppressWarnings("unchecked")
            Comparable<Number> cmin = (Comparable<Number>)min;
            // Example: minimum 0 and number 5 give a negative result and pass, while minimum 10
            // and number 5 give a positive result and throw with S[9].
            boolean minLessEqual = cmin.compareTo(_number) <= 0;
            if (!ULCProxy.skipChecks && !minLessEqual) {
                throw new IllegalArgumentException(S[9]);
            }
        }
        Comparable<?> max = (Comparable<?>)_maximum;
        if (!ULCProxy.skipChecks && max != null) {
            @SuppressWarnings("unchecked")
            Comparable<Number> cmax = (Comparable<Number>)max;
            // Example: maximum 3 and number 5 compare below zero, so the check fails and S[8] is
            // thrown.
            boolean maxGreaterEqual = cmax.compareTo(_number) >= 0;
            if (!ULCProxy.skipChecks && !maxGreaterEqual) {
                throw new IllegalArgumentException(S[8]);
            }
        }

        if (!ULCProxy.skipChecks) {
            number = _number;
            minimum = _minimum;
            maximum = _maximum;
            stepSize = _stepSize;
        }
    }

    public ULCSpinnerNumberModel(int number, int minimum, int maximum, int stepSize) {
        // Boxing all four primitives to one type keeps the Comparable checks from mixing types;
        // the double form does the same with Double.
        this(new Integer(number), new Integer(minimum), new Integer(maximum), new Integer(stepSize));
    }

    public ULCSpinnerNumberModel(double number, double minimum, double maximum, double stepSize) {
        this(new Double(number), new Double(minimum), new Double(maximum), new Double(stepSize));
    }

    public ULCSpinnerNumberModel() {
        // Starts at 0 with step 1 and no bounds, so both range checks are skipped.
        this(new Integer(0), null, null, new Integer(1));
    }

    public void setMinimum(Number minimum) {

        // setStateUI gets the old and new minimum and its result is stored; nothing checks the new
        // bound against the current number.
        minimum = setStateUI(S[1], this.minimum, minimum);
        this.minimum = minimum;
    }

    public Number getMinimum() {
        return minimum;
    }

    public void setMaximum(Number maximum) {

        // As with the minimum, the current number is not checked against the new maximum.
        maximum = setStateUI(S[0], this.maximum, maximum);
        this.maximum = maximum;
    }

    public Number getMaximum() {
        return maximum;
    }

    public void setStepSize(Number stepSize) {

        if (!ULCProxy.skipChecks) {
            // Unlike the bounds, the step size may not be null when checks are on.
            if (stepSize == null) {
                throw new IllegalArgumentException(S[5]);
            }

            stepSize = setStateUI(S[2], this.stepSize, stepSize);
            this.stepSize = stepSize;
        }
    }

    public Number getStepSize() {
        return stepSize;
    }

    public Number getNumber() {
        return number;
    }

    @Override
    public Object getValue() {
        return number;
    }

    @Override
    public void setValue(Object value) {
        // The instanceof test is the type check; with checks on, sameValue is then reused for
        // equality. Number equals also compares the class, so Integer 5 and Double 5.0 count as
        // different and trigger an update.
        boolean sameValue = value instanceof Number;
        if (!ULCProxy.skipChecks) {
            if (!sameValue) {
                throw new IllegalArgumentException(S[6]);
            }
            sameValue = value.equals(number);
        }

        if (!sameValue) {
            value = setStateUI(S[3], number, value);
            number = (Number)value;
            fireValueChanged(new ValueChangedEvent(this));
        }
    }
    @Override
    protected String typeString() {
        return S[4];
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // Each property is paired with a fixed previous value that matches the no-argument
        // defaults: 0 for number, 1 for step, null for both bounds.
        setStateUI(S[3], new Integer(0), number);
        setStateUI(S[2], new Integer(1), stepSize);
        setStateUI(S[1], null, minimum);
        setStateUI(S[0], null, maximum);
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCSpinnerNumberModelDispatcher();
    }

    protected class ULCSpinnerNumberModelDispatcher extends ULCAbstractSpinnerModelDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCSpinnerNumberModelDispatcher() {
            super();
        }

        public final void updateValue(Number value) {
            ULCSpinnerNumberModel.this.updateValue(value);
        }
    }
    protected void updateValue(Number value) {
        // Stores the number directly, with no range check, setStateUI call or event.
        number = value;
    }
    private final static String S[];

    static {
        String S_[] = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "" };

        for (int i = 0; i < S_.length; i++) {
            // Decoded once at class load, before S is published.
            S_[i] = decode(S_[i]);
        }
        S = S_;
    };

    // Reverses the rotating XOR applied to the string table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
