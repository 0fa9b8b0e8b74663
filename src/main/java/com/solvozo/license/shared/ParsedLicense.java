package com.solvozo.license.shared;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of a licence text as read by {@link LicenseParser}: its values, the text they are signed as, and the
 * signature.
 */
public class ParsedLicense implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> values;
    private final String signedText;
    private final String signature;

    ParsedLicense(final Map<String, String> values, final String signedText, final String signature) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<String, String>(values));
        this.signedText = signedText;
        this.signature = signature;
    }

    Map<String, String> getValues() {
        return values;
    }

    String getSignedText() {
        return signedText;
    }

    String getSignature() {
        return signature;
    }
}
