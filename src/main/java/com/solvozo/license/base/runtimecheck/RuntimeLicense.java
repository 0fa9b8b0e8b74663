package com.solvozo.license.base.runtimecheck;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.IOUtilities;
import com.solvozo.license.base.runtimecheck.subnetcheck.SubnetCheck;
import com.solvozo.license.base.shared.crypt.Crypt;
import com.solvozo.license.shared.DateFormatProvider;
import com.solvozo.license.shared.LicenseData;
import com.solvozo.license.shared.LicenseException;
import com.solvozo.license.shared.LicenseParser;
import com.solvozo.license.shared.LicenseRecord;
import com.solvozo.license.shared.LicenseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Facility to access license data. Checks for validity of the contained user data.
 * 
 */
public class RuntimeLicense implements Serializable {

    private static final long serialVersionUID = 1L;

    public static int tamperFlag;

    /**
     * Subnet value marking a subnet entry whose original value is stored unencrypted.
     */
    public static final String SUBNET_UNENCRYPTED_VALUE = decode("");

    /**
     * Subnet value marking a subnet entry whose original value is stored encrypted.
     */
    public static final String SUBNET_ENCRYPTED_VALUE = decode("");

    // Masked message texts and license keys, unmasked on class initialization
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("")
    };

    // The decoded license data
    private LicenseData licenseData;

    // Cache for SubnetChecks, mapped by their name
    private final Map<String, SubnetCheck> subnetChecks = new HashMap<String, SubnetCheck>();

    /**
     * Creates a RuntimeLicense whose license file, named by {@link LicenseUtils#versionedLicenseFileName(String, String,
     * String)}, is loaded as a resource relative to this class.
     *
     * @param productName name of the product this license is for, see {@link IRuntimeCheckHelper#getProductName()}. This
     *                    value is used only in error cases.
     * @param helper      the helper for the requested product.
     * @return a runtime license object representing the license file for the given arguments.
     * @throws RuntimeCheck2 if the license file can't be loaded or the requested data cannot be extracted.
     * @see #forProductWithFile(String, IRuntimeCheckHelper, String, String)
     */
    public static RuntimeLicense forProduct(final String productName, final IRuntimeCheckHelper helper)
    throws RuntimeCheck2 {
        try {
            final String normalizedVersion = LicenseUtils.normalizeVersion(helper.getVersion());
            return new RuntimeLicense(productName, helper.getNormalizedProductName(), normalizedVersion);
        } catch (LicenseException e) {
            throw new RuntimeCheck2(e.getMessage());
        }
    }

    /**
     * Creates a RuntimeLicense with the license file having the name returned by
     * {@link LicenseUtils#versionedLicenseFileName(String, String, String)} in the directory resolved from the given
     * directories and the ULC version of the helper.
     *
     * @param productName name of the product this license is for, see {@link IRuntimeCheckHelper#getProductName()}. This
     *                    value is used only in error cases.
     * @param helper      the helper for the requested product.
     * @param baseDir     a directory used to resolve the license directory.
     * @param subDir      a directory used to resolve the license directory.
     * @return a runtime license object representing the license file for the given arguments.
     * @throws RuntimeCheck2 if the license file can't be loaded or the requested data cannot be extracted.
     * @see #forProduct(String, IRuntimeCheckHelper)
     */
    public static RuntimeLicense forProductWithFile(final String productName, final IRuntimeCheckHelper helper,
        final String baseDir, final String subDir) throws RuntimeCheck2 {
        final String normalizedSubVersionDir;
        try {
            normalizedSubVersionDir = LicenseUtils.normalizeVersion(helper.getULCVersion());
        } catch (LicenseException e) {
            throw new RuntimeCheck2(e.getMessage());
        }
        final String licenseFilePath = LicenseUtils.resolveLicenseDirectory(subDir, baseDir, normalizedSubVersionDir);
        return fromLicenseFile(productName, helper.getNormalizedProductName(), helper.getVersion(),
            licenseFilePath);
    }

    /**
     * Factory method to create a runtime license from a license directory. The {@link LicenseUtils#licenseFileName(String)}
     * for the given product name will be used as the license file name.
     *
     * @param productName name of the product this license is for, see {@link IRuntimeCheckHelper#getProductName()}.
     * @param normalizedProductName      Normalized Name of the product, see {@link IRuntimeCheckHelper#getNormalizedProductName()}.
     * @param licenseDir  the path to the license directory
     * @return a runtime license object representing the license file for the given arguments.
     * @throws RuntimeCheck2 if the license file can't be loaded or the requested data cannot be extracted.
     */
    public static RuntimeLicense fromLicenseDirectory(String productName, String normalizedProductName, String licenseDir) {

        String licenseFileDirectoryPath = LicenseUtils.productLicenseDirectory(licenseDir, normalizedProductName);
        String licenseFileName = LicenseUtils.licenseFileName(productName);
        File licenseFile = new File(licenseFileDirectoryPath, licenseFileName);
        try {
            return new RuntimeLicense(productName, licenseFileName, new FileInputStream(licenseFile));
        } catch (FileNotFoundException e) {
            throw new RuntimeCheck2(TEXTS[10] + e.getMessage());
        }
    }

    private static RuntimeLicense fromLicenseFile(final String productName, final String normalizedProductName,
        final String productVersion, final String filename) throws RuntimeCheck2 {
        try {
            return new RuntimeLicense(productName, normalizedProductName, productVersion, filename);
        } catch (FileNotFoundException fnfe) {
            throw new RuntimeCheck2(TEXTS[10] + fnfe.getMessage());
        } catch (LicenseException e) {
            throw new RuntimeCheck2(e.getMessage());
        }
    }

    private RuntimeLicense(final String productName, final String normalizedProductName, final String version)
    throws RuntimeCheck2, LicenseException {
        this(productName, LicenseUtils.versionedLicenseFileName(productName, normalizedProductName, version),
                RuntimeLicense.class.getResourceAsStream("" + LicenseUtils.versionedLicenseFileName(productName, normalizedProductName, version)));
    }

    private RuntimeLicense(final String productName, final String normalizedProductName, final String version,
        final String licenseFilePath) throws RuntimeCheck2, FileNotFoundException, LicenseException {
        this(productName, LicenseUtils.versionedLicenseFileName(productName, normalizedProductName, version),
                new FileInputStream(licenseFile(productName, normalizedProductName, version, licenseFilePath)));
    }

    private static File licenseFile(final String productName, final String normalizedProductName,
        final String version, final String licenseFilePath) {
        return new File(licenseFilePath, LicenseUtils.versionedLicenseFileName(productName, normalizedProductName, version));
    }

    /**
     * Construct instance from the given stream.
     * @param productName name of the product to read, for sanity check
     * @param errorLicenseFileName file name of the license, for user error messages
     * @param input the inputStream to read the actual license data from. Can be null, in which case an exception is thrown.
     * @throws RuntimeCheck2 iff input is null or if the license cannot be decoded for some other reason.
     */
    RuntimeLicense(final String productName, final String errorLicenseFileName, final InputStream input) throws RuntimeCheck2 {
        if (input == null) {
            throw new RuntimeCheck2(String.format(TEXTS[4], errorLicenseFileName));
        }
        try {
            final String licenseEntry = IOUtilities.loadToString(input);
            final LicenseRecord licenseRecord = LicenseParser.findRecord(productName, licenseEntry);
            if (licenseRecord == null) {
                throw new RuntimeCheck2(String.format(TEXTS[3], productName,
                    errorLicenseFileName));
            }
            licenseData = LicenseParser.toLicenseData(licenseRecord);
            if (!LicenseParser.verify(new String[] {productName}, licenseEntry)) {
                throw new RuntimeCheck2(TEXTS[1]
                    + licenseData.getCustomer() + TEXTS[2] + productName + "");
            }

        } catch (Throwable e) {
            throw new RuntimeCheck2(TEXTS[0] + e.getMessage());
        } finally {
            IOUtilities.closeQuietly(input);
        }
    }

    /*
     * Reverses the character masking applied to the embedded texts.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * @return the product name for which this license is
     */
    public String getProductName(){
        return licenseData.getProductName();
    }

    /**
     * @return the version for which this license is
     */
    public String getVersion(){
        return licenseData.getVersion(); 
    }


    /**
     * @return the license holder name
     */
    public String getCustomer() {
        return licenseData.getCustomer();
    }

    /**
     * @return the edition of this license
     */
    public String getEdition() {
        return licenseData.getEdition();
    }

    /**
     * @return when this license expires
     */
    public Date getExpirationDate() {
        return licenseData.getExpirationDate();
    }

    /**
     * @return whether this license is a subsidiary license
     */
    public boolean isSubsidiary() {
        return licenseData.isSubsidiary();
    }

    /**
     * Reads some property of the license data
     *
     * @param key the key to select what to return
     * @return the value of the value with given key, or null if that is not available.
     */
    public String getProperty(String key) {
        return licenseData.getProperty(key);
    }

    /**
     * Compares the digest of the given version string with the digest of the version-string of this license. Used to
     * make sure only a specific version uses the license.
     *
     * @param version the version string whose digest is compared.
     * @throws RuntimeCheck2 iff the digests don't match, or if the digest cannot be calculated for some reason.
     *
     */
    public void checkDigest(String version) throws RuntimeCheck2 {

        try {
            final String givenDigest = LicenseUtils.digest(version);
            final String digestOfLicense = LicenseUtils.digest(licenseData.getVersion());
            if(!givenDigest.equals(digestOfLicense)){
                String errorMessage = TEXTS[20];
                errorMessage += licenseData.getDisplayName() + TEXTS[17] + digestOfLicense + TEXTS[2] + givenDigest;
                throw new RuntimeCheck2(errorMessage);
            }
        } catch (Exception e) {
            String errorMessage = TEXTS[19];
            errorMessage += licenseData.getDisplayName() + TEXTS[18] + e.getMessage();
            throw new RuntimeCheck2(errorMessage);
        }

    }

    /**
     * Checks that the license contains the fixed property key and that its value equals the given value.
     *
     * @param expectedValue the value the property must have.
     * @throws RuntimeCheck2 if the property is not set in the license or its value differs.
     */
    public void checkProperty(String expectedValue) throws RuntimeCheck2 {
        final String propertyKey = TEXTS[12];
        if (!licenseData.hasProperty(propertyKey)) {
            throw new RuntimeCheck2(String.format(TEXTS[13],
                expectedValue));
        }

        checkEquals(propertyKey, expectedValue);
    }

    /**
     * Restricts Program execution to the subnetwork stored in the license under the given key.
     *
     * @param subnetName the key in the license to select the subnet entry from. Must not be null. The stored value must
     *            be one of the constants {@link #SUBNET_ENCRYPTED_VALUE} or {@link #SUBNET_UNENCRYPTED_VALUE}, or the
     *            value that disables the check.
     * @throws RuntimeCheck2 if the stored value is not allowed or the current system values do not match those stored
     *            in the License.
     */
    public void checkSubnet(final String subnetName) throws RuntimeCheck2 {
        final SubnetCheck cached = subnetChecks.get(subnetName);
        if (cached != null) {
            verifySubnet(cached);
            return;
        }

        if (!licenseData.hasProperty(subnetName)) {
            // no subnet check for given key.
            return;
        }

        final String subnetValue = licenseData.getProperty(subnetName);
        final boolean matchesDefault = SUBNET_UNENCRYPTED_VALUE.equals(subnetValue) || SUBNET_ENCRYPTED_VALUE.equals(subnetValue);
        if (!matchesDefault) {
                // any other value is only accepted if it disables the check
                if (TEXTS[26].equals(subnetValue)) {
                    return;
                }
                throw new RuntimeCheck2(TEXTS[29]
                    +  subnetValue + TEXTS[28] + SUBNET_UNENCRYPTED_VALUE
                    + TEXTS[27] + SUBNET_ENCRYPTED_VALUE + TEXTS[27] + TEXTS[26] + TEXTS[30]);
        }


        if (!subnetChecks.containsKey(subnetName)) {
            subnetChecks.put(subnetName, createSubnetCheck(subnetValue));
        }
        final SubnetCheck subnetCheck = subnetChecks.get(subnetName);
        subnetCheck.check();
        verifySubnet(subnetCheck);
    }

    private void verifySubnet(final SubnetCheck subnetCheck) throws RuntimeCheck2 {
        if (subnetCheck.hasFailed()) {
                throw new RuntimeCheck2(TEXTS[11] + subnetCheck.getFailureDetails());
        }
    }

    /**
     * Assures that today is not later than the expiration date of the license plus the number of days stored under
     * the given key. Does nothing if the key is not present in the license.
     *
     * @param keyName the key to use to find out the grace value for the period to add.
     * @throws RuntimeCheck2 if the value found in the {@link #licenseData license record} cannot
     *                      be converted to a number, or if the grace period is over.
     */
    public void checkGracePeriod(final String keyName) throws RuntimeCheck2 {
        final boolean hasGracePeriod = licenseData.hasProperty(keyName);
        final int gracePeriod;
        if (hasGracePeriod) {
            try {
                gracePeriod = Integer.parseInt(licenseData.getProperty(keyName));
            } catch (final NumberFormatException noNumber) {
                throw new RuntimeCheck2(TEXTS[8]
                    + keyName + TEXTS[9] + licenseData.getDisplayName() + TEXTS[7]);
            }
        } else {
            return;
        }

        final Calendar gracePeriodEnding = Calendar.getInstance();
        gracePeriodEnding.setTime(licenseData.getExpirationDate());
        gracePeriodEnding.add(Calendar.DATE, gracePeriod);

        final Calendar now = Calendar.getInstance();
        if (now.after(gracePeriodEnding)) {
            throw new RuntimeCheck2(TEXTS[6]
                    + licenseData.getDisplayName() + TEXTS[5]
                    + DateFormatProvider.getDateFormat().format(gracePeriodEnding.getTime())
                    + "");
        }

    }

    /**
     * Check for a maximum count license, if it is still within its limit.
     *
     * @param  keyName             the name of the license's attribute to check.
     * @param  currentValue        the value to check against the maximum.
     * @throws RuntimeCheck2 if the value cannot be parsed or the current value exceeds the maximum.
     */
    public void checkMaxCount(final String keyName, final int currentValue) throws RuntimeCheck2{

        final boolean hasMaxCount = licenseData.hasProperty(keyName);
        final int maxCount;
        if (hasMaxCount) {
            try {
                maxCount = Integer.parseInt(licenseData.getProperty(keyName));
            } catch (final NumberFormatException noNumber) {
                throw new RuntimeCheck2(TEXTS[8]
                    + keyName + TEXTS[15]);
            }
        } else {
            return;
        }

        if (currentValue > maxCount) {
            throw new RuntimeCheck2(TEXTS[14] + keyName + TEXTS[9]
                    + licenseData.getDisplayName()
                    + TEXTS[16] + maxCount + "");
        }

    }

    /**
     * Compares the user entry data value with the corresponding value stored in the license.
     *
     * @param keyName the key in the license to select the value.
     * @param value the value to compare.
     * @throws RuntimeCheck2 if the value found in the {@link #licenseData license record} does
     *                      not equal the given value.
     */
    public void checkEquals(final String keyName, final String value) throws RuntimeCheck2 {
        final boolean hasValue = licenseData.hasProperty(keyName);
        if(!hasValue){
            return;
        }

        final String valueInLicense = licenseData.getProperty(keyName);
        if (!value.equals(valueInLicense)) {
            throw new RuntimeCheck2(TEXTS[21]
                + keyName + TEXTS[9] + licenseData.getDisplayName() + TEXTS[22] + valueInLicense + TEXTS[23] + value + TEXTS[24]);
        }

    }

    /**
     * Checks existence of the class named by the (encrypted) license entry; only enforced if named entry is present in license.
     * @param className the key of the license entry holding the class name.
     * @throws RuntimeCheck2 if the license contains {@code className} and that class cannot be found.
     */
    public void checkClass(String className) throws RuntimeCheck2 {

        if(!licenseData.hasProperty(className)){
            return;
        }

        className = decryptValue(className);

        try {
            ClassUtilities.forName(className);
        } catch (IllegalArgumentException e) {
            throw new RuntimeCheck2(TEXTS[25]);
        }

    }

    /*
     * Common code to retrieve a value, which may be encrypted, from the License object.
     */
    private String decryptValue(final String name) throws RuntimeCheck2 {
        final boolean hasValue = licenseData.hasProperty(name);
        if(!hasValue){
            return null;
        }

        final String encryptedValue = licenseData.getProperty(name);
        try {
            return Crypt.decrypt(encryptedValue);
        } catch (Exception e) {
            throw new RuntimeCheck2(e.getMessage());
        }
    }

    private SubnetCheck createSubnetCheck(String subnetValue) {
        final boolean isUnencrypted = SUBNET_UNENCRYPTED_VALUE.equals(subnetValue);
        return SubnetCheck.create(licenseData.getProductName(), licenseData.getCustomer(), isUnencrypted);
    }
}
