package com.solvozo.testframework;

import com.solvozo.base.server.ApplicationConfiguration;

/**
 * Abstract base class for <i>integrated tests</i>.
 * <p>
 * Typical overrides of this class will implement the {@link #getApplicationClass()} method to provide the application
 * class to test. If the application relies on certain application configuration, the
 * {@link #getConfigurationResourceName()} method can return the name of the resource holding it.
 */
public abstract class AbstractIntegratedTestCase extends AbstractTestCase {

    protected AbstractIntegratedTestCase() {
        this(null);
    }

    protected AbstractIntegratedTestCase(String name_) {
        super(name_);
    }

    /**
     * Metadata method, that returns the application class to test.
     * 
     * @return The class of the application class under test, or <code>null</code> if this test does not test an app.
     */
    protected Class getApplicationClass() {
        return null;
    }

    @Override
    protected void handleConfiguration() {
        if (getApplicationClass() != null) {
            // configuration is handled by the superclass
            super.handleConfiguration();
        }
        if (getApplicationClass() != null) { 
            return;
        }
        if (getConfigurationResourceName() == null) {
            // no configuration at all
            return;
        }
        ApplicationConfiguration.setApplicationConfigurationResource(getConfigurationResourceName());
    }

    /**
     * Metadata method, that returns the name of a resource containing the application configuration to use.
     * 
     * @return the name of a resource containing application configuration, or <code>null</code> if no configuration
     * will be used
     */
    protected String getConfigurationResourceName() {
        return null;
    }

}
