package com.solvozo.testframework.applet;

import com.solvozo.testframework.AbstractServletTestCase;
import com.solvozo.testframework.servlet.ServletTestEnvironmentAdapter;

/**
 * Test case for an applet.
 * <p>
 * For your test case, subclass this class and provide JUnit test<code>test</code>-methods.
 */
public abstract class AbstractAppletTestCase extends AbstractServletTestCase {

    protected AbstractAppletTestCase() {
        this(null);
    }

    protected AbstractAppletTestCase(String name) {
        super(name);
        setTestEnvironmentAdapterProvider(new AppletTestEnvironmentAdapterProvider(getApplicationClass()) {
            protected void configure(AppletTestEnvironmentAdapter adapter) {
                AbstractAppletTestCase.this.configure(adapter);
            }

            protected void configure(ServletTestEnvironmentAdapter adapter) {
                AbstractAppletTestCase.this.configure(adapter);
            }
        });
    }

    protected void configure(AppletTestEnvironmentAdapter adapter) {
        // override for your convenience.
    }
}
