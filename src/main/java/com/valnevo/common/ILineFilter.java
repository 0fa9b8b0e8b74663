package com.valnevo.common;

/**
 * Decides which lines {@link IOUtilities#toLineList} keeps; it may also change the text of a line.
 */
public interface ILineFilter {

    boolean acceptLine(Line line);
}
