/*
 * Non-instantiable holder whose getInstance returns ApplicationConfiguration's shared instance,
 * typed as IServerConfiguration.
 */
package com.solvozo.base.server;

import java.io.Serializable;

public class ServerConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private ServerConfiguration() {
    }

    public static final IServerConfiguration getInstance() {
        return ApplicationConfiguration.getInstance();
    }
}
