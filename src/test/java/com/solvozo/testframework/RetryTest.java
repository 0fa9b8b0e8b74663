/*
 * Tests retrying of failing tests in three forms: MaxFailCountTestRule applied to a JUnit 4
 * Statement, RetryingStatement wrapping a statement with such a rule, and MaxFailCountTest
 * decorating a JUnit 3 TestCase. FlakyStatement and FlakyCase fail a set number of times and then
 * pass while counting calls, so each test can check how often the body ran and what was reported.
 * As the tests use it, the rule's first argument is the total number of tries and the second the
 * wait in milliseconds between them.
 */
package com.solvozo.testframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;
import junit.framework.TestResult;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * MaxFailCountTestRule, RetryingStatement and MaxFailCountTest run a failing test again, at most
 * the configured number of times.
 */
public class RetryTest {

    /** Fails the given number of times, then passes. */
    static class FlakyStatement extends Statement {
        final int failures;
        int calls;
        /**
         * Kept so a test can assert that the reported error is the very one thrown on the last
         * try.
         */
        Error lastError;

        FlakyStatement(int failures) {
            this.failures = failures;
        }

        @Override
        public void evaluate() {
            calls++;
            // With failures 2, calls 1 and 2 throw and call 3 returns.
            if (calls <= failures) {
                lastError = new AssertionError("failure " + calls);
                throw lastError;
            }
        }
    }

    public static class FlakyCase extends TestCase {
        /**
         * Static, so each test resets both before running the case.
         */
        static int failures;
        static int calls;

        public FlakyCase(String name) {
            super(name);
        }

        public void testFlaky() {
            calls++;
            if (calls <= failures) {
                fail("failure " + calls);
            }
        }
    }

    @Test
    public void ruleStopsAfterMaxFailCount() throws Throwable {
        FlakyStatement statement = new FlakyStatement(Integer.MAX_VALUE);
        try {
            // Three tries, all failing: the rule rethrows the third error and makes no fourth
            // call.
            new MaxFailCountTestRule(3, 0L).apply(statement, Description.EMPTY).evaluate();
            fail("failure not reported");
        } catch (AssertionError e) {
            assertSame(statement.lastError, e);
        }
        assertEquals(3, statement.calls);
    }

    @Test
    public void rulePassesWhenATryWithinMaxFailCountPasses() throws Throwable {
        FlakyStatement statement = new FlakyStatement(2);
        new MaxFailCountTestRule(3, 0L).apply(statement, Description.EMPTY).evaluate();
        assertEquals(3, statement.calls);
    }

    @Test
    public void ruleRunsAPassingStatementOnce() throws Throwable {
        FlakyStatement statement = new FlakyStatement(0);
        new MaxFailCountTestRule(5, 0L).apply(statement, Description.EMPTY).evaluate();
        assertEquals(1, statement.calls);
    }

    @Test
    public void retryingStatementStopsAfterMaxFailCount() throws Throwable {
        FlakyStatement statement = new FlakyStatement(Integer.MAX_VALUE);
        try {
            new RetryingStatement(new MaxFailCountTestRule(2, 0L), statement).evaluate();
            fail("failure not reported");
        } catch (AssertionError e) {
            assertSame(statement.lastError, e);
        }
        assertEquals(2, statement.calls);
    }

    @Test
    public void retryingStatementRetriesUntilPass() throws Throwable {
        FlakyStatement statement = new FlakyStatement(3);
        new RetryingStatement(new MaxFailCountTestRule(4, 0L), statement).evaluate();
        assertEquals(4, statement.calls);
    }

    @Test
    public void retryingStatementWaitsBetweenTries() throws Throwable {
        FlakyStatement statement = new FlakyStatement(2);
        long start = System.nanoTime();
        new RetryingStatement(new MaxFailCountTestRule(3, 100L), statement).evaluate();
        // Two failures with 100 ms between tries mean two waits, so at least 200 ms pass.
        assertTrue((System.nanoTime() - start) / 1000000L >= 200L);
        assertEquals(3, statement.calls);
    }

    @Test
    public void decoratedTestReportsOnlyTheLastTry() {
        FlakyCase.failures = 2;
        FlakyCase.calls = 0;
        TestResult result = new TestResult();
        new MaxFailCountTest<FlakyCase>(new FlakyCase("testFlaky"), 3, 0L).run(result);
        assertEquals(3, FlakyCase.calls);
        // Three runs of the body still count as one run in the result, and the passing last try
        // makes the result successful.
        assertEquals(1, result.runCount());
        assertTrue(result.wasSuccessful());
    }

    @Test
    public void decoratedTestStopsAfterMaxFailCount() {
        FlakyCase.failures = Integer.MAX_VALUE;
        FlakyCase.calls = 0;
        TestResult result = new TestResult();
        new MaxFailCountTest<FlakyCase>(new FlakyCase("testFlaky"), 3, 0L).run(result);
        assertEquals(3, FlakyCase.calls);
        assertEquals(1, result.runCount());
        assertEquals(1, result.failureCount());
        // The reported failure is the AssertionFailedError thrown by fail in the last try.
        assertTrue(result.failures().nextElement().thrownException() instanceof AssertionFailedError);
    }
}
