/*
 * An unchecked exception that carries only a message. Its public static boolean fields are shared
 * mutable flags, all false by default.
 */
package com.solvozo.license.base.runtimecheck;

/**
 * Thrown when a runtime licence check refuses.
 */
public class LicenseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public static boolean enabled;
	public static boolean toggled;
	public static boolean flag;
	public static boolean checked;
	public static boolean checkFlag;
	public static boolean active;
	public static boolean blocked;
	public static boolean licenseException;

	public LicenseException(final String message) {
		super(message);
	}
}
