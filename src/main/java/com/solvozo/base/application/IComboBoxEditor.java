/*
 * Supplies the editor component a combo box edits with.
 */
package com.solvozo.base.application;

public interface IComboBoxEditor {

    IEditorComponent getEditorComponent();

}
