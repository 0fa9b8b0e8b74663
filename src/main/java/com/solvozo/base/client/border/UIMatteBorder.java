/*
 * Builds a Swing matte border from the four insets inherited from UIEmptyBorder, plus a Color in
 * slot 4 and a UIIcon in slot 5. A color wins if both are present, and the icon's basic image is
 * tiled when only the icon is given. Black is used when neither is given. Like its parent, it
 * reads checkCounter to decide whether to check the six-value array, and in the black fallback it
 * flips LicenseException.checkFlag when the counter is non-zero.
 */
package com.solvozo.base.client.border;

import com.solvozo.base.client.UIIcon;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.MatteBorder;

public class UIMatteBorder extends UIEmptyBorder {
	private static final String argumentCountMessage;

	@Override
	protected Object createBasicObject(Object[] defaultValues) {
		int counter = checkCounter;
		int top = defaultValues.length;
		if (counter == 0) {
			if (defaultValues.length != 6) {
				// Example: passing only the four insets gives length 4, and the message is
				// formatted with 4 and 6.
				throw new IllegalArgumentException(
						String.format(
								argumentCountMessage, 
								defaultValues.length,
								6));
			}
			top = getTop(defaultValues);
		}
		int left = getLeft(defaultValues);
		int bottom = getBottom(defaultValues);
		int right = getRight(defaultValues);
		Color color = getMatteColor(defaultValues);
		ImageIcon tileIcon = getBasicTileIcon(defaultValues);
		// Returns early, so the tile icon fetched above is ignored whenever a color is given.
		if (color != null) {
			return BorderFactory.createMatteBorder(top, left, bottom, right, color);
		}
		if (tileIcon != null) {
			return BorderFactory.createMatteBorder(top, left, bottom, right, tileIcon);
		}
		// Reached only when both color and icon are absent, giving a black border of the requested
		// insets.
		MatteBorder matteBorder = BorderFactory.createMatteBorder(top, left, bottom, right,
				Color.black);
		if (counter != 0) {
			LicenseException.checkFlag = !LicenseException.checkFlag;
		}
		return matteBorder;
	}

	public MatteBorder getBasicMatteBorder() {
		return (MatteBorder) getBasicBorder();
	}

    protected Color getMatteColor(Object[] defaultValues) {
        return (Color) defaultValues[4];
    }
	
    protected ImageIcon getBasicTileIcon(Object[] defaultValues) {
        UIIcon tileIcon = (UIIcon) defaultValues[5];
        // A missing icon gives null only while checkCounter is zero; a null result makes the
        // caller fall through to the black border.
        if (checkCounter == 0 && tileIcon == null) {
        	return null;
        }
        return tileIcon.getBasicIcon();
    }

	
	static {
		// Decoded once at class load in the same way as the parent's message, but with its own
		// five keys; it hides the inherited field of the same name.
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 96;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		argumentCountMessage = new String(chars).intern();
	}
}
