/*
 * Marks cell components usable as renderers; adds no methods.
 */
package com.solvozo.base.application;

import com.solvozo.base.server.ICellComponent;

public interface IRendererComponent extends ICellComponent {
    // marker interface
}
