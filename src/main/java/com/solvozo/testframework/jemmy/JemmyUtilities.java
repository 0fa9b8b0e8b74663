package com.solvozo.testframework.jemmy;

/**
 * This class can be used as an utility class for common needs when using Jemmy.
 */
public class JemmyUtilities {

	/**
	 * A constant indicating the default packet size (amount of child components that are
	 * loaded at the same time) for lazy loading.
	 */
	public static final int LAZY_PACKET_SIZE = 20;

	private JemmyUtilities() {
	}

}
