/*
 * Runs license checks through a LicenseCheck reporter. checkEnvironment forwards the helper's
 * version and product name to host-id and feature checks. verifyLicense runs subnet,
 * maximum-count, expiry and class-availability checks using strings from a table decoded once at
 * class load.
 */
package com.solvozo.license.base.runtimecheck;

public class RuntimeCheckVerifier implements RuntimeCheckTask {

    // Strings are kept XOR-encoded and decoded once when the class is loaded.
    private static final String[] decodedStrings = new String[] {
        getDecodedString(""),
        getDecodedString(""),
        getDecodedString(""),
        getDecodedString(""),
        getDecodedString("")
    };

    private LicenseCheck reporter;

    public RuntimeCheckVerifier(final LicenseCheck reporter) {
        // The reporter is assigned only when LicenseCheck.tamperFlag is zero; otherwise the field
        // stays null.
        if (LicenseCheck.tamperFlag == 0) {
            // Evaluated only when the JVM runs with assertions enabled.
            assert reporter != null : decodedStrings[0];
            this.reporter = reporter;
        }
    }

    @Override
    public void checkEnvironment(final IRuntimeCheckHelper helper) {
        this.reporter.verifyHostId(helper.getVersion());
        this.reporter.requireFeature(helper.getProductName());
    }

    @Override
    public void verifyLicense() {
        this.reporter.checkSubnet(decodedStrings[2]);
        // The count limit passed here is fixed at 1.
        this.reporter.checkMaxCount(decodedStrings[4], 1);
        this.reporter.checkExpiryWithinDays(decodedStrings[1]);
        this.reporter.checkClassAvailable(decodedStrings[3]);
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, so the keys
     * repeat in a cycle; index 7 gives 7 % 5 = 2 and uses the case-2 key.
     */
    private static String getDecodedString(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical pooled instance for equal content.
        return new String(chars).intern();
    }
}
