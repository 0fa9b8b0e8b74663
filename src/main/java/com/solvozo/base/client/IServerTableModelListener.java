package com.solvozo.base.client;

import javax.swing.event.TableModelEvent;

/**
 * Is notified of changes of a server side table model.
 */
public interface IServerTableModelListener {

    void serverTableChanged(TableModelEvent event);
}
