/*
 * Supplies JNLP adapters for a server reached by URL. Each request builds a fresh adapter, copies
 * the provider's URL into it, runs the configure hook and returns the adapter.
 */
package com.solvozo.testframework.jnlp;

import com.solvozo.testframework.AbstractRemoteTestEnvironmentAdapterProvider;
import com.solvozo.testframework.IClientTestEnvironmentAdapter;

/*
 * Adapter provider for a remote server that creates a configurable
 * <code>JnlpTestEnvironmentAdapter</code> pointing at the given url.
 */
public class JnlpRemoteTestEnvironmentAdapterProvider extends AbstractRemoteTestEnvironmentAdapterProvider {

    private static final String adapterName = "".intern();


    public JnlpRemoteTestEnvironmentAdapterProvider(String urlString) {
        super(adapterName, urlString);
    }

    protected void configure(JnlpTestEnvironmentAdapter adapter) {
        // hook method for subclasses
    }

    /**
     * Final so the order stays fixed: the URL is set before configure runs, which lets a subclass
     * hook read or replace it.
     */
    @Override
    public final IClientTestEnvironmentAdapter createClientTestEnvironmentAdapter() {
        JnlpTestEnvironmentAdapter adapter = createAdapter();
        configure(adapter);
        return adapter;
    }

    private JnlpTestEnvironmentAdapter createAdapter() {
        JnlpTestEnvironmentAdapter adapter = new JnlpTestEnvironmentAdapter();
        adapter.setUrlString(getUrlString());
        return adapter;
    }


}
