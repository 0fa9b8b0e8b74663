/*
 * Event object that hands listeners a source, an optional server configuration and a coder
 * registry. The registry given to the constructor is checked for null and wrapped once in a
 * PreserveCoderRegistry, and getCoderRegistry returns that wrapper, not the object passed in.
 */
package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.PreserveCoderRegistry;

import java.util.EventObject;

public class ServerApplicationEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final CoderRegistry coderRegistry;
    private final IServerConfiguration serverConfiguration;

    /**
     * @deprecated Use {@link #ServerApplicationEvent(Object, IServerConfiguration, CoderRegistry)} instead.
     */
    @Deprecated
    public ServerApplicationEvent(Object source, CoderRegistry coderRegistry) {
        // Passes a null configuration, so getServerConfiguration returns null for events built
        // this way.
        this(source, null, coderRegistry);
    }

    public ServerApplicationEvent(Object source, IServerConfiguration serverConfiguration, CoderRegistry coderRegistry) {
        super(source);
        // Only the registry must be non-null; the configuration is stored without a check and may
        // be null.
        AssertUtilities.assertNotNull(coderRegistry, CODER_REGISTRY_NULL_MESSAGE);
        this.serverConfiguration = serverConfiguration;
        this.coderRegistry = createPreserveCoderRegistry(coderRegistry);
    }

    /**
     * Overridable factory for the wrapper; because the constructor calls it, an override runs
     * before any subclass fields are initialized.
     */
    protected PreserveCoderRegistry createPreserveCoderRegistry(CoderRegistry coderRegistry) {
        return new PreserveCoderRegistry(coderRegistry);
    }

    private static final String CODER_REGISTRY_NULL_MESSAGE = "".intern();

    public CoderRegistry getCoderRegistry() {
        return coderRegistry;
    }

    public IServerConfiguration getServerConfiguration() {
        return serverConfiguration;
    }
}
