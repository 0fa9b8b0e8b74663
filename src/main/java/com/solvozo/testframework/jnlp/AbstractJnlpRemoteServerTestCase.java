/*
 * Base for test cases that run against a remote JNLP server. The constructor installs a remote
 * adapter provider built from getUrlString(), and that provider's configure hook forwards to this
 * class's own configure, so subclasses adjust the adapter by overriding one method.
 */
package com.solvozo.testframework.jnlp;

import com.solvozo.testframework.AbstractRemoteTestCase;

public abstract class AbstractJnlpRemoteServerTestCase extends AbstractRemoteTestCase {

    protected AbstractJnlpRemoteServerTestCase() {
        this(null);
    }

    protected AbstractJnlpRemoteServerTestCase(String name) {
        super(name);
        setTestEnvironmentAdapterProvider(new JnlpRemoteTestEnvironmentAdapterProvider(getUrlString()) {
            @Override
            protected void configure(JnlpTestEnvironmentAdapter adapter) {
                AbstractJnlpRemoteServerTestCase.this.configure(adapter);
            }
        });
    }

    protected void configure(JnlpTestEnvironmentAdapter adapter) {
        // hook method for subclasses
    }

}
