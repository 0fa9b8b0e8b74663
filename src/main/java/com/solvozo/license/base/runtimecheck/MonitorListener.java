package com.solvozo.license.base.runtimecheck;

/**
 * Told by a {@link MonitorThread} when a check fails.
 */
public interface MonitorListener {

	void onFailure(LicenseException e);
}
