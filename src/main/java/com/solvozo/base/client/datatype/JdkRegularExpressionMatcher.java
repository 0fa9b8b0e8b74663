package com.solvozo.base.client.datatype;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class JdkRegularExpressionMatcher implements IRegularExpressionMatcher {

	private static final String ERROR_MESSAGE = decode("");

	private Map patternCache= new HashMap();

	/**
	 * Creates for each new regular expression a Pattern using the
	 * {@link Pattern#compile(java.lang.String) compile} method. The pattern is
	 * cached with it's regex string for later use. The value string is matched
	 * with the matcher of the cached pattern.
	 * 
	 */
	@Override
	public boolean match(String regex, String value) {
		Pattern pattern = (Pattern) patternCache.get(regex);
		if (pattern == null) {
			try {
				pattern = Pattern.compile(regex);
				patternCache.put(regex, pattern);
			} catch (PatternSyntaxException e) {
				throw new IllegalStateException(ERROR_MESSAGE, e);
			}
		}
		return pattern.matcher(value).matches();
	}

	// Restores an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
