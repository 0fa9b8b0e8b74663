/*
 * Holds one licence record as an unmodifiable, insertion-ordered copy of its key/value map, and
 * parses the expiry entry into a date once, at construction. Getters read fixed keys from that
 * map. Several methods are plain aliases: getDisplayName, getCustomer, getExpirationDate,
 * hasProperty and getProperty each return what their counterpart returns.
 */
package com.solvozo.license.shared;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one licence record. Fixed entries are read under the keys named here; all entries, the fixed ones
 * included, can be read by their key.
 */
public class LicenseData implements Serializable {

    private static final long serialVersionUID = 1L;

    public static int state;

    static final String PRODUCT = "product";
    static final String PRODUCT_DISPLAY_NAME = "productDisplayName";
    static final String VERSION = "version";
    static final String LICENSEE = "licensee";
    static final String LICENSE_ID = "licenseId";
    static final String EDITION = "edition";
    static final String EXPIRY = "expiry";
    static final String SUBSIDIARY = "subsidiary";

    private final Map<String, String> values;
    private final Date expiryDate;

    LicenseData(final Map<String, String> values) throws LicenseException {
        // The map is copied before wrapping, so later changes to the caller's map do not show
        // here. Reading the expiry from the argument gives the same value as the copy at this
        // point.
        this.values = Collections.unmodifiableMap(new LinkedHashMap<String, String>(values));
        final String expiry = values.get(EXPIRY);
        // A missing or empty expiry means no expiry, so hasExpiry returns false and getExpiryDate
        // returns null.
        if (expiry == null || expiry.length() == 0) {
            expiryDate = null;
        } else {
            try {
                // The format is non-lenient "yyyy-MM-dd", so a day or month out of range is
                // refused rather than rolled over.
                expiryDate = DateFormats.getDateFormat().parse(expiry);
            } catch (ParseException e) {
                // Only the parse message is passed on; the ParseException itself is not kept as a
                // cause.
                throw new LicenseException(e.getMessage());
            }
        }
    }

    public String getProductName() {
        return values.get(PRODUCT);
    }

    public String getProductDisplayName() {
        final String displayName = values.get(PRODUCT_DISPLAY_NAME);
        // Falls back to the product name only when the key is absent; an empty display name is
        // returned as it is.
        return displayName != null ? displayName : getProductName();
    }

    public String getDisplayName() {
        return getProductDisplayName();
    }

    public String getVersion() {
        return values.get(VERSION);
    }

    public String getLicensee() {
        return values.get(LICENSEE);
    }

    public String getCustomer() {
        return getLicensee();
    }

    public String getLicenseId() {
        return values.get(LICENSE_ID);
    }

    public String getEdition() {
        return values.get(EDITION);
    }

    public boolean isSubsidiary() {
        // Boolean.valueOf is true only for "true" in any case; an absent value, "yes" or "1" all
        // give false.
        return Boolean.valueOf(values.get(SUBSIDIARY)).booleanValue();
    }

    public boolean hasExpiry() {
        return expiryDate != null;
    }

    public Date getExpiryDate() {
        // Returns a copy so callers cannot change the stored expiry date.
        return expiryDate == null ? null : new Date(expiryDate.getTime());
    }

    public Date getExpirationDate() {
        return getExpiryDate();
    }

    public boolean hasValue(final String key) {
        return values.containsKey(key);
    }

    public String getValue(final String key) {
        return values.get(key);
    }

    public boolean hasProperty(final String key) {
        return hasValue(key);
    }

    public String getProperty(final String key) {
        return getValue(key);
    }
}
