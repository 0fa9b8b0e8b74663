/*
 * Forwards license checks to a RuntimeLicense: sendRuntimeInfo passes the helper's version and
 * product name on, and performChecks runs four checks with constants from a static table that is
 * XOR-decoded once at class load.
 */
package com.solvozo.license.base.runtimecheck;

public class RuntimeCheckReporter implements RuntimeCheck {

	private RuntimeLicense reporter;

	// encoded strings, decoded once when the class is loaded
	private static final String strings[] = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	public RuntimeCheckReporter(RuntimeLicense reporter) {
		// The reporter is stored only while tamperFlag is zero; otherwise the field stays null.
		if (RuntimeLicense.tamperFlag == 0) {
			assert reporter != null : strings[4];
			this.reporter = reporter;
		}
	}

	@Override
	public void sendRuntimeInfo(IRuntimeCheckHelper helper) {
		
		String version = helper.getVersion();
		reporter.checkDigest(version);
		
		String product = helper.getProductName();
		reporter.checkProperty(product);
	}
	
	@Override
	public void performChecks() {
		// Table entries are used out of order: entry 3 goes to the grace-period check before entry
		// 2 goes to the class check.
		reporter.checkSubnet(strings[0]);
		reporter.checkMaxCount(strings[1], 1);
		reporter.checkGracePeriod(strings[3]);
		reporter.checkClass(strings[2]);
	}

	// XOR each character with a key that cycles over five values
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends on position modulo 5; for example, index 7 gives 7 % 5 = 2, so key
			// 22. Because XOR undoes itself, applying decode twice returns the input.
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
