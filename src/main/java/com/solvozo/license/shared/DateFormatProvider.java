package com.solvozo.license.shared;

/**
 * The date format of the dates in a licence, as named by {@code RuntimeLicense}; see {@link DateFormats}.
 */
public class DateFormatProvider extends DateFormats {

    private DateFormatProvider() {
    }
}
