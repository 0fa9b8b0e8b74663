package com.solvozo.environment.standalone.client;

import com.solvozo.base.client.ClientEnvironmentAdapter;
import com.solvozo.base.client.IConnector;
import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UISession;
import com.solvozo.base.trusted.AllPermissionsBrowserService;
import com.solvozo.base.trusted.AllPermissionsFileService;

import java.util.Properties;

/**
 * Base of the launchers that start a client session in a VM of its own.
 */
public abstract class AbstractStandaloneLauncher {

    /** Client environment type of a standalone client. */
    protected static final int STANDALONE_ENVIRONMENT_TYPE = 3;

    protected AbstractStandaloneLauncher() {
        UISession.setExitOnLastSessionStop(true);
    }

    /**
     * Starts a client session over the given connector.
     * 
     * @return the started session
     */
    protected UISession start(IConnector connector, Properties userParameters) {
        configureClientEnvironment();
        UISession session = new UISession(connector, userParameters);
        session.addSessionStateListener(createSessionStateListener());
        session.start();
        return session;
    }

    /**
     * Sets the client services the launcher's environment offers unless they are configured, and the client
     * environment type.
     */
    protected void configureClientEnvironment() {
        if (ClientEnvironmentAdapter.getBrowserService() == null) {
            ClientEnvironmentAdapter.setBrowserService(new AllPermissionsBrowserService());
        }
        if (ClientEnvironmentAdapter.getFileService() == null) {
            ClientEnvironmentAdapter.setFileService(new AllPermissionsFileService());
        }
        ClientEnvironmentAdapter.getClientInfo().setClientEnvironmentType(getClientEnvironmentType());
    }

    protected int getClientEnvironmentType() {
        return STANDALONE_ENVIRONMENT_TYPE;
    }

    protected abstract ISessionStateListener createSessionStateListener();
}
