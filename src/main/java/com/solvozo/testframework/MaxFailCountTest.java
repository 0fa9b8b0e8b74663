/*
 * Retries a wrapped JUnit test and reports only its last try. Each try gets a fresh
 * RecordingResult that stores every startTest, endTest, addError and addFailure call instead of
 * passing it on. The loop in run ends when a try passes, when maxFailCount tries are used or when
 * the real result asks to stop, and then replays that try's stored calls in order. Failed earlier
 * tries leave nothing in the real result.
 */
package com.solvozo.testframework;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.CheckedExceptionTunnel;

import java.util.ArrayList;
import java.util.List;

import junit.extensions.TestDecorator;
import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestResult;

/**
 * Runs the wrapped test again after a failure or error, at most <code>maxFailCount</code> times in
 * all, sleeping <code>sleepTime</code> milliseconds before each new try. Only the last try is
 * reported to the result.
 *
 * @param <T> type of the wrapped test
 */
public class MaxFailCountTest<T extends Test> extends TestDecorator {

    /**
     * Total number of tries, the first included; at least 1, and 1 means no retry.
     */
    private final int maxFailCount;

    /**
     * Milliseconds to wait before each retry; the first try starts at once.
     */
    private final long sleepTime;

    public MaxFailCountTest(T test, int maxFailCount, long sleepTime) {
        super(test);
        if (maxFailCount < 1) {
            throw new IllegalArgumentException(String.valueOf(maxFailCount));
        }
        AssertUtilities.assertPositiveLong(sleepTime);
        this.maxFailCount = maxFailCount;
        this.sleepTime = sleepTime;
    }

    @Override
    public void run(TestResult result) {
        // i counts tries from 1; with maxFailCount 3 and a test that always fails, tries 1, 2 and
        // 3 run, the loop sleeps twice, and only try 3 is replayed.
        for (int i = 1;; i++) {
            if (i > 1) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    // run declares no checked exceptions, so an interrupted sleep ends the whole
                    // run wrapped in the tunnel exception.
                    throw new CheckedExceptionTunnel(e);
                }
            }
            // A new recorder per try keeps the events of a dropped try from mixing into the one
            // that is replayed.
            RecordingResult attempt = new RecordingResult(result);
            basicRun(attempt);
            // Checking shouldStop means a stop request on the real result ends the retries and
            // still reports the current try.
            if (!attempt.failed() || i >= maxFailCount || result.shouldStop()) {
                attempt.replay();
                return;
            }
        }
    }

    /**
     * Holds back what one try reports until it is known to be the last one.
     */
    private static class RecordingResult extends TestResultDecorator {

        /**
         * Deferred calls on the wrapped result, in the order the try made them.
         */
        private final List<Runnable> events = new ArrayList<Runnable>();

        /**
         * Set by any error or failure during this try and never reset, since each try has its own
         * recorder.
         */
        private boolean failed;

        RecordingResult(TestResult result) {
            super(result);
        }

        boolean failed() {
            return failed;
        }

        void replay() {
            for (Runnable event : events) {
                event.run();
            }
        }

        @Override
        public void startTest(final Test test) {
            // The call is only stored here; it reaches the real result when replay runs.
            events.add(new Runnable() {
                public void run() {
                    getTestResult().startTest(test);
                }
            });
        }

        @Override
        public void endTest(final Test test) {
            events.add(new Runnable() {
                public void run() {
                    getTestResult().endTest(test);
                }
            });
        }

        @Override
        public void addError(final Test test, final Throwable t) {
            // Marking the failure before storing lets run decide on a retry without replaying
            // anything.
            failed = true;
            events.add(new Runnable() {
                public void run() {
                    getTestResult().addError(test, t);
                }
            });
        }

        @Override
        public void addFailure(final Test test, final AssertionFailedError t) {
            failed = true;
            events.add(new Runnable() {
                public void run() {
                    getTestResult().addFailure(test, t);
                }
            });
        }
    }
}
