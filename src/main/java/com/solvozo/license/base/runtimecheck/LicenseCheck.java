/*
 * Loads a product license text from a classpath resource, a file in a computed directory, or a
 * given stream, then parses and verifies it into a LicenseData that every later query and check
 * reads. The static factories differ only in how they locate the stream. Each factory ends in the
 * package-private stream constructor, which parses, verifies and closes the stream. Most check
 * methods throw LicenseException on failure and pass quietly when the license lacks the named key.
 * Subnet guards are created lazily per label and cached in a map, so later calls reuse them.
 */
package com.solvozo.license.base.runtimecheck;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.IOUtilities;
import com.solvozo.license.base.runtimecheck.subnetcheck.SubnetGuard;
import com.solvozo.license.base.shared.crypt.Crypt;
import com.solvozo.license.shared.DateFormats;
import com.solvozo.license.shared.LicenseCodec;
import com.solvozo.license.shared.LicenseData;
import com.solvozo.license.shared.LicenseParser;
import com.solvozo.license.shared.ParsedLicense;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LicenseCheck implements Serializable {

	private static final long serialVersionUID = 1L;

	public static int tamperFlag;

	private LicenseData license;
	/**
	 * Guards created by checkSubnet, keyed by label, so repeated checks for one label reuse the
	 * same guard.
	 */
	private final Map<String, SubnetGuard> subnetChecks;

	/**
	 * Reads the license resource stored beside this class, named from the product name, the
	 * normalized name and the normalized helper version. The shared-package LicenseException is
	 * rethrown as this package's type, keeping only the message.
	 */
	public static LicenseCheck forProduct(final String productName, final IRuntimeCheckHelper helper)
			throws LicenseException {
		try {
			final String productId = LicenseCodec.normalizeVersion(helper.getVersion());
			return new LicenseCheck(productName, helper.getNormalizedProductName(), productId);
		} catch (final com.solvozo.license.shared.LicenseException ex) {
			throw new LicenseException(ex.getMessage());
		}
	}

	/**
	 * Unlike forProduct, the directory comes from subDir, licenseLocation and the normalized ULC
	 * version, while the file name uses the helper's version without normalizing it.
	 */
	public static LicenseCheck loadFromHelper(final String productName, final IRuntimeCheckHelper helper,
			final String licenseLocation, final String subDir) throws LicenseException {
		final String ulcVersion;
		try {
			ulcVersion = LicenseCodec.normalizeVersion(helper.getULCVersion());
		} catch (final com.solvozo.license.shared.LicenseException ex) {
			throw new LicenseException(ex.getMessage());
		}
		final String targetLocation = LicenseCodec.ulcLicenseDirectory(subDir, licenseLocation, ulcVersion);
		return loadFromFile(productName, helper.getNormalizedProductName(), helper.getVersion(), targetLocation);
	}

	/**
	 * The file name depends only on the product name, and the directory depends on the version and
	 * pathToLicenses. A missing file becomes a LicenseException whose message ends with the
	 * FileNotFoundException text.
	 */
	public static LicenseCheck loadFromDirectory(final String productName, final String pathToLicenses,
			final String version) {
		final String targetDirPath = LicenseCodec.licenseDirectory(version, pathToLicenses);
		final String licenseFileName = LicenseCodec.licenseFileName(productName);
		final File targetFile = new File(targetDirPath, licenseFileName);
		try {
			final FileInputStream fos = new FileInputStream(targetFile);
			return new LicenseCheck(productName, licenseFileName, fos);
		} catch (FileNotFoundException ex) {
			throw new LicenseException(texts[11] + ex.getMessage());
		}
	}

	private static LicenseCheck loadFromFile(final String productName, final String normalizedProductName,
			final String productVersion, final String pathToLicenses) throws LicenseException {
		try {
			return new LicenseCheck(productName, normalizedProductName, productVersion, pathToLicenses);
		} catch (FileNotFoundException ex) {
			throw new LicenseException(texts[11] + ex.getMessage());
		} catch (com.solvozo.license.shared.LicenseException ex) {
			throw new LicenseException(ex.getMessage());
		}
	}

	/**
	 * A missing resource gives a null stream, which the stream constructor reports as a
	 * LicenseException naming the resource.
	 */
	private LicenseCheck(final String productName, final String normalizedProductName, final String productVersion)
			throws LicenseException, com.solvozo.license.shared.LicenseException {
		this(productName, LicenseCodec.licenseResourceName(productName, normalizedProductName, productVersion),
				LicenseCheck.class.getResourceAsStream(
						"" + LicenseCodec.licenseResourceName(productName, normalizedProductName, productVersion)));
	}

	/**
	 * The stream is opened before delegating, so a missing file raises FileNotFoundException here,
	 * and loadFromFile translates it.
	 */
	private LicenseCheck(final String productName, final String normalizedProductName, final String productVersion,
			final String pathToLicenses) throws LicenseException, FileNotFoundException,
			com.solvozo.license.shared.LicenseException {
		this(productName, LicenseCodec.licenseResourceName(productName, normalizedProductName, productVersion),
				new FileInputStream(resolveLicenseFile(productName, normalizedProductName, productVersion,
						pathToLicenses)));

	}

	private static File resolveLicenseFile(final String productName, final String normalizedProductName,
			final String productVersion, final String pathToLicenses) {
		return new File(pathToLicenses,
				LicenseCodec.licenseResourceName(productName, normalizedProductName, productVersion));
	}

	/**
	 * Parsing must come before verification because the verify-failure message reads
	 * license.getVersion(). Every failure inside the inner try, including LicenseExceptions raised
	 * there, is caught as Throwable and rewrapped with a prefix. The stream is closed on every
	 * path.
	 */
	LicenseCheck(final String productName, final String fileName, final InputStream fromStream)
			throws LicenseException {
		this.subnetChecks = new HashMap<String, SubnetGuard>();

		// This check sits outside the try, so its exception is not rewrapped by the Throwable
		// handler.
		if (fromStream == null) {
			throw new LicenseException(String.format(texts[14], fileName));
		}
		try {
			try {
				final String licenseText = IOUtilities.loadToString(fromStream);
				final ParsedLicense parsedLicense = LicenseParser.parse(productName, licenseText);

				if (parsedLicense == null) {
					throw new LicenseException(String.format(texts[12], productName, fileName));
				}
				license = LicenseParser.toLicenseData(parsedLicense);

				if (!LicenseParser.verify(new String[] { productName }, licenseText)) {
					throw new LicenseException(
							texts[16] + license.getVersion() + texts[13] + productName + "");
				}
			} catch (Throwable ex) {
				throw new LicenseException(texts[15] + ex.getMessage());
			}
		} finally {
			IOUtilities.closeQuietly(fromStream);
		}
	}

	public String getProductName() {
		return license.getProductName();
	}

	public String getLicensee() {
		return license.getLicensee();
	}

	public String getVersion() {
		return license.getVersion();
	}

	public String getProductDisplayName() {
		return license.getProductDisplayName();
	}

	public Date getExpiryDate() {
		return license.getExpiryDate();
	}

	public boolean hasExpiry() {
		return license.hasExpiry();
	}

	public String getLicenseValue(final String key) {
		return license.getValue(key);
	}

	/**
	 * The licensee value is used as the licensed host id, and both ids pass through the same
	 * normalization before the exact comparison. The mismatch exception is itself caught by the
	 * general catch below and rewrapped, so its final message carries both prefixes.
	 */
	public void verifyHostId(final String growlSystemHostId) throws LicenseException {
		try {
			final String givenHostId = LicenseCodec.normalizeHostId(growlSystemHostId);
			final String licenseHostId = LicenseCodec.normalizeHostId(license.getLicensee());
			if (!givenHostId.equals(licenseHostId)) {
				throw new LicenseException(texts[20] + license.getLicenseId() + texts[18] + licenseHostId
						+ texts[13] + givenHostId);
			}
		} catch (Exception e) {
			throw new LicenseException(texts[19] + license.getLicenseId() + texts[17] + e.getMessage());
		}
	}

	/**
	 * Unlike checkValue, a license missing the key texts[9] fails here instead of passing. When
	 * the key is present, its value must equal featureValue.
	 */
	public void requireFeature(final String featureValue) throws LicenseException {
		final String featureName = texts[9];

		if (!license.hasValue(featureName)) {
			throw new LicenseException(String.format(texts[10], featureValue));
		}
		checkValue(featureName, featureValue);
	}

	/**
	 * A label missing from the license passes. On the first call, a value equal to either subnet
	 * type creates, caches and announces a guard. The value texts[26] passes without a guard, and
	 * any other value throws and lists the accepted ones. Later calls find the cached guard and
	 * only re-check it, without announcing again.
	 */
	public void checkSubnet(final String label) throws LicenseException {

		SubnetGuard flipFlop = this.subnetChecks.get(label);
		if (flipFlop != null) {
			failIfBlocked(flipFlop);
			return;
		}
		if (!license.hasValue(label)) {
			return;
		}

		String subnetStr = license.getValue(label);
		if (subnetTypeFirst.equals(subnetStr) || subnetTypeSecond.equals(subnetStr)) {

			if (!subnetChecks.containsKey(label)) {
				subnetChecks.put(label, createSubnetCheck(subnetStr));
			}

			flipFlop = subnetChecks.get(label);
			flipFlop.announce();
			failIfBlocked(flipFlop);

		} else {
			if (!texts[26].equals(subnetStr)) {

				throw new LicenseException(texts[29] + subnetStr + texts[27] + subnetTypeFirst + texts[28]
						+ subnetTypeSecond + texts[28] + texts[26] + texts[25]);

			}
		}
	}

	/**
	 * The license value is a number of days added to the expiry date. For example, with value 10
	 * the check fails once the current time passes the expiry moment plus 10 days. A negative
	 * value shortens the period, and a non-numeric value throws.
	 */
	public void checkExpiryWithinDays(final String featureName) throws LicenseException {
		if (license.hasValue(featureName)) {
			final int daysLeft;
			try {
				daysLeft = Integer.parseInt(license.getValue(featureName));
			} catch (NumberFormatException ex) {
				throw new LicenseException(texts[4] + featureName + texts[0] + license.getLicenseId() + texts[1]);
			}

			final Calendar cal = Calendar.getInstance();
			cal.setTime(license.getExpiryDate());
			cal.add(Calendar.DATE, +daysLeft);
			if (Calendar.getInstance().after(cal)) {
				throw new LicenseException(texts[2] + license.getLicenseId() + texts[3] + DateFormats.getDateFormat()
						.format(cal.getTime()) + "");
			}
		}
	}

	/**
	 * Passes while count is at most the limit, so limit 5 accepts 5 and fails at 6. A missing key
	 * passes, and a non-numeric limit throws.
	 */
	public void checkMaxCount(final String featureName, final int count) throws LicenseException {
		if (license.hasValue(featureName)) {
			final int limit;
			try {
				limit = Integer.parseInt(license.getValue(featureName));
			} catch (NumberFormatException ex) {
				throw new LicenseException(texts[4] + featureName + texts[24]);
			}

			if (count > limit) {
				throw new LicenseException(texts[22] + featureName + texts[0] + license.getLicenseId()
						+ texts[23] + limit + "");
			}
		}
	}

	/**
	 * The comparison is an exact, case-sensitive equals called on featureValue, so featureValue
	 * must be non-null whenever the key is present.
	 */
	public void checkValue(final String featureName, final String featureValue) throws LicenseException {
		if (!license.hasValue(featureName)) {
			return;
		}
		final String featureInLicense = license.getValue(featureName);
		if (!featureValue.equals(featureInLicense)) {
			throw new LicenseException(texts[7] + featureName + texts[0] + license.getLicenseId()
					+ texts[6] + featureInLicense + texts[8] + featureValue + texts[5]);
		}
	}

	/**
	 * The license value is decrypted to a class name and loaded through ClassUtilities.forName.
	 * Only IllegalArgumentException becomes the license failure; any other exception propagates.
	 */
	public void checkClassAvailable(final String featureName) throws LicenseException {
		if (!license.hasValue(featureName)) {
			return;
		}
		final String encryptedClassName = decryptValue(featureName);
		try {
			ClassUtilities.forName(encryptedClassName);
		} catch (IllegalArgumentException ex) {
			throw new LicenseException(texts[21]);
		}
	}

	/**
	 * Returns null for a missing key. Any decryption exception becomes a LicenseException with the
	 * same message.
	 */
	private String decryptValue(final String featureName) throws LicenseException {
		if (!license.hasValue(featureName)) {
			return null;
		}
		final String valueFromLicense = license.getValue(featureName);
		try {
			return Crypt.decrypt(valueFromLicense);
		} catch (Exception ex) {
			throw new LicenseException(ex.getMessage());
		}
	}

	/**
	 * The guard's flag is true for subnetTypeFirst and false for subnetTypeSecond.
	 */
	private SubnetGuard createSubnetCheck(String subnetStr) {
		return SubnetGuard.create(license.getProductName(), license.getVersion(), subnetTypeFirst.equals(subnetStr));
	}

	/**
	 * Throws when the guard's isValid() returns true and puts the guard's key in the message.
	 */
	private void failIfBlocked(SubnetGuard flipFlop) throws LicenseException {
		if (flipFlop.isValid()) {
			throw new LicenseException(texts[30] + flipFlop.getKey());
		}
	}

	/**
	 * Unmasks a stored text by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(final String masked) {
		final int[] key = { 116, 70, 125, 73, 35 };
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	/**
	 * These are the two values checkSubnet accepts as guarded subnet types.
	 */
	public static final String subnetTypeFirst = decode("");
	public static final String subnetTypeSecond = decode("");

	/**
	 * The fragments are referenced by index. Index 9 also serves as a license key and index 26 as
	 * an accepted value, so reordering changes behavior, not just messages.
	 */
	private static final String[] texts = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

}
