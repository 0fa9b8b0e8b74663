/*
 * Five independent tests share one unconnected session, whose connector stub answers every batch
 * of requests with an empty array, so no answer ever comes back. Each test builds its own proxy or
 * input and checks one outcome: owner registration in an isolated run, change notifications of a
 * list selection model, a click on a blocked session, and an oversized file. JUnit 4 makes a new
 * instance for each test method, so the session and owner fields start fresh every time.
 */
package com.solvozo.base.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvozo.base.client.queue.MouseEventProcessor;
import com.solvozo.base.client.util.IChangedListener;
import com.solvozo.base.shared.internal.Request;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.util.Properties;

import org.junit.Test;

/**
 * A client session that is not connected: what its proxies register with it, what they tell their listeners and
 * which input it queues while it is blocked.
 */
public class UISessionOwnersTest {

    /**
     * start and stop do nothing, and sendRequests ignores its argument, so the session sees an
     * empty answer to any round trip.
     */
    private final UISession session = new UISession(new IConnector() {
        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public Request[] sendRequests(Request[] requests) {
            return Request.REQUEST_EMPTY_ARRAY;
        }
    }, new Properties());

    /**
     * One shared instance, so adding it twice shows whether the registry already holds it.
     */
    private final IDirtyDataOwner owner = new IDirtyDataOwner() {
        @Override
        public void flushDirtyData() {
        }
    };

    @Test
    public void anIsolatedRunStartsWithoutTheSessionsOwners() {
        session.addDirtyDataOwner(owner);
        // A one-element array, because the lambda can only write through an effectively final
        // local.
        final boolean[] addedInRun = new boolean[1];
        // The owner is already in the session's registry, yet adding it inside the isolated run
        // (first argument true) must return true, while adding it after the run returns false.
        session.run(true, () -> addedInRun[0] = session.addDirtyDataOwner(owner));
        assertTrue(addedInRun[0]);
        assertFalse(session.addDirtyDataOwner(owner));
    }

    @Test
    public void removingTheSingleSelectedIndexNotifiesTheChangeListeners() {
        UIListSelectionModel model = new UIListSelectionModel();
        model.setSessionAndId(session, 1);
        model.preInitializeState();
        model.setSelectionInterval(2, 2);
        final int[] changes = new int[1];
        // Added after index 2 is selected, so only the removal is counted, and it must fire
        // exactly once.
        model.addHasChangedListener(() -> changes[0]++);
        model.removeSelectionInterval(2, 2);
        assertTrue(model.isSelectionEmpty());
        assertEquals(1, changes[0]);
    }

    @Test
    public void aListenerMayRemoveItselfWhileTheOthersAreNotified() {
        UIListSelectionModel model = new UIListSelectionModel();
        model.setSessionAndId(session, 1);
        model.preInitializeState();
        final int[] changes = new int[1];
        model.addHasChangedListener(new IChangedListener() {
            @Override
            public void changed() {
                // Removes itself during notification; the second listener must still be called
                // once.
                model.removeHasChangedListener(this);
            }
        });
        model.addHasChangedListener(() -> changes[0]++);
        model.setSelectionInterval(2, 2);
        assertEquals(1, changes[0]);
    }

    @Test
    public void aClickOnAHeavyweightComponentWhileTheSessionIsBlockedIsNotQueued() {
        Frame frame = new Frame();
        Canvas canvas = new Canvas();
        canvas.setSize(50, 50);
        frame.add(canvas);
        frame.pack();
        // A heavyweight Canvas in a visible Frame, disposed in the finally block whatever the
        // assertion does.
        frame.setVisible(true);
        try {
            // A single click at (10, 10), inside the 50 by 50 canvas, with no popup trigger.
            MouseEvent click = new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0L, 0, 10, 10, 1, false);
            assertTrue(new MouseEventProcessor().processAWTEventOnBlockedSession(click, new BlockedSession(session)));
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void aFileTooLargeForOneArrayIsRefused() throws Exception {
        // 4 GiB + 3 = 4,294,967,299 bytes, past Integer.MAX_VALUE (2,147,483,647); the stream
        // holds only three bytes, so the refusal rests on the declared length.
        long length = 4L * 1024 * 1024 * 1024 + 3;
        FileContents contents = new FileContents("big", new ByteArrayInputStream(new byte[] { 1, 2, 3 }), length, "big");
        try {
            new UILoadClientFileTask().getFileContentAsByteArray(contents);
            fail();
        } catch (ServiceException expected) {
        }
    }
}
