package com.solvozo.license.shared;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The date format of the dates in a licence.
 */
public class DateFormats {

    private static final String PATTERN = "yyyy-MM-dd";

    protected DateFormats() {
    }

    /**
     * @return a new, non-lenient format (formats are not thread safe)
     */
    public static DateFormat getDateFormat() {
        final SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        format.setLenient(false);
        return format;
    }
}
