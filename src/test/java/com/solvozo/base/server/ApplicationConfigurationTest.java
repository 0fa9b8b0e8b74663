/*
 * Loads one XML configuration resource through ApplicationConfiguration.getInstance and checks the
 * application class, heap size, shortcuts, client coders and JNLP extensions read from it. reset
 * runs after each test, so a configuration loaded here does not stay for later tests.
 */
package com.solvozo.base.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.shared.streamcoder.CoderConfiguration;

import org.junit.After;
import org.junit.Test;

public class ApplicationConfigurationTest {

    @After
    public void tearDown() {
        ApplicationConfiguration.reset();
    }

    @Test
    public void readsTheNamedResource() {
        // The path is a resource path with slashes, not a file path.
        ApplicationConfiguration configuration = ApplicationConfiguration.getInstance("com/solvozo/base/server/application-configuration.xml");
        assertEquals("com.solvozo.example.HelloApplication", configuration.getApplicationClassName());
        assertEquals(Integer.valueOf(48), configuration.getInitialHeapSize());
        assertTrue(configuration.hasMenuShortcut());
        assertFalse(configuration.hasDesktopShortcut());
        // left out
        assertNull(configuration.getMaxHeapSize());

        // One coder entry, mapping a coder class to the object class names it handles.
        CoderConfiguration[] coders = configuration.getClientCoderConfigurations();
        assertEquals(1, coders.length);
        assertEquals("com.example.PointCoder", coders[0].getCoderClassName());
        assertArrayEquals(new String[] { "java.awt.Point" }, coders[0].getObjectClassNames());
        assertEquals("help", configuration.getJnlpExtensions().get(0).getName());
        assertEquals("help.jnlp", configuration.getJnlpExtensions().get(0).getHref());
    }
}
