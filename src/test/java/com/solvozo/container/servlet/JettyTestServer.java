package com.solvozo.container.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.mortbay.jetty.Connector;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.SessionManager;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.webapp.WebAppContext;

/**
 * Runs the web application with its real descriptor (src/main/webapp/WEB-INF/web.xml) in Jetty on a free port of the
 * loopback address, for tests. Paths are relative to the project root, the working directory of the tests.
 */
public class JettyTestServer {

    public static final String WEBAPP_DIRECTORY = "src/main/webapp";

    public static final String DESCRIPTOR = WEBAPP_DIRECTORY + "/WEB-INF/web.xml";

    public static final String CONTEXT_PATH = "/app";

    /** Connect and read timeout of the test's own requests, in milliseconds. */
    public static final int TIMEOUT = 20000;

    private final Server fServer;

    private final SelectChannelConnector fConnector;

    private final WebAppContext fWebApp;

    public JettyTestServer() {
        this(WEBAPP_DIRECTORY);
    }

    /**
     * @param webAppDirectory
     *            the directory whose files the web application serves; the descriptor is the real one in any case
     */
    public JettyTestServer(String webAppDirectory) {
        fServer = new Server();
        fConnector = new SelectChannelConnector();
        fConnector.setHost("127.0.0.1");
        fConnector.setPort(0);
        fServer.setConnectors(new Connector[] { fConnector });
        fWebApp = new WebAppContext(new File(webAppDirectory).getAbsolutePath(), CONTEXT_PATH);
        fWebApp.setDescriptor(new File(DESCRIPTOR).getAbsolutePath());
        fWebApp.setParentLoaderPriority(true);
        fServer.setHandler(fWebApp);
    }

    public WebAppContext getWebApp() {
        return fWebApp;
    }

    public SessionManager getSessionManager() {
        return fWebApp.getSessionHandler().getSessionManager();
    }

    public void start() throws Exception {
        fServer.start();
        if (!fWebApp.isStarted()) {
            stop();
            throw new IllegalStateException("The web application did not start.", fWebApp.getUnavailableException());
        }
    }

    public void stop() throws Exception {
        fServer.stop();
        fServer.join();
    }

    public int getPort() {
        return fConnector.getLocalPort();
    }

    /** The URL of the web application, ending with '/'. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + CONTEXT_PATH + "/";
    }

    public URL url(String path) throws MalformedURLException {
        return new URL(getBaseUrl() + path);
    }

    /** Opens a GET request that follows no redirect. */
    public HttpURLConnection get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url(path).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setUseCaches(false);
        return connection;
    }

    public static byte[] readBody(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The session id of the HTTP session named by a path parameter such as ";jsessionid=ID". */
    public static String sessionIdOf(String sessionIdParam) {
        int equals = sessionIdParam.indexOf('=');
        return equals < 0 ? null : sessionIdParam.substring(equals + 1);
    }
}
