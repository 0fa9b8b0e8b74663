/*
 * Checks the basic authentication handshake of the container's authentication command against a
 * real Jetty. `setUp` starts the server and then puts path `/ulc` behind a basic constraint, with
 * one user in one role. `TestAuthenticationCommand` supplies Jetty's header names and the 401
 * code, counts each request for credentials and keeps the last challenge text. The tests cover a
 * raw POST that must be challenged, a command that answers once with the right credentials, and a
 * command whose wrong credentials are challenged again.
 */
package com.solvozo.container.servlet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.client.launcher.AbstractRequestPropertyStore;
import com.solvozo.base.client.launcher.CookieRequestPropertyStore;
import com.solvozo.base.client.streamcoder.ClientCoderRegistryProviderFactory;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.container.servlet.JettyTestServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mortbay.jetty.HttpHeaders;
import org.mortbay.jetty.security.BasicAuthenticator;
import org.mortbay.jetty.security.Constraint;
import org.mortbay.jetty.security.ConstraintMapping;
import org.mortbay.jetty.security.HashUserRealm;
import org.mortbay.jetty.security.SecurityHandler;

/**
 * An authentication command answers the container's basic authentication challenge with the credentials it supplies.
 * The container servlet runs in Jetty with the real descriptor; the test puts the application URL behind Jetty's
 * basic authentication. The command's details (header names) come from Jetty's constants and its credentials from
 * {@link AbstractBasicAuthenticationCommand#getBasicCredentials(String)}, so no dialog is shown.
 */
public class BasicAuthenticationJettyTest {

    /**
     * The tests look for this name in the challenge header, so it must stay distinctive.
     */
    private static final String REALM = "test realm";

    private static final String USER = "tester";

    private static final String PASSWORD = "secret-of-the-test";

    private static final String ROLE = "client";

    private JettyTestServer fServer;

    @Before
    public void setUp() throws Exception {
        fServer = new JettyTestServer();
        fServer.start();
        HashUserRealm realm = new HashUserRealm(REALM);
        realm.put(USER, PASSWORD);
        realm.addUserToRole(USER, ROLE);
        // Only users in `ROLE` pass, and `setAuthenticate(true)` makes the constraint demand a
        // login.
        Constraint constraint = new Constraint(Constraint.__BASIC_AUTH, ROLE);
        constraint.setAuthenticate(true);
        ConstraintMapping mapping = new ConstraintMapping();
        mapping.setConstraint(constraint);
        // The constraint covers only the application URL the tests call, "ulc" under the context
        // path.
        mapping.setPathSpec("/ulc");
        SecurityHandler securityHandler = fServer.getWebApp().getSecurityHandler();
        securityHandler.setUserRealm(realm);
        securityHandler.setAuthenticator(new BasicAuthenticator());
        securityHandler.setConstraintMappings(new ConstraintMapping[] { mapping });
    }

    @After
    public void tearDown() throws Exception {
        fServer.stop();
    }

    @Test(timeout = 60000)
    public void requestWithoutCredentialsIsChallenged() throws Exception {
        // A plain connection without the command, to see the bare challenge.
        HttpURLConnection connection = (HttpURLConnection) fServer.url("ulc").openConnection();
        connection.setConnectTimeout(JettyTestServer.TIMEOUT);
        connection.setReadTimeout(JettyTestServer.TIMEOUT);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        // Closing the empty body sends the POST before the response code is read.
        out.close();
        assertEquals(HttpURLConnection.HTTP_UNAUTHORIZED, connection.getResponseCode());
        String challenge = connection.getHeaderField(HttpHeaders.WWW_AUTHENTICATE);
        assertNotNull(challenge);
        assertTrue(challenge, challenge.contains(REALM));
    }

