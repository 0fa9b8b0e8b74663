package com.solvozo.license.base.runtimecheck;

/**
 * Shared state flags of the runtime checks.
 */
public final class RuntimeCheckState {

	public static boolean active;
	public static boolean toggle;

	private RuntimeCheckState() {
	}
}
