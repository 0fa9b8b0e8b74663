/*
 * List model for a combo box that also holds one selected item.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.enabler.IHasChangedSource;

public interface IComboBoxModel extends IListModel, IHasChangedSource{
    void setSelectedItem(Object aItem);
    Object getSelectedItem();
}
