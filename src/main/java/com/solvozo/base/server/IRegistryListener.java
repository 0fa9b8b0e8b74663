package com.solvozo.base.server;

import java.io.Serializable;

/**
 * This interface represents a listener which monitors a {@link Registry}.
 *
 */

public interface IRegistryListener extends Serializable {
    public void callablesRemoved(Integer[] ids);
}
