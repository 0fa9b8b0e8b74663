package com.valnevo.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvozo.base.shared.Base64CarrierStreamProvider;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;

import org.junit.Test;

/**
 * {@link ClassUtilities} creates configured classes by name and reports a missing class or a wrong type as an
 * {@link IllegalArgumentException}, which its callers pass on or catch.
 */
public class ClassUtilitiesTest {

    @Test
    public void createsTheNamedClass() {
        ICarrierStreamProvider provider = CarrierStreamProviderFactory.createCarrierStreamProvider(Base64CarrierStreamProvider.class.getName());
        assertTrue(provider instanceof Base64CarrierStreamProvider);
    }

    @Test
    public void missingClassOrWrongTypeIsAnIllegalArgument() {
        try {
            ClassUtilities.createInstance("com.example.NoSuchProvider", ICarrierStreamProvider.class);
            fail("missing class accepted");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
        try {
            CarrierStreamProviderFactory.createCarrierStreamProvider(String.class.getName());
            fail("wrong type accepted");
        } catch (IllegalArgumentException expected) {
            // a String is no carrier stream provider
        }
    }

    @Test
    public void coderRegistryHasNoCoderForAMissingClass() {
        assertNull(new CoderRegistry().getCoder("com.example.NoSuchType"));
    }
}
