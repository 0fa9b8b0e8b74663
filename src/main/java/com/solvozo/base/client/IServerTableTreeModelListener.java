package com.solvozo.base.client;

/**
 * Is notified of changes of a server side table tree model.
 */
public interface IServerTableTreeModelListener {

    void serverTableTreeNodesChanged(ServerTableTreeModelEvent event);

    void serverTableTreeNodesInserted(ServerTableTreeModelEvent event);

    void serverTableTreeNodesRemoved(ServerTableTreeModelEvent event);

    void serverTableTreeStructureChanged(ServerTableTreeModelEvent event);

    void serverTableTreeNodeStructureChanged(ServerTableTreeModelEvent event);
}
