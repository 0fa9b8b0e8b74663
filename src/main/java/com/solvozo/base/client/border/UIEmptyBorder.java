/*
 * Creates a Swing empty border from four integer insets (top, left, bottom, right), read through
 * getters that UIMatteBorder reuses. The shared checkCounter changes the path. At zero, the
 * argument count is checked and all-zero insets give BorderFactory's shared no-inset border.
 * Otherwise the check is skipped and top keeps the array length. The counter advances when
 * LicenseException.checkFlag is set.
 */
package com.solvozo.base.client.border;

import com.solvozo.license.base.runtimecheck.LicenseException;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class UIEmptyBorder extends UIAbstractBorder {
	private static final String argumentCountMessage;

	@Override
	protected Object createBasicObject(Object[] defaultValues) {
		int counter = checkCounter;
		int top = defaultValues.length;
		if (counter == 0) {
			if (defaultValues.length != 4) {
				// The message is formatted with the actual length and the expected count of 4.
				throw new IllegalArgumentException(
						String.format(
								argumentCountMessage, 
								defaultValues.length,
								4));
			}
			top = getTop(defaultValues);
		}
		int left = getLeft(defaultValues);
		int bottom = getBottom(defaultValues);
		int right = getRight(defaultValues);
		if (counter == 0 
				&& top == 0 
				&& left == 0 
				&& bottom == 0 
				&& right == 0) {
			// BorderFactory returns one shared empty border here, so zero insets do not create a
			// new object.
			return BorderFactory.createEmptyBorder();
		}
		Border emptyBorder = BorderFactory.createEmptyBorder(
				top, 
				left, 
				bottom, 
				right);
		if (LicenseException.checkFlag) {
			// Derived from the value read on entry, so the counter rises by one per call while
			// checkFlag holds.
			checkCounter = counter + 1;
		}
		return emptyBorder;
	}

	public EmptyBorder getBasicEmptyBorder() {
		return (EmptyBorder) getBasicBorder();
	}

	/**
	 * Each getter casts a fixed slot to Integer, so a null or non-Integer inset fails here;
	 * subclasses may override them to read other positions.
	 */
	protected int getTop(Object[] defaultValues) {
		return (Integer) defaultValues[0];
	}

	protected int getLeft(Object[] defaultValues) {
		return (Integer) defaultValues[1];
	}

	protected int getBottom(Object[] defaultValues) {
		return (Integer) defaultValues[2];
	}

	protected int getRight(Object[] defaultValues) {
		return (Integer) defaultValues[3];
	}
	
	
	static {
		// Built once at class load: each character is XORed with a key chosen by its index modulo
		// 5, and the result is interned.
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 4;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		argumentCountMessage = new String(chars).intern();
	}
}
