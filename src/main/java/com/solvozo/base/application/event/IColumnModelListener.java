/*
 * Callbacks for columns being added, removed or moved, each given a ColumnModelEvent with from and
 * to indices.
 */
package com.solvozo.base.application.event;

public interface IColumnModelListener extends IEventListener {

    void columnAdded(ColumnModelEvent event);

    void columnRemoved(ColumnModelEvent event);

    void columnMoved(ColumnModelEvent event);
}
