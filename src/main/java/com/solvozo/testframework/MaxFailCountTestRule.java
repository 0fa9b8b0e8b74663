/*
 * A JUnit rule that reruns a failing test statement until it passes or the attempt limit is used
 * up, sleeping a fixed time between attempts. The constructor checks both settings once. apply
 * then wraps the base statement in a loop that returns on the first success and otherwise rethrows
 * the last failure.
 */
package com.solvozo.testframework;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.CheckedExceptionTunnel;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * This test rule allows us to retry a test on failure.
 */
public class MaxFailCountTestRule implements TestRule {
    /**
     * One attempt means the no-argument rule runs a test just once, with no retry.
     */
    public final static int DEFAULT_MAX_FAIL_COUNT = 1;
    /**
     * Pause in milliseconds, passed to Thread.sleep.
     */
    public final static long DEFAULT_SLEEP_TIME = 100;

    private final static String message = decode("");

    /**
     * Total attempts, not extra retries: 3 means at most three runs.
     */
    int maxFailCount;
    long sleepTime;

    public MaxFailCountTestRule() {
        this(DEFAULT_MAX_FAIL_COUNT, DEFAULT_SLEEP_TIME);
    }

    public MaxFailCountTestRule(int maxFailCount, long sleepTime) {
        // With zero attempts the loop would never run, leaving no failure to throw, so values
        // below 1 are rejected.
        if (maxFailCount < 1) {
            throw new IllegalArgumentException(message);
        }
        AssertUtilities.assertPositiveLong(sleepTime);
        this.sleepTime = sleepTime;
        this.maxFailCount = maxFailCount;
    }

    @Override
    public Statement apply(Statement base, Description description) {
        return wrapWithRetries(base, description);
    }

    private Statement wrapWithRetries(final Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                Throwable caughtThrowable = null;
                // Example with maxFailCount 3 and sleepTime 500: fail, sleep 500, fail, sleep 500,
                // pass returns normally; three failures rethrow the third one.
                for (int i = 0; i < maxFailCount; i++) {
                    // The pause comes only between attempts, never before the first.
                    if (i > 0) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            // An interrupt during the pause ends the retries and surfaces as a
                            // CheckedExceptionTunnel instead of the test's own failure.
                            throw new CheckedExceptionTunnel(e);
                        }
                    }
                    try {
                        base.evaluate();
                        return;
                    } catch (Throwable t) {
                        caughtThrowable = t;
                    }
                }
                // Only the last failure is reported; earlier ones are dropped.
                throw caughtThrowable;
            }
        };
    }

    // Restores an XOR-encoded string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
