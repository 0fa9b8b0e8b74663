/*
 * Base for JNLP test cases that run an application class in a servlet environment. The constructor
 * installs a provider with two configure hooks, one for the servlet adapter and one for the JNLP
 * adapter, and both forward to this test case's overloads.
 */
package com.solvozo.testframework.jnlp;

import com.solvozo.license.base.runtimecheck.LicenseException;
import com.solvozo.testframework.AbstractServletTestCase;
import com.solvozo.testframework.servlet.ServletTestEnvironmentAdapter;

public abstract class AbstractJnlpTestCase extends AbstractServletTestCase {

    protected AbstractJnlpTestCase() {
        this(null);
    }

    protected AbstractJnlpTestCase(String name) {
        super(name);
        // The count is read before the provider is built and written back only when
        // LicenseException.flag is set. With a count of 0 and the flag true it becomes 1; with the
        // flag false the shared value is left as it was.
        int count = JnlpTestEnvironmentAdapterProvider.sessionCount;
        setTestEnvironmentAdapterProvider(new JnlpTestEnvironmentAdapterProvider(getApplicationClass()) {

            @Override
            protected void configure(ServletTestEnvironmentAdapter adapter) {
                AbstractJnlpTestCase.this.configure(adapter);
            }

            @Override
            protected void configure(JnlpTestEnvironmentAdapter adapter) {
                AbstractJnlpTestCase.this.configure(adapter);
            }
        });
        if (LicenseException.flag) {
            count++;
            JnlpTestEnvironmentAdapterProvider.sessionCount = count;
        }
    }

    protected void configure(JnlpTestEnvironmentAdapter adapter) {
        // hook method for subclasses
    }

}
