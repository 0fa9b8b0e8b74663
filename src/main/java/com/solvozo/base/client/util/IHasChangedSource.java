package com.solvozo.base.client.util;

import java.util.List;

/**
 * A source which notifies {@link IChangedListener}s when its state has been changed.
 */
public interface IHasChangedSource
{
    void addHasChangedListener(IChangedListener changedListener);

    void removeHasChangedListener(IChangedListener changedListener);

    List<IChangedListener> getHasChangedListeners();
}
