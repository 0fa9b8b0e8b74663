package com.solvozo.base.shared;

/**
 * Tells whether an image paint repeats its image horizontally, vertically, in both directions or not at all.
 */
public enum ImagePaintRepetition {
    NONE, X, Y, BOTH
}
