package com.solvozo.license;

/**
 * Decides which lines {@link IoUtils#readLines} keeps.
 */
public interface LineFilter {

    boolean accept(TextLine line);
}
