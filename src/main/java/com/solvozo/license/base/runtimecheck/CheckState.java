package com.solvozo.license.base.runtimecheck;

/**
 * Shared state flag of the runtime checks.
 */
public final class CheckState {

	public static boolean flag;

	private CheckState() {
	}
}
