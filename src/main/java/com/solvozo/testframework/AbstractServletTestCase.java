package com.solvozo.testframework;

import com.solvozo.testframework.servlet.ServletTestEnvironmentAdapter;

/**
 * Abstract base class for <i>servlet-tests</i>, which are tests based on a {@link ServletTestEnvironmentAdapter}.
 * <p>
 * Typical overrides of this class will implement the {@link #getApplicationClass()} method to provide the application
 * class to test.
 */
public abstract class AbstractServletTestCase extends AbstractIntegratedTestCase {

    protected AbstractServletTestCase() {
        this(null);
    }

    protected AbstractServletTestCase(String name) {
        super(name);
    }

    protected void configure(ServletTestEnvironmentAdapter adapter) {
    }

}
