/*
 * Creates development runner sessions, each running ReloadingApplicationWrapper with the one
 * container services object this provider builds at construction and shares among all its
 * sessions.
 */
package com.solvozo.base.development;

import com.solvozo.base.server.IContainerServices;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.base.server.ULCSession;

public class DevelopmentRunnerSessionProvider implements ISessionProvider {

    private final IContainerServices containerServices;

    public DevelopmentRunnerSessionProvider() {
        containerServices = createContainerServices();
    }

    /**
     * Protected factory called from the constructor, so a subclass can provide other services, but
     * its override runs before that subclass's own fields are set.
     */
    protected IContainerServices createContainerServices() {
        return new DevelopmentRunnerContainerServices();
    }

    @Override
    public ULCSession createSession() {
        return new ULCSession(ReloadingApplicationWrapper.class.getName(), containerServices);
    }

}
