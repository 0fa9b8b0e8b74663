package com.solvozo.base.shared;

/**
 * Provides the {@link CoderRegistry} of one side of a connection.
 */
public interface ICoderRegistryProvider {

    public CoderRegistry getCoderRegistry();

}
