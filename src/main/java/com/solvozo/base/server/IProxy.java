package com.solvozo.base.server;

import com.solvozo.base.shared.internal.Anything;

import java.io.Serializable;

/**
 * Base interface for proxies that represent objects in the UI layer.
 *
 */

public interface IProxy extends Serializable {

    public int getId();

    @Deprecated
    public Anything getRef();

    public void upload();
}
