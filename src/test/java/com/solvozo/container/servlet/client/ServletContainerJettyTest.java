/*
 * Drives the container servlet in Jetty through the client's connector commands over HTTP. `setUp`
 * starts a fresh server for each test and builds the client's stream providers, coder registry and
 * cookie store. `TestCommand` sends one command id with any content objects and records the HTTP
 * status before the base class judges the response. `execute` requires a 200 status, and
 * `assertRefused` requires a `ConnectorCommandException` with status 500. Session-bound commands
 * first run a keep-alive to get the session id parameter and append it to the application URL.
 */
package com.solvozo.container.servlet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvozo.base.client.ConnectorException;
import com.solvozo.base.client.launcher.CookieRequestPropertyStore;
import com.solvozo.base.client.launcher.PropertyBasedClientConfiguration;
import com.solvozo.base.client.streamcoder.ClientCoderRegistryProviderFactory;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.container.servlet.JettyTestServer;
import com.solvozo.container.servlet.shared.ServletConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.mortbay.jetty.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The container servlet in Jetty with the real descriptor, driven by the client's connector commands over HTTP.
 * <p>
 * The application class cannot be named here (the servlet's init parameter names and the application configuration
 * resource are hidden strings, empty in this build), so a create-session request reaches the session provider and is
 * refused there; keep-alive and remove are checked on the HTTP session and with session ids the container does not
 * know.
 */
public class ServletContainerJettyTest {

    private JettyTestServer fServer;

    private IDataStreamProvider fDataStreamProvider;

    private ICarrierStreamProvider fCarrierStreamProvider;

    private CoderRegistry fCoderRegistry;

    private CookieRequestPropertyStore fRequestPropertyStore;

    @Before
    public void setUp() throws Exception {
        fServer = new JettyTestServer();
        fServer.start();
        fDataStreamProvider = DataStreamProviderFactory.createDataStreamProvider(null);
        fCarrierStreamProvider = CarrierStreamProviderFactory.createCarrierStreamProvider(null);
        fCoderRegistry = ClientCoderRegistryProviderFactory.createCoderRegistryProvider(null).getCoderRegistry();
        // The store is bound to the application URL, so cookies Jetty sets for this context go
        // with later commands of the same test.
        fRequestPropertyStore = new CookieRequestPropertyStore(applicationUrl());
    }

    @After
    public void tearDown() throws Exception {
        fServer.stop();
    }

    private URL applicationUrl() throws IOException {
        return fServer.url("ulc");
    }

    @Test(timeout = 60000)
    public void authenticationCommandOpensAnHttpSession() throws Exception {
        WwwAuthenticationCommand command = new WwwAuthenticationCommand(applicationUrl(), fRequestPropertyStore, fDataStreamProvider,
                fCarrierStreamProvider, fCoderRegistry, null);
        command.setReadTimeout(JettyTestServer.TIMEOUT);
        command.execute();

        // The parameter may be empty when the session travels in a cookie; `httpSessionId` handles
        // both cases.
        assertNotNull(command.getSessionIdParam());
        String sessionId = httpSessionId(command);
        assertNotNull("no HTTP session id in the response", sessionId);
        // The id must name a live session in Jetty's session manager, not just appear in the
        // response.
        assertNotNull("no HTTP session " + sessionId, fServer.getSessionManager().getHttpSession(sessionId));
    }

    @Test(timeout = 60000)
    public void createSessionRequestIsRefusedWhileTheApplicationCannotBeNamed() throws Exception {
        TestCommand keepAlive = execute(applicationUrl(), ServletConstants.ULC_KEEP_ALIVE_COMMAND);
        // Appends the parameter to the URL, e.g. ".../app/ulc" plus ";jsessionid=ID"; an empty
        // parameter leaves the URL as it is.
        URL sessionUrl = withSessionIdParam(keepAlive.getSessionIdParam());

        TestCommand createSession = new TestCommand(sessionUrl, ServletConstants.ULC_START_COMMAND);
        try {
            createSession.execute();
            // The decoded answer goes into the failure message, to show what the container
            // created.
            fail("session created without an application class: " + createSession.fResponse);
        } catch (ConnectorCommandException e) {
            // The status was recorded by `handleResponse` before the command threw.
            assertEquals(HttpURLConnection.HTTP_INTERNAL_ERROR, createSession.fResponseCode);
        }
    }

