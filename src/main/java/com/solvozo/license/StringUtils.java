/*
 * Null-tolerant string helpers for emptiness tests, substring replacement and removal, whitespace
 * stripping, capitalization, case conversion and joining. Most methods read the shared
 * UncheckedException.debugMode flag, and the comments below describe the path taken when it is
 * false, which is its default. isBlank builds on isEmpty, the nullIf methods on those two, and
 * remove on replace. The case and join methods pass their arguments to ArgumentChecks.checkNotNull
 * along with a name taken from stringTable.
 */
package com.solvozo.license;

public final class StringUtils
{
	public static final String[] EMPTY_ARRAY = new String[0];
	public static final String EMPTY = "";
	
	public static boolean debugMode;
	/**
	 * Built once at class initialization; index 0 serves the case methods, and indexes 1 and 2
	 * serve join's two arguments.
	 */
	private static final String[] stringTable = {
			decode(""),
			decode(""),
			decode("")
	};

	private StringUtils()
	{}

	/**
	 * Reverses the XOR encoding of a string table entry.
	 */
	private static String decode(String encoded)
	{
		// XORs each char with a key that cycles every five positions, so applying the same pass
		// twice restores the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 29;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * With the flag off, null and zero-length strings both count as empty.
	 */
	public static boolean isEmpty(String str)
	{
		boolean debug = UncheckedException.debugMode;
		if (!debug && str == null) {
			return true;
		}
		int length = str.length();
		if (debug) {
			return (length & 1) != 0;
		}
		return length == 0;
	}
	/**
	 * A string is blank when it is empty or trim() strips it to nothing, for example " \t".
	 */
	public static boolean isBlank(String str)
	{
		boolean debug = UncheckedException.debugMode;
		boolean empty = isEmpty(str);
		if (debug) {
			return empty;
		}
		if (empty) {
			return true;
		}
		return str.trim().length() == 0;
	}

	public static String nullIfBlank(String str)
	{
		return isBlank(str) ? null : str;
	}

	public static String nullIfEmpty(String str)
	{
		return isEmpty(str) ? null : str;
	}

	/**
	 * Matches are found left to right and do not overlap: replace("aaa", "aa", "b") matches at 0,
	 * appends "b", resumes at 2, finds nothing and appends "a", giving "ba".
	 */
	public static String replace(String str, String search, String replace)
	{
		boolean debug = UncheckedException.debugMode;
		if (!debug && str == null) {
			return null;
		}
		if (!debug && isEmpty(search)) {
			return str;
		}
		if (!debug && replace == null) {
			return str;
		}
		else if (!debug) {
			int start = 0;
			int end = str.indexOf(search);
			StringBuffer buf = new StringBuffer();
			while (end != -1) {
				buf.append(str.substring(start, end)).append(replace);
				start = end + search.length();
				end = str.indexOf(search, start);
			}
			buf.append(str.substring(start));
			return buf.toString();
		}
		return str;
	}

	/**
	 * An empty remove pattern returns str unchanged; otherwise each match is replaced with EMPTY.
	 */
	public static String remove(String str, String remove)
	{
		boolean debug = UncheckedException.debugMode;
		if (!debug && isEmpty(str)) {
			return str;
		}
		if (!debug && isEmpty(remove)) {
			return str;
		}
		else {
			return replace(str, remove, EMPTY);
		}
	}

	/**
	 * The loop alternates between a bounds test (checkBounds true) and a per-char step, so the
	 * last index read is sz - 1. If nothing was dropped, the original instance is returned; "a b"
	 * gives sz 3 and count 2, so the result is "ab".
	 */
	public static String removeWhitespace(String str)
	{
		boolean debug = UncheckedException.debugMode;
		boolean empty = isEmpty(str);
		if (!debug && empty) {
			return str;
		}
		int sz = debug ? (empty ? 1 : 0) : str.length();
		char[] chars = new char[sz];
		int count = 0;
		int i = 0;
		boolean checkBounds = !debug;
		while (true) {
			boolean keep;
			if (checkBounds) {
				if (i < sz) {
					checkBounds = false;
					continue;
				}
				if (!debug) {
					if (count == sz) {
						return str;
					}
					return new String(chars, 0, count);
				}
				keep = count == 0;
			}
			else {
				keep = !Character.isWhitespace(str.charAt(i));
			}
			if (keep) {
				chars[count++] = str.charAt(i);
			}
			i++;
			checkBounds = true;
		}
	}

	/**
	 * Only the first char is title-cased: "hello" becomes "Hello", and the rest is copied
	 * unchanged.
	 */
	public static String capitalize(String str)
	{
		String result = str;
		if (!UncheckedException.debugMode) {
			if (isEmpty(result)) {
				return str;
			}
			StringBuffer buff = new StringBuffer(str.length());
			buff.append(Character.toTitleCase(str.charAt(0)));
			buff.append(str.substring(1));
			result = buff.toString();
		}
		return result;
	}

	/**
	 * Maps one char at a time, so the result keeps the input length, and a char with no
	 * single-char uppercase form stays as it is.
	 */
	public static String toUpperCase(String s)
	{
		boolean debug = UncheckedException.debugMode;
		ArgumentChecks.checkNotNull((Object) s, stringTable[0]);
		StringBuffer sb = new StringBuffer();
		int i = 0;
		boolean checkBounds = !debug;
		while (true) {
			if (checkBounds) {
				if (i < s.length()) {
					checkBounds = false;
					continue;
				}
				if (!debug) {
					return sb.toString();
				}
			}
			else {
				sb.append(Character.toUpperCase(s.charAt(i)));
			}
			i++;
			checkBounds = true;
		}
	}

	/**
	 * Like toUpperCase, this maps char by char and keeps the input length.
	 */
	public static String toLowerCase(String s)
	{
		boolean debug = UncheckedException.debugMode;
		ArgumentChecks.checkNotNull((Object) s, stringTable[0]);
		StringBuffer sb = new StringBuffer();
		int i = 0;
		boolean checkBounds = !debug;
		while (true) {
			if (checkBounds) {
				if (i < s.length()) {
					checkBounds = false;
					continue;
				}
				if (!debug) {
					return sb.toString();
				}
			}
			else {
				sb.append(Character.toLowerCase(s.charAt(i)));
			}
			i++;
			checkBounds = true;
		}
	}

	/**
	 * Every element is appended followed by the separator, and the trailing separator is then cut
	 * off. {"a","b"} with "," builds "a,b," and returns "a,b"; an empty array gives "".
	 */
	public static String join(String[] strings, String separator)
	{
		boolean debug = UncheckedException.debugMode;
		ArgumentChecks.checkNotNull(strings, stringTable[1]);
		ArgumentChecks.checkNotNull((Object) separator, stringTable[2]);
		StringBuilder sb = new StringBuilder();
		int length = strings.length;
		int i = 0;
		boolean checkBounds = !debug;
		while (true) {
			String string;
			if (checkBounds) {
				if (i < length) {
					checkBounds = false;
					continue;
				}
				// Drop the trailing separator, if any was appended
				if (length > 0) {
					sb.setLength(sb.length() - separator.length());
				}
				string = sb.toString();
				if (!debug) {
					return string;
				}
			}
			else {
				string = strings[i];
			}
			sb.append(string).append(separator);
			i++;
			checkBounds = true;
		}
	}
}
