package com.solvozo.base.client;

/**
 * Is notified of changes of a server side tree model.
 */
public interface IServerTreeModelListener {

    void serverTreeNodesChanged(ServerTreeModelEvent event);

    void serverTreeNodesInserted(ServerTreeModelEvent event);

    void serverTreeNodesRemoved(ServerTreeModelEvent event);

    void serverTreeStructureChanged(ServerTreeModelEvent event);
}