    @Test(timeout = 60000)
    public void connectorStartFailsAtCreateSession() throws Exception {
        // Empty properties, so the connector runs with its defaults.
        ServletConnector connector = new ServletConnector(fRequestPropertyStore, applicationUrl(),
                new PropertyBasedClientConfiguration(new Properties()));
        try {
            connector.start();
            fail("started without an application class");
        } catch (ConnectorException e) {
            // The connector wraps the command's failure, so the cause shows it failed at a
            // container command.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ConnectorCommandException);
        }
        assertEquals(null, connector.getSessionId());
    }

    @Test(timeout = 60000)
    public void keepAliveKeepsTheHttpSession() throws Exception {
        TestCommand first = execute(applicationUrl(), ServletConstants.ULC_KEEP_ALIVE_COMMAND);
        String sessionId = httpSessionId(first);
        HttpSession httpSession = fServer.getSessionManager().getHttpSession(sessionId);
        assertNotNull("no HTTP session " + sessionId, httpSession);
        // Taken before the second keep-alive, to show that the second one touches the session.
        long lastAccessed = httpSession.getLastAccessedTime();

        // Waits so the clock can move past `lastAccessed`; the check below is a strict
        // greater-than.
        Thread.sleep(50);
        TestCommand second = execute(withSessionIdParam(first.getSessionIdParam()), ServletConstants.ULC_KEEP_ALIVE_COMMAND);
        // The same id shows that the second keep-alive joined the existing session rather than
        // opening a new one.
        assertEquals(sessionId, httpSessionId(second));
        assertTrue("the keep-alive did not touch the HTTP session", httpSession.getLastAccessedTime() > lastAccessed);
        assertTrue(fServer.getSessionManager().isValid(httpSession));
    }

    @Test(timeout = 60000)
    public void removeWithAnUnknownSessionIdGetsTheCommandsError() throws Exception {
        TestCommand keepAlive = execute(applicationUrl(), ServletConstants.ULC_KEEP_ALIVE_COMMAND);
        URL sessionUrl = withSessionIdParam(keepAlive.getSessionIdParam());

        assertRefused(new TestCommand(sessionUrl, ServletConstants.ULC_STOP_COMMAND, "no-such-session"));
        // The cast makes the varargs array hold one null element. A bare null would pass a null
        // array, and the loop in `writeRequestContent` would throw.
        assertRefused(new TestCommand(sessionUrl, ServletConstants.ULC_STOP_COMMAND, (Object) null));
        // Without a session in the URL as well, so refusal does not depend on an HTTP session.
        assertRefused(new TestCommand(applicationUrl(), ServletConstants.ULC_STOP_COMMAND, "no-such-session"));
    }

    @Test(timeout = 60000)
    public void sendRequestsWithAnUnknownSessionIdGetsTheCommandsError() throws Exception {
        // Content is a session id and "1", followed by an empty request array written in the
        // override below.
        TestCommand command = new TestCommand(applicationUrl(), ServletConstants.ULC_SEND_REQUESTS_COMMAND, "no-such-session", "1") {
            @Override
            protected void writeRequestContent(IObjectOutputStream objectStream) throws IOException {
                super.writeRequestContent(objectStream);
                // Zero requests, written after the fixed content.
                Request.writeRequests(new Request[0], objectStream);
            }
        };
        assertRefused(command);
    }

    @Test(timeout = 60000)
    public void unknownCommandGetsAnError() throws Exception {
        // 99 is passed as an id the container is expected not to know.
        assertRefused(new TestCommand(applicationUrl(), 99));
    }

