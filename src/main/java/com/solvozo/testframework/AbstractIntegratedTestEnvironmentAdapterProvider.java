package com.solvozo.testframework;

/**
 * The <code>AbstractIntegratedTestEnvironmentAdapterProvider</code> class provides a test environment
 * which is based on an application class.
 */
public abstract class AbstractIntegratedTestEnvironmentAdapterProvider extends AbstractTestEnvironmentAdapterProvider {

    private final Class applicationClass;

    protected AbstractIntegratedTestEnvironmentAdapterProvider(String environmentName, Class applicationClass) {
        super(environmentName);
        this.applicationClass = applicationClass;
    }

    public Class getApplicationClass() {
        return applicationClass;
    }
}
