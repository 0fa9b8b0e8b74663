package com.solvozo.testframework;

/**
 * The <code>IClientTestEnvironmentAdapter</code> interface delegates to implementation-dependent
 * logic of a particular client execution environment. <br /><br /> To provide implementation-dependent
 * logic an <code>IClientTestEnvironmentAdapter</code> has to be returned by
 * <code>ITestEnvironmentAdapterProvider.createClientTestEnvironmentAdapter()</code>.
 *
 * @see ITestEnvironmentAdapterProvider
 */
public interface IClientTestEnvironmentAdapter {

    /**
     * Called before a test starts.
     */
    public void setUpClient() throws Exception;

    /**
     * Called after a test ends.
     */
    public void tearDownClient() throws Exception;

    /**
     * Invokes the given code. Implementations may run it in another thread,
     * e.g. in the event dispatching thread to perform GUI operations.
     *
     * @param command the command that should be invoked
     */
    public void invokeClient(Runnable command);

}
