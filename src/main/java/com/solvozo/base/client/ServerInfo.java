package com.solvozo.base.client;

import java.io.Serializable;
import java.util.Properties;

/**
 * The client side copy of the server's info: the system properties of the server.
 */
public class ServerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Properties systemProperties;

    public ServerInfo() {
        this.systemProperties = new Properties();
    }

    public Properties getSystemProperties() {
        return systemProperties;
    }

    public void setSystemProperties(Properties systemProperties) {
        this.systemProperties = systemProperties;
    }

}
