package com.solvozo.base.client.datatype;

/**
 * Matches values against regular expressions.
 */
public interface IRegularExpressionMatcher {

    /**
     * @param regex the regular expression
     * @param value the value to match
     * @return <code>true</code> if the whole value matches the expression
     */
    boolean match(String regex, String value);
}
