package com.solvozo.base.application.event;

/**
 * Listen for sort events.
 */
public interface IRowSorterListener extends IEventListener {

    void sorterChanged(RowSorterEvent rowSorterEvent);
}
