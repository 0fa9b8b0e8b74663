/*
 * Joins the editor marker with non-caching cell components; no methods.
 */
package com.solvozo.base.application;

import com.solvozo.base.server.INonCachingCellComponent;

public interface INonCachingEditorComponent extends IEditorComponent, INonCachingCellComponent {

}
