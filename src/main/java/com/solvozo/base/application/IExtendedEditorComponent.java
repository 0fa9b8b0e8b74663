/*
 * Joins the editor marker with extended cell components; no methods.
 */
package com.solvozo.base.application;

import com.solvozo.base.server.IExtendedCellComponent;

public interface IExtendedEditorComponent extends IEditorComponent, IExtendedCellComponent {

}
