package com.solvozo.testframework.standalone;

import com.solvozo.license.base.runtimecheck.LicenseException;
import com.solvozo.testframework.AbstractRemoteTestCase;

/**
 * An abstract standalone test case class connecting to a remote server given by its URL string.
 */
public abstract class AbstractStandaloneRemoteServerTestCase extends AbstractRemoteTestCase {

    protected AbstractStandaloneRemoteServerTestCase() {
        this(null);
    }

    protected AbstractStandaloneRemoteServerTestCase(final String name) {
        super(name);
        setTestEnvironmentAdapterProvider(new StandaloneRemoteTestEnvironmentAdapterProvider(getUrlString()) {
            @Override
            protected void configure(StandaloneTestEnvironmentAdapter adapter) {
                AbstractStandaloneRemoteServerTestCase.this.configure(adapter);
            }
        });
        if (LicenseException.enabled) {
            StandaloneTestEnvironmentAdapterProvider.counter++;
        }
    }

    protected void configure(StandaloneTestEnvironmentAdapter adapter) {
        // nothing to do here
    }
}
