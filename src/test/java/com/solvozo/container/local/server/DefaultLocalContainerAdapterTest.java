package com.solvozo.container.local.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import org.junit.Before;
import org.junit.Test;

import com.solvozo.base.server.ApplicationConfiguration;

/**
 * The local container runs the application that its configuration names; the default configuration resource is a
 * hidden string (empty here), so no configuration loads and the container stops with its own exception.
 */
public class DefaultLocalContainerAdapterTest {

    @Before
    public void setUp() {
        ApplicationConfiguration.reset();
    }

    @Test
    public void launchWithoutConfigurationStops() {
        // the container's class reads the client info, which needs a screen
        assumeFalse(GraphicsEnvironment.isHeadless());
        try {
            DefaultLocalContainerAdapter.launch();
            fail();
        } catch (IllegalStateException e) {
            StackTraceElement thrower = e.getStackTrace()[0];
            assertEquals(DefaultLocalContainerAdapter.class.getName(), thrower.getClassName());
            assertEquals("getApplicationConfiguration", thrower.getMethodName());
        }
    }
}
