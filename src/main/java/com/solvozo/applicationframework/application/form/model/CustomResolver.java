/*
 * Extends the Commons BeanUtils DefaultResolver so that a mapped key may itself contain
 * parentheses. Each string-returning operation first rewrites the expression so that parentheses
 * nested inside the first top-level '(' ... ')' pair become braces. It then lets the base resolver
 * parse the rewritten expression and turns braces in the result back into parentheses. The boolean
 * checks do only the first rewrite.
 */
package com.solvozo.applicationframework.application.form.model;

import java.io.Serializable;

import org.apache.commons.beanutils.expression.DefaultResolver;

/**
 * Modify original DefaultResolver to use '{' and '}' character instead of '(' and ')' for Map keys
 * in order to instruct BeanUtils to map to true indexed property using '{}' in scenario. I.g.values(User){firstName}
 */
public class CustomResolver extends DefaultResolver implements Serializable {

    private static final long serialVersionUID = 1L;

    private final static char MAPPED_START = '(';

    private final static char MAPPED_END = ')';

	@Override
	public String getKey(String s) {
		// Example: "a(b(c)).d" is flattened to "a(b{c}).d", the base resolver yields the key
		// "b{c}", and unflatten returns "b(c)".
		String flattenMappedPropertyKeys = flattenMappedPropertyKeys(s);
		String key = super.getKey(flattenMappedPropertyKeys);
		return unflatten(key);
	}

	@Override
	public String getProperty(String s) {
		String flattenMappedPropertyKeys = flattenMappedPropertyKeys(s);
		String property = super.getProperty(flattenMappedPropertyKeys);
		return unflatten(property);
	}

	@Override
	public String next(String s) {
		String flattenMappedPropertyKeys = flattenMappedPropertyKeys(s);
		String next = super.next(flattenMappedPropertyKeys);
		return unflatten(next);
	}

	@Override
	public String remove(String s) {
		String flattenMappedPropertyKeys = flattenMappedPropertyKeys(s);
		String remove = super.remove(flattenMappedPropertyKeys);
		return unflatten(remove);
	}

	@Override
	public boolean isMapped(String s) {
		String flattenMappedPropertyKeys = flattenMappedPropertyKeys(s);
		return super.isMapped(flattenMappedPropertyKeys);
	}

	@Override
	public boolean hasNested(String s) {
		String flattenMappedPropertyKeys = flattenMappedPropertyKeys(s);
		return super.hasNested(flattenMappedPropertyKeys);
	}

	private String unflatten(String nested) {
		if (nested == null || nested.length() == 0) {
			return nested;
		}
		// The backslashes escape the braces for the regex and the parentheses in the replacement,
		// so each brace becomes a literal parenthesis.
		return nested.replaceAll("\\" + '{', "\\" + MAPPED_START).replaceAll("\\" + '}',
                "\\" + MAPPED_END);
	}

	private String flattenMappedPropertyKeys(String expression) {
		if (expression == null || expression.length() == 0) {
			return expression;
		}
		// Only the first '(' and its matching ')' are rewritten; later mapped segments in the same
		// expression pass through as they are.
		if (expression.contains(String.valueOf(MAPPED_START))) {
			final int mappedEnd = mappedEnd(expression, expression.indexOf(MAPPED_START));
			final String subString = expression.substring(expression.indexOf(MAPPED_START) + 1,
					mappedEnd);
			final String replace = subString.replace(MAPPED_START, '{').replace(MAPPED_END, '}');
			String nestedMapKey = expression.substring(0, expression.indexOf(MAPPED_START) + 1) + replace
					+ expression.substring(mappedEnd);
			return nestedMapKey;
		}
		return expression;
	}

	/**
	 * Returns the index of the ')' that closes the '(' at start, or the last ')' if none matches.
	 */
	private static int mappedEnd(String expression, int start) {
		// depth counts open parentheses from start, so the ')' that brings it back to zero is the
		// partner of the '(' at start.
		int depth = 0;
		for (int i = start; i < expression.length(); i++) {
			char c = expression.charAt(i);
			if (c == MAPPED_START) {
				depth++;
			} else if (c == MAPPED_END && --depth == 0) {
				return i;
			}
		}
		return expression.lastIndexOf(MAPPED_END);
	}
}
