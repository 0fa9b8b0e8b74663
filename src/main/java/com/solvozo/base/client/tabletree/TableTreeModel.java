package com.solvozo.base.client.tabletree;

/**
 * The model of a {@link JTableTree}: a tree of nodes, each with a value per column. One column shows the tree.
 */
public interface TableTreeModel {

    Object getRoot();

    Object getChild(Object parent, int index);

    int getChildCount(Object parent);

    boolean isLeaf(Object node);

    int getIndexOfChild(Object parent, Object child);

    int getColumnCount();

    String getColumnName(int column);

    Class<?> getColumnClass(int column);

    /**
     * @return the model index of the column that shows the tree
     */
    int getTreeColumn();

    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object value, Object node, int column);

    void addTableTreeModelListener(TableTreeModelListener listener);

    void removeTableTreeModelListener(TableTreeModelListener listener);
}
