/*
 * A line filter that accepts every line, whatever its content.
 */
package com.solvozo.license;

/**
 * Keeps every line.
 */
public class AcceptAll implements LineFilter {

    public boolean accept(TextLine line) {
        return true;
    }
}
