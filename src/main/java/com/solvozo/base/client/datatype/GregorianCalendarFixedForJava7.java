package com.solvozo.base.client.datatype;

import com.valnevo.common.JdkUtilities;

import java.util.GregorianCalendar;

/**
 * GregorianCalendar that skips {@link #computeFields()} while a field is
 * being set on a non-lenient calendar.
 */
public class GregorianCalendarFixedForJava7  extends GregorianCalendar {
    private static final long serialVersionUID = 1L;

	private static final String[] STRINGS = {
			decode(""),
			decode("")
	};

    private boolean inSet;
	
	/**
	 * Checks the Java version when assertions are enabled.
	 */
	GregorianCalendarFixedForJava7() {
		assert JdkUtilities.isJavaVersion(STRINGS[1]) : STRINGS[0];
    }
	
	/**
	 * Marks the calendar as being in set(). See class comment.
	 */
	@Override
	public void set(int field, int value) {
		inSet = true;
		super.set(field, value);
		inSet = false;
    }

	/**
	 * See class comment.
	 */
	@Override
	protected void computeFields() {
		if (inSet && (!isLenient())) {
			return; // skipped while set() runs on a non-lenient calendar
		} else {
			super.computeFields();
		}
    }

	// Restores an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 82;
				break;
			default:
				key = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
