package com.solvozo.base.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvozo.base.shared.internal.Request;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import org.junit.Test;

/**
 * A client session that is not connected: what its proxies register with it and what they tell their listeners.
 */
public class UISessionOwnersTest {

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

    private final IDirtyDataOwner owner = new IDirtyDataOwner() {
        @Override
        public void flushDirtyData() {
        }
    };

    @Test
    public void anIsolatedRunStartsWithoutTheSessionsOwners() {
        session.addDirtyDataOwner(owner);
        final boolean[] addedInRun = new boolean[1];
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
        model.addHasChangedListener(() -> changes[0]++);
        model.removeSelectionInterval(2, 2);
        assertTrue(model.isSelectionEmpty());
        assertEquals(1, changes[0]);
    }

    @Test
    public void aFileTooLargeForOneArrayIsRefused() throws Exception {
        long length = 4L * 1024 * 1024 * 1024 + 3;
        FileContents contents = new FileContents("big", new ByteArrayInputStream(new byte[] { 1, 2, 3 }), length, "big");
        try {
            new UILoadClientFileTask().getFileContentAsByteArray(contents);
            fail();
        } catch (ServiceException expected) {
        }
    }
}
