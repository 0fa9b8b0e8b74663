/*
 * Server-side proxy for a progress bar. Range, value, orientation and display flags live in
 * fields, every setter routes its change through setStateUI under a key from STRINGS, and
 * uploadStateUI resends all of them. The read-side helpers use only the server fields:
 * getPercentComplete maps the value into the range as a fraction, and getString returns the
 * explicit string or formats that fraction as a percentage for the client locale. Orientation is
 * the only property checked, limited to horizontal or vertical unless skipChecks is set.
 */
package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;

import java.text.Format;
import java.text.NumberFormat;

import javax.swing.SwingConstants;

public class ULCProgressBar extends ULCComponent implements IDefaults {

    private static final long serialVersionUID = 1L;

    /**
     * Not checked against each other; the constructors and setters accept any pair, and value is
     * not clamped to them.
     */
    private int minimum, maximum;

    private boolean borderPainted;

    private boolean indeterminate;

    private boolean stringPainted;

    private String string;

    /**
     * Transient, so it is dropped on serialization and rebuilt lazily by getString on the next
     * call.
     */
    private transient Format format;

    /**
     * Initialized here so the constructor's setOrientation call has an old value to compare with.
     */
    private int orientation = SwingConstants.HORIZONTAL;

    private int value = 0;

    /**
     * Used by index: 0 string painted, 1 property prefix, 2 border painted, 3 maximum, 4
     * orientation, 5 the orientation error message, 6 string, 7 minimum, 8 value, 9 indeterminate
     * and 10 the type string.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes a string constant by XOR-ing each character with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ULCProgressBar() {
        // The default range is 0 to 100, matching the prior maximum of 100 used in uploadStateUI.
        this(SwingConstants.HORIZONTAL, 0, 100);
    }

    public ULCProgressBar(int orientation) {
        this(orientation, 0, 100);
    }

    public ULCProgressBar(int newMinimum, int newMaximum) {
        this(SwingConstants.HORIZONTAL, newMinimum, newMaximum);
    }

    public ULCProgressBar(int orient, int min, int max) {
        // Minimum and maximum are assigned directly, but orientation goes through setOrientation
        // so it is validated; value starts at 0 even when min is above 0.
        minimum = min;
        maximum = max;
        this.value = 0;
        borderPainted = true;
        indeterminate = false;
        setOrientation(orient);
    }

    public int getMaximum() {
        return maximum;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getValue() {
        return value;
    }

    public void setMaximum(int max) {
        maximum = setStateUI(STRINGS[3], maximum, max);
    }

    public void setMinimum(int min) {
        minimum = setStateUI(STRINGS[7], minimum, min);
    }

    public void setOrientation(int orientation) {
        if (!ULCProxy.skipChecks) {
            // Any int other than these two SwingConstants values throws before the field changes.
            if (orientation != SwingConstants.HORIZONTAL && orientation != SwingConstants.VERTICAL) {
                throw new IllegalArgumentException(STRINGS[5]);
            }
        }
        this.orientation = setStateUI(STRINGS[4], this.orientation, orientation);
    }

    public void setValue(int value) {
        this.value = setStateUI(STRINGS[8], this.value, value);
    }

    protected String getPropertyPrefix() {
        return STRINGS[1];
    }

    /**
     * Returns the value of the borderPainted property.
     * 
     * @return true if the progress bar's border is painted, which is default, and otherwise false
     */
    public boolean isBorderPainted() {
        return borderPainted;
    }

    public void setBorderPainted(boolean border) {
        borderPainted = setStateUI(STRINGS[2], borderPainted, border);
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = setStateUI(STRINGS[9], this.indeterminate, indeterminate);
    }

    public double getPercentComplete() {
        // Worked example: minimum 10, maximum 110, value 60 gives (60 - 10) / 100 = 0.5. The range
        // is subtracted as int before widening to long, and the division is done in double. With
        // equal minimum and maximum the divisor is zero, so the result is infinite or NaN rather
        // than an exception.
        double current = getValue();
        long maximum = getMaximum() - getMinimum();

        return (current - getMinimum()) / maximum;
    }

    public boolean isStringPainted() {
        return stringPainted;
    }

    public void setStringPainted(boolean stringPainted) {
        this.stringPainted = setStateUI(STRINGS[0], this.stringPainted, stringPainted);
    }

    public String getString() {
        // An explicit string set by setString wins; otherwise the fraction is formatted, so 0.5
        // becomes a percentage such as 50% in an English locale.
        if (string != null) {
            return string;
        }
        if (format == null) {
            // Created once per instance from the client locale and reused; a later locale change
            // is not picked up until deserialization clears the field.
            format = NumberFormat.getPercentInstance(ClientContext.getLocale());
        }

        return format.format(new Double(getPercentComplete()));
    }

    public void setString(String s) {
        string = setStateUI(STRINGS[6], this.string, s);
    }

    protected String typeString() {
        return STRINGS[10];
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        // Prior values are the constructor defaults: 0 for value, minimum and orientation
        // (HORIZONTAL is 0), 100 for maximum, true for border painted, false for the two flags and
        // null for the string.
        setStateUI(STRINGS[8], 0, value);
        setStateUI(STRINGS[7], 0, minimum);
        setStateUI(STRINGS[3], 100, maximum);
        setStateUI(STRINGS[4], 0, orientation);
        setStateUI(STRINGS[2], true, borderPainted);
        setStateUI(STRINGS[9], false, indeterminate);
        setStateUI(STRINGS[0], false, stringPainted);
        setStateUI(STRINGS[6], null, string);
    }

    protected IDispatcher createDispatcher() {
        // The nested dispatcher adds nothing to ULCComponentDispatcher.
        return new ULCProgressBarDispatcher();
    }

    protected class ULCProgressBarDispatcher extends ULCComponentDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCProgressBarDispatcher() {
            super();
        }

    }
}
