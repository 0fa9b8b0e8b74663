package com.solvozo.license.base.runtimecheck;

/**
 * Names the product whose licence is checked; found through the service loader.
 */
public interface IRuntimeCheckHelper {

	String getProductName();

	String getNormalizedProductName();

	String getULCVersion();

	String getVersion();

	boolean supportsSubsidiary();
}
