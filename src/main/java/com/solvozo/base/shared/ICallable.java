package com.solvozo.base.shared;

import com.solvozo.base.shared.internal.Anything;

/**
 * An object registered under an id that requests can be sent to.
 */
public interface ICallable {

    public int getId();

    public void handleRequest(String name, Anything args);

}
