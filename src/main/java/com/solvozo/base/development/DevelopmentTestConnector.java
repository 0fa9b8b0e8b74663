/*
 * DevelopmentConnector whose only change is the adapter. Its createContainerAdapter override runs
 * in the superclass constructor, so every instance dispatches through a
 * DevelopmentTestContainerAdapter, which differs from the base adapter only in how it builds its
 * fallback license check.
 */
package com.solvozo.base.development;

import com.solvozo.base.server.ISessionProvider;

public class DevelopmentTestConnector extends DevelopmentConnector {

    public DevelopmentTestConnector(ISessionProvider sessionProvider, String dataStreamProviderClassName,
                                    String carrierStreamProviderClassName, String clientCoderRegistryProviderClassName,
                                    String serverCoderRegistryProviderClassName, ConnectionType connectionType) {
        super(sessionProvider, dataStreamProviderClassName, carrierStreamProviderClassName,
                clientCoderRegistryProviderClassName, serverCoderRegistryProviderClassName, connectionType);
    }

    @Override
    DevelopmentContainerAdapter createContainerAdapter(ISessionProvider sessionProvider) {
        return new DevelopmentTestContainerAdapter(sessionProvider);
    }

}
