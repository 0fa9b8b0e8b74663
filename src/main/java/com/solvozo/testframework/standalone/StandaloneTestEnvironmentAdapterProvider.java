package com.solvozo.testframework.standalone;

import com.solvozo.testframework.AbstractServletTestEnvironmentAdapterProvider;
import com.solvozo.testframework.IClientTestEnvironmentAdapter;

public class StandaloneTestEnvironmentAdapterProvider extends AbstractServletTestEnvironmentAdapterProvider {

    public static int counter = 0;

    private final static String providerId = "".intern();

    public StandaloneTestEnvironmentAdapterProvider(Class applicationClass) {
        super(providerId, applicationClass);
    }

    protected void configure(StandaloneTestEnvironmentAdapter adapter) {
        // to be overridden by subclasses to provide configuration
    }

    @Override
    public final IClientTestEnvironmentAdapter createClientTestEnvironmentAdapter() {
        StandaloneTestEnvironmentAdapter standaloneTestEnvironmentAdapter = new StandaloneTestEnvironmentAdapter();
        configure(standaloneTestEnvironmentAdapter);
        return standaloneTestEnvironmentAdapter;
    }
}
