package com.valnevo.common;

/**
 * Keeps every line unchanged.
 */
class TrueLineFilter implements ILineFilter {

    public boolean acceptLine(Line line) {
        return true;
    }

}
