package com.solvozo.base.shared.printing;

/**
 * The printing mode of a table; the constants correspond by name to those of {@link javax.swing.JTable.PrintMode}.
 */
public enum PrintMode {
    NORMAL, FIT_WIDTH
}
