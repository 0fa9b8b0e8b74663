/*
 * Wraps a RuntimeLicense and runs a fixed series of checks against it, reading each license key
 * from the masked TEXTS table. performChecks calls the subnet, max-count, grace-period and class
 * checks in that order, so the first failing check's RuntimeCheck2 stops the rest.
 * checkSubsidiarySupport asks only the helper.
 */
package com.solvozo.license.base.runtimecheck;

/**
 * RuntimeLicenseCheck is a class representing a set of several RuntimeChecks
 * performed against a {@link RuntimeLicense}.
 * 
 */
public class RuntimeLicenseCheck implements RuntimeCheck {

    // Masked message texts and license keys, unmasked on class initialization
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("")
    };

    private RuntimeLicense license;

    public RuntimeLicenseCheck(RuntimeLicense license) {

        // The assertion runs only with assertions enabled; otherwise a null license is stored and
        // fails on the first call in performChecks.
        assert license != null : TEXTS[4];
        this.license = license;

    }

    /*
     * Reverses the character masking applied to the embedded texts.
     */
    private static String decode(final String masked) {
        // XOR is its own inverse, so applying the same position-based masks restores the text;
        // position 7 uses mask 93 because 7 % 5 is 2.
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 5;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void checkSubsidiarySupport(IRuntimeCheckHelper helper) {
        if (!helper.supportsSubsidiary()) {
            throw new RuntimeCheck2(String.format(
                    TEXTS[5],
                    helper.getProductName()));
        }
    }

    @Override
    public void performChecks() {
        license.checkSubnet(TEXTS[3]);
        // A current value of 1 fails only when the stored maximum parses below 1.
        license.checkMaxCount(TEXTS[2], 1);
        license.checkGracePeriod(TEXTS[1]);
        license.checkClass(TEXTS[0]);
    }

}
