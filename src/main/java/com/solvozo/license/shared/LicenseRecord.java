package com.solvozo.license.shared;

import java.util.Map;

/**
 * A record of a licence text, as named by {@code RuntimeLicense}; see {@link ParsedLicense}.
 */
public class LicenseRecord extends ParsedLicense {

    private static final long serialVersionUID = 1L;

    LicenseRecord(final Map<String, String> values, final String signedText, final String signature) {
        super(values, signedText, signature);
    }
}