    @Test(timeout = 60000)
    public void challengeIsAnsweredWithTheCommandsCredentials() throws Exception {
        URL url = fServer.url("ulc");
        CookieRequestPropertyStore requestPropertyStore = new CookieRequestPropertyStore(url);
        TestAuthenticationCommand command = new TestAuthenticationCommand(url, requestPropertyStore);
        command.setReadTimeout(JettyTestServer.TIMEOUT);

        // The first request is challenged; the command asks once for credentials and repeats the
        // request with them.
        command.execute();

        // Exactly one asking: the right credentials are accepted at the first retry.
        assertEquals("credentials asked for", 1, command.fCredentialRequests);
        assertTrue(command.fChallenge, command.fChallenge.contains(REALM));
        // The answer the command sent is kept in the request property store under the
        // Authorization header, so later requests carry it.
        assertEquals(command.credentials(), requestPropertyStore.getRequestProperty(HttpHeaders.AUTHORIZATION).getValue());
        // the container's authentication command answered the authenticated request
        assertNotNull(command.getSessionIdParam());
    }

    @Test(timeout = 60000)
    public void wrongCredentialsAreChallengedAgain() throws Exception {
        URL url = fServer.url("ulc");
        // Always answers with a wrong password, so every retry is challenged again.
        TestAuthenticationCommand command = new TestAuthenticationCommand(url, new CookieRequestPropertyStore(url)) {
            @Override
            String credentials() {
                return basic(USER, "wrong");
            }

            @Override
            protected String getBasicCredentials(String authenticationRequest) {
                // The count is checked before `super` increments it. The first asking sees 0 and
                // the second sees 1, and both return credentials, raising the count to 2. The
                // third asking sees 2 and throws, which ends `execute`.
                if (fCredentialRequests == 2) {
                    throw new IllegalStateException("challenged again");
                }
                return super.getBasicCredentials(authenticationRequest);
            }
        };
        command.setReadTimeout(JettyTestServer.TIMEOUT);
        try {
            command.execute();
        } catch (IllegalStateException e) {
            assertEquals("challenged again", e.getMessage());
        }
        // Two credential answers were sent and both were refused.
        assertEquals(2, command.fCredentialRequests);
        // No request was ever accepted, so no session id was set.
        assertEquals(null, command.getSessionIdParam());
    }

    /**
     * Builds the header value "Basic " followed by Base64 of "user:password", with the text
     * encoded as ISO-8859-1.
     */
    static String basic(String user, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Fills in what the abstract command leaves open. Host, port, challenge header, answer header
     * and challenge code all come from the test server or Jetty's constants, so no dialog is
     * needed.
     */
    private static class TestAuthenticationCommand extends AbstractBasicAuthenticationCommand {

        int fCredentialRequests;

        String fChallenge;

        TestAuthenticationCommand(URL url, AbstractRequestPropertyStore requestPropertyStore) {
            super(url, requestPropertyStore, DataStreamProviderFactory.createDataStreamProvider(null), CarrierStreamProviderFactory
                    .createCarrierStreamProvider(null), ClientCoderRegistryProviderFactory.createCoderRegistryProvider(null)
                    .getCoderRegistry(), null);
        }

        /**
         * Package-private so an anonymous subclass can swap in other credentials while keeping the
         * counting in `getBasicCredentials`.
         */
        String credentials() {
            return basic(USER, PASSWORD);
        }

        @Override
        protected String getBasicCredentials(String authenticationRequest) {
            // Counted before answering, so the count includes an asking whose answer is later
            // refused.
            fCredentialRequests++;
            fChallenge = authenticationRequest;
            return credentials();
        }

        @Override
        protected String getAuthenticationHost() {
            return getUrl().getHost();
        }

        @Override
        protected int getAuthenticationPort() {
            // The URL names its port explicitly (the free port Jetty chose), so `getPort()` is not
            // -1 here.
            return getUrl().getPort();
        }

        @Override
        protected String getAuthenticationHeaderFieldName() {
            // The response header the challenge is read from.
            return HttpHeaders.WWW_AUTHENTICATE;
        }

        @Override
        protected String getAuthenticationRequestPropertyName() {
            // The request header the answer is sent in.
            return HttpHeaders.AUTHORIZATION;
        }

        @Override
        protected int getAuthenticationResponseCode() {
            // The response code that marks a response as a challenge rather than a failure.
            return HttpURLConnection.HTTP_UNAUTHORIZED;
        }
    }
}
