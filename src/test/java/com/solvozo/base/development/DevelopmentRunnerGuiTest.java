/*
 * Configures the runner's statics (application class, empty init parameters, a listener counting
 * the session's end), then on the event thread builds the control window, reaches its buttons
 * through private fields and clicks start. After the state checks it clicks stop and waits up to
 * ten seconds for sessionEnded, then checks the buttons again. tearDown disposes the window on the
 * event thread and resets the runner's statics. The test is skipped without a display.
 */
package com.solvozo.base.development;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UISession;
import com.solvozo.base.client.launcher.DefaultSessionStateListener;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.example.HelloApplication;

/**
 * The runner's control window: its start button starts a client session for the application, its stop button sends
 * the stop request, which the development container answers with its licence refusal, so the session ends and start
 * is offered again. The buttons' labels are hidden strings, so they are found by their fields.
 */
public class DevelopmentRunnerGuiTest {

    /**
     * Only the end counts, and the latch opens on the first sessionEnded.
     */
    private static class EndListener implements ISessionStateListener {
        final CountDownLatch ended = new CountDownLatch(1);

        @Override
        public void sessionStarted(UISession session) {
        }

        @Override
        public void sessionError(UISession session, Throwable error) {
        }

        @Override
        public void sessionEnded(UISession session) {
            ended.countDown();
        }
    }

    /**
     * Set on the event thread in the test and disposed there in tearDown; stays null when the test
     * is skipped.
     */
    private Window window;

    @After
    public void tearDown() throws Exception {
        // invokeAndWait, so disposal is finished before the statics are reset.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                if (window != null) {
                    window.dispose();
                }
            }
        });
        // Back to defaults so later tests in the same JVM start alike: no application class, empty
        // parameters, no provider, the default listener, configuration enabled.
        DevelopmentRunner.setApplicationClass(null);
        DevelopmentRunner.setInitParameters(new Properties());
        DevelopmentRunner.setSessionProvider(null);
        DevelopmentRunner.setSessionStateListener(new DefaultSessionStateListener());
        ApplicationConfiguration.enable();
    }

    @Test
    public void startAndStopButtonsAct() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        EndListener listener = new EndListener();
        DevelopmentRunner.setApplicationClass(HelloApplication.class);
        DevelopmentRunner.setInitParameters(new Properties());
        DevelopmentRunner.setSessionStateListener(listener);
        // Off before the session starts, so its end does not exit the test's JVM.
        UISession.setExitOnLastSessionStop(false);

        // Arrays, since the inner class can write only through final locals; they are filled on
        // the event thread and read once invokeAndWait has returned.
        final JButton[] buttons = new JButton[2];
        final boolean[] stopEnabled = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                DevelopmentRunnerGui gui = new DevelopmentRunnerGui();
                buttons[0] = button(gui, "startButton");
                buttons[1] = button(gui, "stopButton");
                window = SwingUtilities.getWindowAncestor(buttons[0]);
                // doClick runs the start action at once on this thread, so the stop button's state
                // is read right after it.
                buttons[0].doClick();
                stopEnabled[0] = buttons[1].isEnabled();
            }
        });
        assertNotNull(DevelopmentRunner.getClientSession());
        assertTrue(stopEnabled[0]);
        assertFalse(buttons[0].isEnabled());

        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                // The session ends later on another path, hence the latch.
                buttons[1].doClick();
            }
        });
        assertTrue(listener.ended.await(10, TimeUnit.SECONDS));
        // An empty task: invokeAndWait returns only after the events queued before it have run, so
        // button changes made on the session's end are in place before the checks.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
        assertTrue(buttons[0].isEnabled());
        assertFalse(buttons[1].isEnabled());
    }

    /**
     * Looks up the private field by name; reflective failures become IllegalStateException, so the
     * Runnable need not declare them.
     */
    private static JButton button(DevelopmentRunnerGui gui, String name) {
        try {
            Field field = DevelopmentRunnerGui.class.getDeclaredField(name);
            field.setAccessible(true);
            return (JButton) field.get(gui);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
