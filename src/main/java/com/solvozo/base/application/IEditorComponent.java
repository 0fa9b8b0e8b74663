/*
 * Marks cell components usable as editors; adds no methods.
 */
package com.solvozo.base.application;

import com.solvozo.base.server.ICellComponent;

public interface IEditorComponent extends ICellComponent {
    // marker interface
}
