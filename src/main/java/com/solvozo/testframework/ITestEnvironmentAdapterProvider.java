package com.solvozo.testframework;

/**
 * The <code>ITestEnvironmentAdapterProvider</code> interface defines a single
 * test environment consisting of server and client adapter providers.
 */
public interface ITestEnvironmentAdapterProvider {

    /**
     * Creates a server environment adapter to be used for this environment.
     * @return a <code>IServerTestEnvironmentAdapter</code> implementation
     */
    IServerTestEnvironmentAdapter createServerTestEnvironmentAdapter();

    /**
     * Creates a client environment adapter to be used for this environment.
     * @return a <code>IClientTestEnvironmentAdapter</code> implementation
     */
    IClientTestEnvironmentAdapter createClientTestEnvironmentAdapter();
}
