/*
 * Base for test environment adapter providers that keeps the name passed to its constructor and
 * reports it, followed by a class-wide suffix, from toString.
 */
package com.solvozo.testframework;

public abstract class AbstractTestEnvironmentAdapterProvider implements ITestEnvironmentAdapterProvider {

	/**
	 * Computed once when the class loads and shared by every instance.
	 */
	private static final String suffix = decode("");
	private final String name;

	protected AbstractTestEnvironmentAdapterProvider(String name) {
		// A null name is accepted; string concatenation then makes toString begin with the text
		// null.
		this.name = name;
	}

	@Override
	public String toString() {
		return name + suffix;
	}

	// Restores an XOR-encoded string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 49;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 113;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
