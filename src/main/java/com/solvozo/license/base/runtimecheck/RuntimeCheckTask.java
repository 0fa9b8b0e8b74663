package com.solvozo.license.base.runtimecheck;

import java.io.Serializable;

/**
 * The checks run against a licence: one check of the environment per helper, then the licence checks before each
 * use. Callers name these steps in two ways; an implementation overrides one method of each pair
 * ({@link #checkEnvironment}/{@link #checkSupportsSubsidiary} and {@link #verifyLicense}/{@link #runAllChecks}), the
 * other one hands on to it.
 */
public interface RuntimeCheckTask extends Serializable {

	default void checkEnvironment(IRuntimeCheckHelper helper) throws LicenseException {
		checkSupportsSubsidiary(helper);
	}

	default void checkSupportsSubsidiary(IRuntimeCheckHelper helper) throws LicenseException {
		checkEnvironment(helper);
	}

	default void verifyLicense() throws LicenseException {
		runAllChecks();
	}

	default void runAllChecks() throws LicenseException {
		verifyLicense();
	}

	default void performCheck() throws LicenseException {
		verifyLicense();
	}
}
