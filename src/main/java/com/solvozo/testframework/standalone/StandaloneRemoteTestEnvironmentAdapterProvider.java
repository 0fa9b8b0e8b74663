package com.solvozo.testframework.standalone;

import com.solvozo.testframework.AbstractRemoteTestEnvironmentAdapterProvider;
import com.solvozo.testframework.IClientTestEnvironmentAdapter;

public class StandaloneRemoteTestEnvironmentAdapterProvider extends AbstractRemoteTestEnvironmentAdapterProvider {

    private static final String remoteProviderId = "".intern();

    public StandaloneRemoteTestEnvironmentAdapterProvider(String urlString) {
        super(remoteProviderId, urlString);
    }

    protected void configure(StandaloneTestEnvironmentAdapter adapter) {
        // to be overridden by subclasses to provide configuration
    }

    @Override
    public final IClientTestEnvironmentAdapter createClientTestEnvironmentAdapter() {
        StandaloneTestEnvironmentAdapter standaloneTestEnvironmentAdapter = createAdapter();
        configure(standaloneTestEnvironmentAdapter);
        return standaloneTestEnvironmentAdapter;
    }

    private StandaloneTestEnvironmentAdapter createAdapter() {
        StandaloneTestEnvironmentAdapter standaloneTestEnvironmentAdapter = new StandaloneTestEnvironmentAdapter();
        standaloneTestEnvironmentAdapter.setUrlString(getUrlString());
        return standaloneTestEnvironmentAdapter;
    }
}
