/*
 * Application wrapper whose wrapped application is the test case currently running, looked up
 * through TestContext at construction. Construction fails with IllegalStateException when that
 * test case does not implement IApplication.
 */
package com.solvozo.testframework;

import com.solvozo.base.application.IApplication;
import com.solvozo.base.server.DefaultApplicationWrapper;

public class TestCaseApplicationWrapper extends DefaultApplicationWrapper {

	private static final long serialVersionUID = 1L;
    private static final String message = decode("");

    public TestCaseApplicationWrapper() {
        // The lookup has to sit inside the super call, because a constructor passes its superclass
        // argument before any statement of its own can run.
        super(currentApplication());
    }

	private static IApplication currentApplication() {
		AbstractTestCase testCase = TestContext.currentTestCase();
		// The exception message is the fixed prefix followed by the fully qualified class name of
		// the test case.
		if (!(testCase instanceof IApplication))
			throw new IllegalStateException(message + TestContext.currentTestCase().getClass().getName());
		return (IApplication) testCase;
	}

	// Restores an XOR-encoded string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
