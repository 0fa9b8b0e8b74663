package com.solvozo.base.client;

import com.solvozo.base.shared.CoderRegistry;

/**
 * Implemented by connectors that hold the coder registry used on the client side.
 */
public interface IClientCoderRegistryHolder {

    CoderRegistry getClientCoderRegistry();
}
