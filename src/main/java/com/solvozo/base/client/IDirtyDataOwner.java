package com.solvozo.base.client;

/**
 * An object holding changed data that it passes to its server side peer before the next round trip.
 *
 * @see UISession#addDirtyDataOwner(IDirtyDataOwner)
 */
public interface IDirtyDataOwner {

    IDirtyDataOwner[] DIRTY_DATA_OWNER_EMPTY_ARRAY = new IDirtyDataOwner[0];

    void flushDirtyData();
}
