package com.solvozo.license.shared;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads licence texts. A text holds one record per product, records are parted by blank lines, each line of a record
 * is {@code key=value}, lines starting with {@code #} are comments. The {@link #SIGNATURE} line holds the Base64
 * signature of the record's other lines (trimmed, in order, each ended by a line feed), checked by
 * {@link SignatureVerifier} with the key the code supplies.
 */
public final class LicenseParser {

    static final String SIGNATURE = "signature";

    private LicenseParser() {
    }

    /**
     * @return the record for the given product, or null if the text has none
     */
    public static ParsedLicense parse(final String productName, final String licenseText) throws LicenseException {
        return findRecord(productName, licenseText);
    }

    /**
     * @return the record for the given product, or null if the text has none
     */
    public static LicenseRecord findRecord(final String productName, final String licenseText)
            throws LicenseException {
        for (LicenseRecord record : readRecords(licenseText)) {
            if (productName != null && productName.equals(record.getValues().get(LicenseData.PRODUCT))) {
                return record;
            }
        }
        return null;
    }

    public static LicenseData toLicenseData(final ParsedLicense license) throws LicenseException {
        return new LicenseData(license.getValues());
    }

    /**
     * @return true iff the text has a record for each of the products and each such record carries a valid signature
     */
    public static boolean verify(final String[] productNames, final String licenseText) throws LicenseException {
        if (productNames == null || productNames.length == 0) {
            return false;
        }
        for (String productName : productNames) {
            final LicenseRecord record = findRecord(productName, licenseText);
            if (record == null || record.getSignature() == null || record.getSignature().length() == 0) {
                return false;
            }
            try {
                final byte[] signature = Base64Codec.decodeBytes(record.getSignature().getBytes("US-ASCII"));
                if (!SignatureVerifier.verify(record.getSignedText(), signature)) {
                    return false;
                }
            } catch (IOException e) {
                return false;
            } catch (RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    private static List<LicenseRecord> readRecords(final String licenseText) throws LicenseException {
        final List<LicenseRecord> records = new ArrayList<LicenseRecord>();
        if (licenseText == null) {
            return records;
        }
        Map<String, String> values = new LinkedHashMap<String, String>();
        StringBuilder signedText = new StringBuilder();
        String signature = null;
        final BufferedReader reader = new BufferedReader(new StringReader(licenseText));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    if (!values.isEmpty() || signature != null) {
                        records.add(new LicenseRecord(values, signedText.toString(), signature));
                    }
                    values = new LinkedHashMap<String, String>();
                    signedText = new StringBuilder();
                    signature = null;
                    continue;
                }
                if (line.startsWith("#")) {
                    continue;
                }
                final int index = line.indexOf('=');
                if (index <= 0) {
                    throw new LicenseException(line);
                }
                final String key = line.substring(0, index).trim();
                final String value = line.substring(index + 1).trim();
                if (SIGNATURE.equals(key)) {
                    signature = value;
                } else {
                    if (values.containsKey(key)) {
                        throw new LicenseException(key);
                    }
                    values.put(key, value);
                    signedText.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            throw new LicenseException(e.getMessage());
        }
        if (!values.isEmpty() || signature != null) {
            records.add(new LicenseRecord(values, signedText.toString(), signature));
        }
        return records;
    }
}
