/*
 * Starts a Jetty test server with the application configuration pointed at a test resource, then
 * fetches clientconfig.properties over HTTP and checks the response against the loaded
 * configuration. Each client property must come back with the same value, plus one keep-alive
 * entry that the servlet derives from the HTTP session time-out. setUp resets the
 * ApplicationConfiguration singleton before naming the resource and starting the server. tearDown
 * resets it again, even when stopping the server fails, so later tests start from a cleared
 * configuration.
 */
package com.solvozo.container.servlet.server.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.container.servlet.JettyTestServer;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The client config properties servlet in Jetty with the real descriptor, with an application configuration loaded
 * from a test resource (the default resource name is a hidden string, empty in this build).
 */
public class ConfigPropertiesDownloaderJettyTest {

    /**
     * Public so that EasyDeploymentJettyTest points its server at the same configuration resource.
     */
    public static final String APPLICATION_CONFIGURATION = "com/solvozo/container/servlet/empty-application-configuration.xml";

    private JettyTestServer fServer;

    @Before
    public void setUp() throws Exception {
        // Clears whatever ApplicationConfiguration kept from an earlier test before the resource
        // for this one is named.
        ApplicationConfiguration.reset();
        ApplicationConfiguration.setApplicationConfigurationResource(APPLICATION_CONFIGURATION);
        fServer = new JettyTestServer();
        fServer.start();
    }

    @After
    public void tearDown() throws Exception {
        try {
            // The reset sits in finally, so the static configuration is cleared even when stopping
            // the server throws.
            fServer.stop();
        } finally {
            ApplicationConfiguration.reset();
        }
    }

    @Test(timeout = 60000)
    public void answersWithTheClientPropertiesAndTheKeepAliveInterval() throws Exception {
        ApplicationConfiguration configuration = ApplicationConfiguration.getInstance();
        assertNotNull("test configuration not loaded", configuration);

        // The body is parsed with Properties.load, so the servlet's output must be in properties
        // file syntax.
        HttpURLConnection connection = fServer.get("clientconfig.properties");
        assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(JettyTestServer.readBody(connection)));

        Properties clientProperties = configuration.getClientProperties();
        // Extra keys in the response don't fail this loop; the size check at the end limits them
        // to one.
        for (Map.Entry<Object, Object> entry : clientProperties.entrySet()) {
            assertEquals(String.valueOf(entry.getKey()), entry.getValue(), properties.get(entry.getKey()));
        }
        // without a configured interval the servlet sends half the HTTP session's time-out as keep-alive interval
        assertEquals(null, configuration.getKeepAliveInterval());
        // Integer division: a session time-out of 1800 seconds gives "900", and 1801 also gives
        // "900". The value is looked up with containsValue because the test does not fix the key
        // the servlet uses for it.
        String keepAliveInterval = String.valueOf(fServer.getSessionManager().getMaxInactiveInterval() / 2);
        assertTrue(properties + " has no keep-alive interval " + keepAliveInterval, properties.containsValue(keepAliveInterval));
        // At most one entry beyond the client properties, and that entry is the keep-alive
        // interval.
        assertTrue(properties.toString(), properties.size() <= clientProperties.size() + 1);
    }
}
