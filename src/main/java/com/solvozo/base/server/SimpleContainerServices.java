package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ApplicationContext;

import java.security.Principal;
import java.util.Properties;

/**
 * A simple implementation of the {@link AbstractContainerServices} class.
 */
public class SimpleContainerServices extends AbstractContainerServices {
    private static final long serialVersionUID = 1L;

    private final Properties initParameters;

    public SimpleContainerServices() {
        this(ApplicationContext.UNDEFINED, new Properties());
    }

    /**
     * Create a new container services object providing the specified server container type.
     *
     * @param serverContainerType the server container type.
     */
    public SimpleContainerServices(int serverContainerType) {
        this(serverContainerType, new Properties());
    }

    /**
     * Creates a new container services object providing the specified server container type and init parameters.
     *
     * @param serverContainerType the server container type.
     * @param initParameters  not null.
     */
    public SimpleContainerServices(int serverContainerType, Properties initParameters) {
        super(serverContainerType);
        AssertUtilities.assertNotNull(initParameters, INIT_PARAMETERS_NULL_MESSAGE);
        this.initParameters = initParameters;
    }

    @Override
    public String getInitParameter(String parameterName) {
        return initParameters.getProperty(parameterName);
    }

    @Override
    public String[] getInitParameterNames() {
        return toStringArray(initParameters);
    }

    @Override
    public Principal getUserPrincipal() {
        return null;
    }

    @Override
    public boolean isUserInRole(String role) {
        return false;
    }

    private static final String INIT_PARAMETERS_NULL_MESSAGE = "".intern();

}
