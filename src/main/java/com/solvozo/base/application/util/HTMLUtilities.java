package com.solvozo.base.application.util;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ULCComponent;

/**
 * Utility class for when you need to display HTML formatted text.
 * 
 */
public class HTMLUtilities
{

	private HTMLUtilities() {
	}

	/**
	 * Converts the String passed in into an HTML form. 
	 * <p>
	 * @param aText the text to be converted
	 */
	public static String convertToHtml(String aText) {
		return convertToHtml(aText, false);
	}

	/**
	 * Converts the String passed in into an (optionally escaped) HTML form. 
	 * <p>
	 * @param aText the text to be converted
	 * @param escape <code>true</code> if the specified text should be HTML escaped.
	 */
	public static String convertToHtml(String aText, boolean escape)
	{
		StringBuilder result = new StringBuilder();

		result.append(strings[1]);
		if (aText != null) {
			result.append(convertNewlines(escape ? Escaper.escapeHTML(aText) : aText));
		}
		result.append(strings[0]);

		return result.toString();
	}

	/**
	 * Converts the String passed in using the font and color specified into an HTML form. 
	 * <p>
	 * @param aFont the font to be used for the htm 
	 * @param aColor the color to be used for the html 
	 * @param aText the text to be converted
	 */
	public static String convertToHtmlWithStyle(Font aFont, Color aColor, String aText)
	{
		StringBuilder result = new StringBuilder();

		result.append(strings[1]); 
		result.append(fontColorStyle(aFont, aColor));
		if (aText != null) {
			result.append(convertNewlines(aText));
		}
		result.append(strings[7]); 

		return result.toString(); 
	}

	/**
	* Converts the String passed in using the font and color specified into an HTML form. 
	* <p>
	* @param comp the component to derive font and color from
	* @param aText the text to be converted
	*/
	public static String convertToHtmlWithStyle(ULCComponent comp, String aText)
	{
		AssertUtilities.assertNotNull(comp, strings[8]);
		return convertToHtmlWithStyle(comp.getFont(), comp.getForeground(), aText);
	}

	private static String fontColorStyle(Font aFont, Color aColor)
	{
		StringBuilder result = new StringBuilder();
		result.append(strings[19]); 
		result.append(colorToHex(aColor)); 
		result.append(fontStyle(aFont)); 
		result.append(strings[20]); 

		return result.toString(); 
	}
	
	private static String fontStyle(Font aFont)
	{
		assert (aFont != null) : strings[16];

		String italics = aFont.isItalic() ? strings[10] : strings[15];
		String bold = aFont.isBold() ? strings[13] : strings[15];

		String result = new StringBuilder(strings[18])
			.append(aFont.getName()).append(strings[12])
			.append(strings[11]).append(aFont.getSize()).append(strings[17])
			.append(strings[14]).append(italics).append(strings[6])
			.append(strings[9]).append(bold).append(strings[6]).toString();

		return result; 
	}

	private static String colorToHex(Color c)
	{
		assert (c != null) : strings[4];

		String r = Integer.toHexString(c.getRed());
		String g = Integer.toHexString(c.getGreen());
		String b = Integer.toHexString(c.getBlue());

		// pad single hex digits to two
		r = r.length() == 1 ? new StringBuilder("0").append(r).toString() : r;
		g = g.length() == 1 ? new StringBuilder("0").append(g).toString() : g;
		b = b.length() == 1 ? new StringBuilder("0").append(b).toString() : b;

		String result = new StringBuilder().append(r).append(g).append(b).toString();

		return new StringBuilder(strings[5]).append(result).append(strings[6]).toString();
	}
 
	private static String convertNewlines(String aText)
	{
		assert (aText != null) : strings[3];

		StringBuilder result = new StringBuilder();
		for (int index = 0; index < aText.length(); index++) {
			char curr = aText.charAt(index); 
			if (curr == '\n')
			{
				result.append(strings[2]);
			}
			else {
				result.append(curr);
			}
		}

		return result.toString();
	}


private static final String[] strings;
static
{
	String[] table = new String[21];
	int index = 0;
	String encoded = "";
	int state = -1;
	while (true) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; chars.length > pos; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 'w';
				break;
			case 1:
				key = '+';
				break;
			case 2:
				key = 'v';
				break;
			case 3:
				key = 'N';
				break;
			default:
				key = 'a';
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		String decoded = new String(chars).intern();
		switch (state) {
		case 0: // '\0'
			table[index] = decoded;
			index = 2;
			encoded = "";
			state = 1;
			continue;
		case 1: // '\001'
			table[index] = decoded;
			index = 3;
			encoded = "";
			state = 2;
			continue;
		case 2: // '\002'
			table[index] = decoded;
			index = 4;
			encoded = "";
			state = 3;
			continue;
		case 3: // '\003'
			table[index] = decoded;
			index = 5;
			encoded = "";
			state = 4;
			continue;
		case 4: // '\004'
			table[index] = decoded;
			index = 6;
			encoded = "";
			state = 5;
			continue;
		case 5: // '\005'
			table[index] = decoded;
			index = 7;
			encoded = "";
			state = 6;
			continue;
		case 6: // '\006'
			table[index] = decoded;
			index = 8;
			encoded = "";
			state = 7;
			continue;
		case 7: // '\007'
			table[index] = decoded;
			index = 9;
			encoded = "";
			state = 8;
			continue;
		case 8: // '\b'
			table[index] = decoded;
			index = 10;
			encoded = "";
			state = 9;
			continue;
		case 9: // '\t'
			table[index] = decoded;
			index = 11;
			encoded = "";
			state = 10;
			continue;
		case 10: // '\n'
			table[index] = decoded;
			index = 12;
			encoded = "";
			state = 11;
			continue;
		case 11: // '\013'
			table[index] = decoded;
			index = 13;
			encoded = "";
			state = 12;
			continue;
		case 12: // '\f'
			table[index] = decoded;
			index = 14;
			encoded = "";
			state = 13;
			continue;
		case 13: // '\r'
			table[index] = decoded;
			index = 15;
			encoded = "";
			state = 14;
			continue;
		case 14: // '\016'
			table[index] = decoded;
			index = 16;
			encoded = "";
			state = 15;
			continue;
		case 15: // '\017'
			table[index] = decoded;
			index = 17;
			encoded = "";
			state = 16;
			continue;
		case 16: // '\020'
			table[index] = decoded;
			index = 18;
			encoded = "";
			state = 17;
			continue;
		case 17: // '\021'
			table[index] = decoded;
			index = 19;
			encoded = "";
			state = 18;
			continue;
		case 18: // '\022'
			table[index] = decoded;
			index = 20;
			encoded = "";
			state = 19;
			continue;
		case 19: // '\023'
			table[index] = decoded;
			break;
		default:
			table[index] = decoded;
			index = 1;
			encoded = "";
			state = 0;
			continue;
		}
		break;
	}
	strings = table;
}

}
