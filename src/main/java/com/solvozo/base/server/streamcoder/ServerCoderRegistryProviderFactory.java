/*
 * Picks the coder registry provider. When decodeFlag is false, a null name gives a new
 * DefaultServerCoderRegistryProvider; otherwise ClassUtilities instantiates the named class as an
 * ICoderRegistryProvider.
 */
package com.solvozo.base.server.streamcoder;

import com.valnevo.common.ClassUtilities;
import com.solvozo.base.shared.ICoderRegistryProvider;

public class ServerCoderRegistryProviderFactory {
    public static ICoderRegistryProvider createCoderRegistryProvider(String s) {
        ICoderRegistryProvider iCoderRegistryProvider = (ICoderRegistryProvider) ((DefaultServerCoderRegistryProvider.decodeFlag) ? s : ( s == null
                ? (ICoderRegistryProvider) new DefaultServerCoderRegistryProvider()
                : (ICoderRegistryProvider) ClassUtilities.createInstance(s, ICoderRegistryProvider.class) ));
        return iCoderRegistryProvider;
    }
}
