package com.solvozo.testframework.applet;

import com.solvozo.testframework.AbstractRemoteTestCase;

/**
 * Applet test case running against a remote server application.
 * <p>
 * For your test case, subclass this class and provide JUnit test<code>test</code>-methods.
 */
public abstract class AbstractAppletRemoteServerTestCase extends AbstractRemoteTestCase {

    protected AbstractAppletRemoteServerTestCase() {
        this(null);
    }

    protected AbstractAppletRemoteServerTestCase(String name) {
        super(name);
        setTestEnvironmentAdapterProvider(new AppletRemoteTestEnvironmentAdapterProvider(getUrlString()) {
            protected void configure(AppletTestEnvironmentAdapter adapter) {
                AbstractAppletRemoteServerTestCase.this.configure(adapter);
            }
        });
    }

    protected void configure(AppletTestEnvironmentAdapter adapter) {
        // override for your convenience.
    }
}
