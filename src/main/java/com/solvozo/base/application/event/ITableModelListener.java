/*
 * A single callback for table model changes, plus a shared empty listener array constant.
 */
package com.solvozo.base.application.event;

public interface ITableModelListener extends IEventListener {
    void tableChanged(TableModelEvent e);

    public static final ITableModelListener[] TABLE_MODEL_LISTENER_EMPTY_ARRAY = new ITableModelListener[0];
}
