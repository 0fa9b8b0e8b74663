/*
 * Starts a Jetty server on a free port that serves src/main/webapp under /app, wrapped in a
 * handler that records each request URI. The tests then run DefaultAppletLauncher in
 * TestAppletViewer, either built directly from attributes or created while AppletViewer parses the
 * launcher's HTML document. They check that a request reached /app/ulc and that the launcher
 * stopped after reading its URL, or, without the URL parameter, that it failed in init before any
 * request. setUp saves the SimpleLogManager's config provider; tearDown disposes viewer frames,
 * stops the server and puts the provider back.
 */
package com.solvozo.environment.applet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valnevo.common.logging.ISimpleLogConfigProvider;
import com.valnevo.common.logging.LogManager;
import com.valnevo.common.logging.SimpleLogManager;
import com.solvozo.base.client.launcher.LauncherUtilities;
import com.solvozo.testframework.applet.TestAppletViewer;
import com.solvozo.testframework.applet.TestAppletViewerFactory;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.handler.HandlerWrapper;
import org.mortbay.jetty.webapp.WebAppContext;

import sun.applet.AppletViewer;
import sun.applet.AppletViewerFactory;

/**
 * Runs the applet launcher in the stand-in applet viewer against the web application served by a Jetty the test
 * starts. The launcher settings' names are hidden strings (empty here), so the application URL is the parameter
 * {@link LauncherUtilities#URL_STRING_KEY}; the other settings read the same parameter, which stops the launcher after
 * its first request (see {@link #launcherReachesTheServerItsParametersName()}).
 */
public class DefaultAppletLauncherTest {

    /**
     * Jetty threads add to this list while the test thread reads it; requestsTo locks the list
     * while iterating, as a synchronized list requires.
     */
    private final List<String> fRequests = Collections.synchronizedList(new ArrayList<String>());

    private Server fServer;

    /**
     * Built from the connector's actual port, since port 0 makes Jetty pick a free one.
     */
    private String fUrl;

    /**
     * Put back in tearDown so a provider the launcher sets does not carry over to later tests;
     * stays null when the log manager is not a SimpleLogManager.
     */
    private ISimpleLogConfigProvider fLogConfigProvider;

    @Before
    public void setUp() throws Exception {
        LogManager logManager = LogManager.getLogManager();
        if (logManager instanceof SimpleLogManager) {
            fLogConfigProvider = ((SimpleLogManager) logManager).getLogConfigProvider();
        }
        fServer = new Server(0);
        WebAppContext webApp = new WebAppContext("src/main/webapp", "/app");
        // The parent class loader is asked first, so the web application uses the classes on the
        // test class path.
        webApp.setParentLoaderPriority(true);
        HandlerWrapper recorder = new HandlerWrapper() {
            @Override
            public void handle(String target, HttpServletRequest request, HttpServletResponse response, int dispatch)
                    throws IOException, ServletException {
                // The URI is recorded before delegating, so requests that fail in the web
                // application still count.
                fRequests.add(request.getRequestURI());
                super.handle(target, request, response, dispatch);
            }
        };
        recorder.setHandler(webApp);
        fServer.setHandler(recorder);
        fServer.start();
        fUrl = "http://localhost:" + fServer.getConnectors()[0].getLocalPort() + "/app/ulc";
    }

