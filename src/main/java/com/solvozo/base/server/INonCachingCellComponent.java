package com.solvozo.base.server;

/**
 * Marker interface for cell components that should not be cached by the framework.
 * 
 *
 */
public interface INonCachingCellComponent extends ICellComponent {
}