    @Test(timeout = 60000)
    public void getIsNoCommand() throws Exception {
        // A GET on the command URL is answered with 405, so commands need POST.
        HttpURLConnection connection = fServer.get("ulc");
        assertEquals(HttpURLConnection.HTTP_BAD_METHOD, connection.getResponseCode());
    }

    @Test(timeout = 60000)
    public void configPropertiesAreEmptyWithoutApplicationConfiguration() throws Exception {
        HttpURLConnection connection = fServer.get("clientconfig.properties");
        assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
        Properties properties = new Properties();
        // The body is parsed as a properties file; with no application configuration it holds no
        // entries.
        properties.load(new ByteArrayInputStream(JettyTestServer.readBody(connection)));
        assertTrue(properties.toString(), properties.isEmpty());
    }

    /**
     * Passes only if `execute` throws `ConnectorCommandException` and the recorded status is 500;
     * a command that returns normally fails the test.
     */
    private void assertRefused(TestCommand command) {
        try {
            command.execute();
            fail("command " + command.getCommandId() + " accepted");
        } catch (ConnectorCommandException e) {
            assertEquals(HttpURLConnection.HTTP_INTERNAL_ERROR, command.fResponseCode);
        }
    }

    /**
     * Runs a command that must succeed, returning it so its session id parameter can be reused.
     */
    private TestCommand execute(URL url, int commandId) throws ConnectorCommandException {
        TestCommand command = new TestCommand(url, commandId);
        command.execute();
        assertEquals(HttpURLConnection.HTTP_OK, command.fResponseCode);
        return command;
    }

    /**
     * The id of the HTTP session the command's response belongs to: from the session id parameter, or, where the
     * client's cookie handler carries the session (the parameter is empty then), from the session cookie.
     */
    private String httpSessionId(ConnectorCommand command) {
        String sessionIdParam = command.getSessionIdParam();
        // A non-empty parameter is decoded; an empty one means the cookie handler carries the
        // session.
        if (sessionIdParam != null && sessionIdParam.length() > 0) {
            return JettyTestServer.sessionIdOf(sessionIdParam);
        }
        for (HttpCookie cookie : fRequestPropertyStore.getCookies()) {
            // Jetty's default session cookie name identifies the session cookie among those
            // stored.
            if (SessionManager.__DefaultSessionCookie.equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        // Null when the response carried the session neither way.
        return null;
    }

    private URL withSessionIdParam(String sessionIdParam) throws IOException {
        return new URL(applicationUrl().toExternalForm() + sessionIdParam);
    }

    /** A container command with the given id and content, sent once. */
    private class TestCommand extends ConnectorCommand {

        private final int fCommandId;

        private final Object[] fContent;

        private int fResponseCode;

        private Object fResponse;

        /**
         * Content objects are written in the given order; no content writes nothing.
         */
        TestCommand(URL url, int commandId, Object... content) {
            super(url, fRequestPropertyStore, fDataStreamProvider, fCarrierStreamProvider, fCoderRegistry, null);
            fCommandId = commandId;
            fContent = content;
            // Set in the constructor, so each command gives up reading after
            // `JettyTestServer.TIMEOUT`.
            setReadTimeout(JettyTestServer.TIMEOUT);
        }

        @Override
        protected int getCommandId() {
            return fCommandId;
        }

        @Override
        protected void writeRequestContent(IObjectOutputStream objectStream) throws IOException {
            for (Object object : fContent) {
                objectStream.writeObject(object);
            }
        }

        @Override
        protected boolean handleResponse(URLConnection connection, ResponseInfo responseInfo) throws ConnectorCommandException,
                IOException {
            // Recorded before `super`, which may throw on an error status, so the code is
            // available to the caller afterwards.
            fResponseCode = responseInfo.getResponseCode();
            return super.handleResponse(connection, responseInfo);
        }

        @Override
        protected void handleResponseContent(IObjectInputStream objectStream) throws IOException {
            // Only the start command's answer object is read; other commands leave their response
            // content unread.
            if (fCommandId == ServletConstants.ULC_START_COMMAND) {
                fResponse = objectStream.readObject();
            }
        }
    }
}
