/*
 * Checks that an AbstractTestCase with no licence available fails in setUp with a LicenseException
 * somewhere in its cause chain and leaves all three TestContext slots empty. Probe is a minimal
 * subclass whose flag records whether its test method ran; run through a JUnit 3 TestResult, it
 * must count one run, one error and no body.
 */
package com.solvozo.testframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvozo.license.base.runtimecheck.LicenseException;

import junit.framework.TestResult;

import org.junit.After;
import org.junit.Test;

/**
 * Without a licence, AbstractTestCase refuses to set up a test, and the test body never runs.
 */
public class AbstractTestCaseLicenceTest {

    public static class Probe extends AbstractTestCase {
        /**
         * Static, so it is reset at the start of the test that reads it after run.
         */
        static boolean bodyRan;

        public Probe(String name) {
            super(name);
        }

        public void testBody() {
            bodyRan = true;
        }
    }

    /**
     * Clears all three context slots so that a setUp that filled any of them does not affect later
     * tests.
     */
    @After
    public void clearContext() {
        TestContext.setCurrentTestCase(null);
        TestContext.setCurrentClientTestEnvironmentAdapter(null);
        TestContext.setCurrentServerTestEnvironmentAdapter(null);
    }

    @Test
    public void setUpRefusesWithLicenseException() throws Exception {
        Probe probe = new Probe("testBody");
        try {
            probe.setUp();
            fail("setUp passed without a licence");
        } catch (RuntimeException e) {
            assertTrue("no LicenseException in " + e, hasLicenseException(e));
        }
        assertNull(TestContext.currentTestCase());
        assertNull(TestContext.currentClientTestEnvironmentAdapter());
        assertNull(TestContext.currentServerTestEnvironmentAdapter());
    }

    @Test
    public void testBodyDoesNotRunWithoutLicence() {
        Probe.bodyRan = false;
        TestResult result = new TestResult();
        new Probe("testBody").run(result);
        assertFalse(Probe.bodyRan);
        assertEquals(1, result.runCount());
        assertEquals(1, result.errorCount());
        assertTrue(hasLicenseException(result.errors().nextElement().thrownException()));
    }

    private static boolean hasLicenseException(Throwable t) {
        for (Throwable cause = t; cause != null; cause = cause.getCause()) {
            if (cause instanceof LicenseException) {
                return true;
            }
            // Stops at a throwable that is its own cause, so such a chain cannot loop forever.
            if (cause.getCause() == cause) {
                break;
            }
        }
        return false;
    }
}
