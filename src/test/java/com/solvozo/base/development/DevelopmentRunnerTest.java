package com.solvozo.base.development;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UISession;
import com.solvozo.base.client.launcher.DefaultSessionStateListener;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.RemoteException;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.example.HelloApplication;

/**
 * The runner starts the example application with a server session and a client session in one JVM; stopping the
 * application ends both. The listener here sends no start request, so the stop request is the first one; the
 * development container answers it, as every request, with its licence refusal, on which the client session ends.
 */
public class DevelopmentRunnerTest {

    private static class RecordingListener implements ISessionStateListener {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);

        @Override
        public void sessionStarted(UISession session) {
            started.countDown();
        }

        @Override
        public void sessionError(UISession session, Throwable error) {
            // the refusal; its text cannot be shown, the line separator's property name being hidden
        }

        @Override
        public void sessionEnded(UISession session) {
            ended.countDown();
        }
    }

    @After
    public void tearDown() {
        DevelopmentRunner.setApplicationClass(null);
        DevelopmentRunner.setInitParameters(new Properties());
        DevelopmentRunner.setSessionProvider(null);
        DevelopmentRunner.setSessionStateListener(new DefaultSessionStateListener());
        ApplicationConfiguration.enable();
    }

    @Test
    public void runStartsBothSessionsAndStoppingEndsThem() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        RecordingListener listener = new RecordingListener();
        DevelopmentRunner.setApplicationClass(HelloApplication.class);
        DevelopmentRunner.setInitParameters(new Properties());
        DevelopmentRunner.setSessionStateListener(listener);

        final ULCSession[] serverSession = new ULCSession[1];
        final UISession[] clientSession = new UISession[1];
        // on the event thread, so that no answer of the server is handled before the runner's exit switch is off
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                DevelopmentRunner.run();
                UISession.setExitOnLastSessionStop(false);
                serverSession[0] = DevelopmentRunner.getServerSession();
                clientSession[0] = DevelopmentRunner.getClientSession();
            }
        });
        assertNotNull(serverSession[0]);
        assertNotNull(clientSession[0]);
        assertTrue(listener.started.await(10, TimeUnit.SECONDS));

        clientSession[0].sendStopApplicationAndWait();
        assertTrue(listener.ended.await(10, TimeUnit.SECONDS));
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
        assertNull(DevelopmentRunner.getClientSession());
        assertNull(DevelopmentRunner.getServerSession());
    }

    @Test
    public void theContainerAnswersARequestWithTheLicenceRefusal() throws Exception {
        DevelopmentConnector connector = new DevelopmentConnector(new DevelopmentRunnerSessionProvider(), null, null, null,
                null, ConnectionType.UNLIMITED);
        Request[] answer = connector.getContainerAdapter().dispatchRequests(Request.REQUEST_EMPTY_ARRAY);
        assertEquals(1, answer.length);
        assertTrue(answer[0].getArgs().toObject() instanceof RemoteException);
    }
}
