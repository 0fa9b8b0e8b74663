package com.solvozo.base.client;

import javax.swing.event.ListDataEvent;

/**
 * Is notified of changes of a server side list model.
 */
public interface IServerListModelListener {

    void serverListChanged(ListDataEvent event);
}