    @After
    public void tearDown() throws Exception {
        // Disposes every AppletViewer frame still open, including those left by a test that failed
        // midway.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof AppletViewer) {
                frame.dispose();
            }
        }
        fServer.stop();
        if (fLogConfigProvider != null) {
            ((SimpleLogManager) LogManager.getLogManager()).setLogConfigProvider(fLogConfigProvider);
        }
    }

    /**
     * Applet attributes without the URL parameter; the test that needs the URL adds it itself.
     */
    private Hashtable<String, String> createAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        attributes.put("code", DefaultAppletLauncher.class.getName());
        attributes.put("width", "400");
        attributes.put("height", "300");
        return attributes;
    }

    private List<String> requestsTo(String path) {
        List<String> result = new ArrayList<String>();
        synchronized (fRequests) {
            for (String uri : fRequests) {
                // getRequestURI has no query string, so prefix matching on "/app/ulc" also counts
                // sub-paths below it.
                if (uri.startsWith(path)) {
                    result.add(uri);
                }
            }
        }
        return result;
    }

    /**
     * Checks where the launcher stopped: it has either started a session in a shown viewer, or stopped in its init
     * after the URL parameter was read, not with the launcher's own missing-URL error.
     */
    private static void assertStoppedPastUrl(TestAppletViewer viewer, RuntimeException stop) {
        // A null stop means the viewer setup completed, so the viewer must show and the launcher
        // must hold a session.
        if (stop == null) {
            assertTrue(viewer.isShowing());
            assertNotNull(((DefaultAppletLauncher) viewer.getApplet()).getSession());
            return;
        }
        System.out.println("The applet launcher stopped at " + stop);
        // A stop inside getUrlString would mean the URL parameter was never read, which this path
        // rules out.
        assertFalse(raisedIn(stop, LauncherUtilities.class.getName(), "getUrlString"));
        assertTrue(raisedIn(stop, DefaultAppletLauncher.class.getName(), "init")
                || raisedIn(stop, DefaultAppletLauncher.class.getName(), "start"));
    }

    private static boolean raisedIn(Throwable throwable, String className, String methodName) {
        for (StackTraceElement element : throwable.getStackTrace()) {
            if (element.getClassName().equals(className) && element.getMethodName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launcherReachesTheServerItsParametersName() throws Exception {
        Hashtable<String, String> attributes = createAttributes();
        attributes.put(LauncherUtilities.URL_STRING_KEY, fUrl);

        TestAppletViewer viewer = null;
        RuntimeException stop = null;
        try {
            // If the constructor throws, viewer stays null and only the exception is checked.
            viewer = new TestAppletViewer(0, 0, new URL(fUrl), attributes, System.out, new TestAppletViewerFactory());
            viewer.setUp();
        } catch (RuntimeException e) {
            stop = e;
        }

        // Checked before the stop point, because whichever way the launcher ended, it must first
        // have contacted the server.
        assertFalse("no request reached " + fUrl + ": " + fRequests, requestsTo("/app/ulc").isEmpty());
        System.out.println("The server received " + fRequests);
        assertStoppedPastUrl(viewer, stop);
        // tearDown runs only when the viewer was constructed; afterwards its frame must no longer
        // be displayable.
        if (viewer != null) {
            viewer.tearDown();
            assertFalse(viewer.isDisplayable());
        }
    }

    @Test
    public void missingUrlParameterStopsWithTheLaunchersError() throws Exception {
        try {
            new TestAppletViewer(0, 0, new URL(fUrl), createAttributes(), System.out, new TestAppletViewerFactory());
            fail("the applet started without an application URL");
        } catch (IllegalArgumentException e) {
            assertTrue(raisedIn(e, LauncherUtilities.class.getName(), "getUrlString"));
            assertTrue(raisedIn(e, DefaultAppletLauncher.class.getName(), "init"));
        }
        // Init failed before any connection, so the server must have seen no request at all.
        assertEquals(Collections.emptyList(), fRequests);
        for (Frame frame : Frame.getFrames()) {
            assertFalse(frame instanceof AppletViewer && frame.isShowing());
        }
    }

    @Test
    public void documentOpensTheLauncherInTheViewer() throws Exception {
        String document;
        InputStream in = getClass().getResourceAsStream("DefaultAppletLauncher.html");
        try {
            document = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
        File file = File.createTempFile("applet", ".html");
        file.deleteOnExit();
        // Swaps the document's fixed URL for this run's URL with its real port.
        Files.write(file.toPath(), document.replace("http://localhost:8080/app/ulc", fUrl).getBytes(StandardCharsets.UTF_8));

        final List<TestAppletViewer> viewers = new ArrayList<TestAppletViewer>();
        // The factory checks the code attribute and collects each viewer it creates, so the test
        // can inspect the first one afterwards.
        AppletViewerFactory factory = new TestAppletViewerFactory() {
            @Override
            public AppletViewer createAppletViewer(int x, int y, URL url, Hashtable attributes) {
                assertEquals(DefaultAppletLauncher.class.getName(), attributes.get("code"));
                TestAppletViewer viewer = new TestAppletViewer(x, y, url, attributes, System.out, this);
                viewers.add(viewer);
                return viewer;
            }
        };
        RuntimeException stop = null;
        try {
            AppletViewer.parse(file.toURI().toURL(), System.out, factory);
        } catch (RuntimeException e) {
            stop = e;
        }

        assertFalse("no request reached " + fUrl + ": " + fRequests, requestsTo("/app/ulc").isEmpty());
        // Null is passed when parsing threw before any viewer was created.
        assertStoppedPastUrl(viewers.isEmpty() ? null : viewers.get(0), stop);
    }
}
