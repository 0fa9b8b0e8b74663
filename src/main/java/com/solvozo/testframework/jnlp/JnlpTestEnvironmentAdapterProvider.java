/*
 * Supplies JNLP adapters for a servlet-hosted application class; each adapter is new and passes
 * through the configure hook before it is returned.
 */
package com.solvozo.testframework.jnlp;

import com.solvozo.testframework.AbstractServletTestEnvironmentAdapterProvider;
import com.solvozo.testframework.IClientTestEnvironmentAdapter;

public class JnlpTestEnvironmentAdapterProvider extends AbstractServletTestEnvironmentAdapterProvider {
    
    private static final String adapterKey = "".intern();

    /**
     * Public mutable counter shared across classes. AbstractJnlpTestCase increments it when
     * LicenseException.flag is set, and JnlpTestEnvironmentAdapter reads it during set-up and
     * tear-down.
     */
    public static int sessionCount = 0;
    
    public JnlpTestEnvironmentAdapterProvider(Class applicationClass) {
        super(adapterKey, applicationClass);
    }

    protected void configure(JnlpTestEnvironmentAdapter adapter) {
        // hook method for subclasses
    }
    
    @Override
    public final IClientTestEnvironmentAdapter createClientTestEnvironmentAdapter() {
        JnlpTestEnvironmentAdapter adapter = new JnlpTestEnvironmentAdapter();
        configure(adapter);
        return adapter;
    }

}
