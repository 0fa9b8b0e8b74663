package com.solvozo.testframework.standalone;

import com.solvozo.testframework.AbstractServletTestCase;
import com.solvozo.testframework.servlet.ServletTestEnvironmentAdapter;

/**
 * An abstract superclass for standalone test cases.
 */
public abstract class AbstractStandaloneTestCase extends AbstractServletTestCase {

    protected AbstractStandaloneTestCase() {
        this(null);
    }

    protected AbstractStandaloneTestCase(final String name) {
        super(name);
        setTestEnvironmentAdapterProvider(new StandaloneTestEnvironmentAdapterProvider(getApplicationClass()) {
            @Override
            protected void configure(ServletTestEnvironmentAdapter adapter) {
                AbstractStandaloneTestCase.this.configure(adapter);
            }

            @Override
            protected void configure(StandaloneTestEnvironmentAdapter adapter) {
                AbstractStandaloneTestCase.this.configure(adapter);
            }
        });
    }

    protected void configure(StandaloneTestEnvironmentAdapter adapter) {
        // nothing to do here
    }
}
