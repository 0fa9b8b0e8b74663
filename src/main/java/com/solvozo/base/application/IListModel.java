/*
 * Read-only serializable list contract: size, element by index, and registration of data
 * listeners.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.event.IListDataListener;

import java.io.Serializable;

public interface IListModel extends Serializable {

    int getSize();

    Object getElementAt(int index);
    

    void addListDataListener(IListDataListener listener);

    void removeListDataListener(IListDataListener listener);
}
