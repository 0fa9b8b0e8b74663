package com.solvozo.base.client;

import com.solvozo.base.shared.CoderRegistry;

import java.util.EventObject;
import java.util.Properties;

/**
 * Event passed to {@link IClientApplicationListener}s: the connector of the application, its user parameters, the
 * client info and the client's coder registry.
 */
public class ClientApplicationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Properties userParameters;
    private final ClientInfo clientInfo;
    private final transient CoderRegistry coderRegistry;

    public ClientApplicationEvent(Object source, Properties userParameters, ClientInfo clientInfo, CoderRegistry coderRegistry) {
        super(source);
        this.userParameters = userParameters;
        this.clientInfo = clientInfo;
        this.coderRegistry = coderRegistry;
    }

    public Properties getUserParameters() {
        return userParameters;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public CoderRegistry getCoderRegistry() {
        return coderRegistry;
    }
}
