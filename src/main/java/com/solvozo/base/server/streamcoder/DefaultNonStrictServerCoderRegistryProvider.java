/*
 * Registers the same coders as its parent but builds the registry with CoderRegistry(false).
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.shared.CoderRegistry;

public class DefaultNonStrictServerCoderRegistryProvider extends DefaultServerCoderRegistryProvider {
    
    @Override
    protected CoderRegistry createCoderRegistry() {
        return new CoderRegistry(false);
    }
}
