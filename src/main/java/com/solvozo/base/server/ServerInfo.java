/*
 * Holds the JVM system properties, taken through CollectionUtilities.shallowCopy when constructed;
 * the getter returns that same stored Properties object on every call.
 */
package com.solvozo.base.server;

import com.valnevo.common.CollectionUtilities;

import java.io.Serializable;
import java.util.Properties;

public class ServerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Properties systemProperties;

    public ServerInfo() {
        this.systemProperties = CollectionUtilities.shallowCopy(System.getProperties());
    }

    public Properties getSystemProperties() {
        return systemProperties;
    }

}
