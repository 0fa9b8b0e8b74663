/*
 * Runs workers and tasks in a development session and records the order in which their callbacks
 * run. Each RecordingTask blocks on a latch in its background step and then returns 42 or throws
 * the failure it was given, while its callbacks append to a list the test owns. The background
 * step finishes on its own thread, but the callbacks run only when the test calls endRoundTrip on
 * the session, so the tests assert that nothing is recorded before it and everything is recorded
 * after it. The worker test holds its background step between two publish calls to show that
 * chunks reach the session in the round trip after they are published.
 */
package com.solvozo.base.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.development.DevelopmentTestSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Workers and tasks run in a development session: the background result is handed to the session's thread at the end
 * of the next round trip.
 */
public class ULCTaskTest {

    private DevelopmentTestSession session;

    /**
     * Shared by every RecordingTask's callbacks; it is filled only when a round trip ends.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        session = new DevelopmentTestSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Inner rather than static, so its callbacks can write to the test's calls list.
     */
    private class RecordingTask extends ULCTask<Integer, Object> {

        private static final long serialVersionUID = 1L;

        /**
         * With a count of 0 the background step goes on at once; with 1 and no countDown it waits
         * until cancel(true) interrupts it.
         */
        private final CountDownLatch release;

        private final Exception failure;

        RecordingTask(CountDownLatch release, Exception failure) {
            this.release = release;
            this.failure = failure;
        }

        @Override
        protected Integer doInBackground() throws Exception {
            // An interrupt from cancel(true) makes await throw InterruptedException, which ends
            // the background step.
            release.await();
            // The exception thrown here reaches failed() as its cause, so failed() records its
            // message, such as "broken".
            if (failure != null) {
                throw failure;
            }
            return 42;
        }

        @Override
        protected void succeeded(Integer result) {
            calls.add("succeeded " + result);
        }

        @Override
        protected void failed(Throwable cause) {
            calls.add("failed " + cause.getMessage());
        }

        @Override
        protected void cancelled() {
            calls.add("cancelled");
        }

        @Override
        protected void finished() {
            calls.add("finished");
        }
    }

    /**
     * The failure and cancellation exceptions are ignored because each test checks the outcome
     * through the recorded calls; a timeout becomes an AssertionError so that a stuck worker fails
     * the test instead of hanging it.
     */
    private void waitUntilDone(ULCWorker<?, ?> worker) throws InterruptedException {
        try {
            worker.get(5, TimeUnit.SECONDS);
        } catch (ExecutionException ignored) {
            // the task reports it
        } catch (java.util.concurrent.CancellationException ignored) {
            // the task reports it
        } catch (java.util.concurrent.TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void taskHandsItsResultBackAtTheEndOfARoundTrip() throws Exception {
        RecordingTask task = new RecordingTask(new CountDownLatch(0), null);
        task.execute();
        // get already returns the result on the test thread, but no callback has run yet.
        assertEquals(Integer.valueOf(42), task.get(5, TimeUnit.SECONDS));
        assertTrue(calls.isEmpty());

        // The first round trip runs succeeded with the result and then finished.
        session.endRoundTrip();
        assertEquals(Arrays.asList("succeeded 42", "finished"), calls);
        // A second round trip records nothing more, so the result is handed over only once.
        session.endRoundTrip();
        assertEquals(2, calls.size());
    }

    @Test
    public void taskReportsFailureAndCancellation() throws Exception {
        RecordingTask failing = new RecordingTask(new CountDownLatch(0), new IllegalStateException("broken"));
        failing.execute();
        waitUntilDone(failing);
        session.endRoundTrip();
        assertEquals(Arrays.asList("failed broken", "finished"), calls);

        calls.clear();
        // Never counted down, so this task can end only through cancellation.
        CountDownLatch never = new CountDownLatch(1);
        RecordingTask cancelled = new RecordingTask(never, null);
        cancelled.execute();
        // cancel returns true because the task is still blocked on its latch and has not
        // completed.
        assertTrue(cancelled.cancel(true));
        session.endRoundTrip();
        assertTrue(cancelled.isCancelled());
        assertEquals(Arrays.asList("cancelled", "finished"), calls);
    }

    @Test
    public void workerPassesPublishedChunksInOrderBeforeDone() throws Exception {
        final List<String> chunks = new ArrayList<String>();
        final CountDownLatch published = new CountDownLatch(1);
        final CountDownLatch finish = new CountDownLatch(1);
        ULCWorker<String, String> worker = new ULCWorker<String, String>() {

            private static final long serialVersionUID = 1L;

            @Override
            protected String doInBackground() throws Exception {
                // Two values in one publish reach process together as the single chunk list [a,
                // b].
                publish("a", "b");
                published.countDown();
                finish.await();
                publish("c");
                return "done";
            }

            @Override
            protected void process(List<String> newChunks) {
                chunks.add(newChunks.toString());
            }

            @Override
            protected void done() {
                chunks.add("done");
            }
        };
        worker.execute();
        // Waits for the first publish so that the round trip has chunks to hand over.
        assertTrue(published.await(5, TimeUnit.SECONDS));
        // Only the chunks published so far are processed, and the worker is still blocked, so done
        // has not run.
        session.endRoundTrip();
        assertEquals(Arrays.asList("[a, b]"), chunks);
        assertFalse(worker.isDone());

        finish.countDown();
        assertEquals("done", worker.get(5, TimeUnit.SECONDS));
        // The chunk [c] that was still pending is processed before done in the same round trip.
        session.endRoundTrip();
        assertEquals(Arrays.asList("[a, b]", "[c]", "done"), chunks);
    }
}
