/*
 * Joins the renderer marker with non-caching cell components; no methods.
 */
package com.solvozo.base.application;

import com.solvozo.base.server.INonCachingCellComponent;

public interface INonCachingRendererComponent extends IRendererComponent, INonCachingCellComponent {

}
