/*
 * Creates a new ULCSession on each createSession call, named with the stored name and backed by
 * SimpleContainerServices in the DEVELOPMENT context.
 */
package com.solvozo.base.development;

import com.solvozo.base.application.ApplicationContext;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.base.server.SimpleContainerServices;
import com.solvozo.base.server.ULCSession;

import java.util.Properties;

public class SimpleSessionProvider implements ISessionProvider {

    private final String sessionName;
    private final Properties properties;

    public SimpleSessionProvider(final String sessionName) {
        // Without given properties, an empty Properties object is used.
        this(sessionName, new Properties());
    }

    public SimpleSessionProvider(final String sessionName, final Properties properties) {
        this.sessionName = sessionName;
        // The provider passes this same Properties object to the container services of every
        // session it creates.
        this.properties = properties;
    }

    @Override
    public ULCSession createSession() {
        return new ULCSession(sessionName, new SimpleContainerServices(ApplicationContext.DEVELOPMENT, properties));
    }
}
