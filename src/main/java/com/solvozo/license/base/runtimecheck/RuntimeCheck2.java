package com.solvozo.license.base.runtimecheck;

/**
 * Thrown when a check of a {@link RuntimeLicense} refuses.
 */
public class RuntimeCheck2 extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public static boolean flag;
	public static boolean toggled;
	public static boolean checked;

	public RuntimeCheck2(final String message) {
		super(message);
	}
}
