package com.solvozo.base.shared.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * The {@link ServiceLoader} creates the providers that a resource named by its prefix and the service class name lists
 * (test resources; comments and blank lines in the list are skipped).
 */
public class ServiceLoaderTest {

    public interface Service {
    }

    public interface MissingService {
    }

    public static class Provider implements Service {
    }

    @Test
    public void createsTheListedProviders() {
        ServiceLoader<Service> loader = ServiceLoader.load(Service.class);
        List<Service> services = new ArrayList<Service>();
        for (Service service : loader) {
            services.add(service);
        }
        assertEquals(1, services.size());
        assertTrue(services.get(0) instanceof Provider);
    }

    @Test
    public void reportsAListedClassThatDoesNotExist() {
        Iterator<MissingService> it = ServiceLoader.load(MissingService.class).iterator();
        try {
            it.next();
            fail("no provider class, yet no failure");
        } catch (ServiceLoaderException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("com.example.NoSuchProvider"));
        }
    }
}
