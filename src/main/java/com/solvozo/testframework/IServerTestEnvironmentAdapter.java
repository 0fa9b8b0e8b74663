package com.solvozo.testframework;

import com.solvozo.base.server.ULCSession;

/**
 * The <code>IServerTestEnvironmentAdapter</code> interface delegates to implementation-dependent
 * logic of a particular server execution environment. <br /><br />
 * The functionality provided depends on the actual instance created and returned by
 * <code>ITestEnvironmentAdapterProvider.createServerTestEnvironmentAdapter()</code>.
 * @see ITestEnvironmentAdapterProvider
  */
public interface IServerTestEnvironmentAdapter {

    /**
     * Called before a test starts.
     */
    public void setUpServer() throws Exception;

    /**
     * Called after a test ends.
     */
    public void tearDownServer() throws Exception;

    /**
     * Gives access to the server's ULCSession.
     * @return the testcase's ULCSession or null
     */
    public ULCSession getSession();

}
