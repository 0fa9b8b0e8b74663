/*
 * Runs a fixed sequence of checks on one LicenseCheck: subnet, a maximum count of one, an expiry
 * grace period and a required class. The first failure stops the run. It can also reject products
 * that lack subsidiary support.
 */
package com.solvozo.license.base.runtimecheck;

public class RuntimeCheckRunner implements RuntimeCheckTask {

	private static final String[] texts = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	private LicenseCheck licenseCheck;

	public RuntimeCheckRunner(LicenseCheck check) {
		// Enforced only when assertions are enabled.
		assert (check != null) : texts[1];
		this.licenseCheck = check;
	}

	@Override
	public void checkSupportsSubsidiary(final IRuntimeCheckHelper product) {
		if (!product.supportsSubsidiary()) {
			throw new LicenseException(String.format(texts[0], product.getProductName()));
		}
	}

	@Override
	public void runAllChecks() {
		// The call order decides which failure is reported first.
		licenseCheck.checkSubnet(texts[4]);
		licenseCheck.checkMaxCount(texts[3], 1);
		licenseCheck.checkExpiryWithinDays(texts[2]);
		licenseCheck.checkClassAvailable(texts[5]);
	}

	/**
	 * Unmasks a stored text by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(final String masked) {
		final int[] key = { 64, 13, 55, 73, 124 };
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
}
