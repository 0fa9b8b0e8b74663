/*
 * Wraps a JUnit TestResult and forwards each overridden method to the wrapped instance, so that
 * object holds all the state. This covers recording errors and failures, listener registration,
 * test start and end, counts, stop requests, equality, hash and text. The constructor passes the
 * result and a message built by decode to AssertUtilities.assertNotNull, then stores it.
 * getTestResult hands back the same wrapped object.
 */
package com.solvozo.testframework;

import com.valnevo.common.AssertUtilities;

import java.util.Enumeration;

import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestFailure;
import junit.framework.TestListener;
import junit.framework.TestResult;

/**
 * Delegates all methods to wrapped TestResult.
 *
 */
public class TestResultDecorator extends TestResult {
    // Encoded text, decoded once when the class is loaded
    private static final String ASSERT_MESSAGE = decode("");

    /**
     * Set once in the constructor and read by every delegate below, so the overridden methods
     * leave the fields inherited from TestResult untouched.
     */
    private final TestResult wrappedResult;

    public TestResultDecorator(TestResult result) {
        AssertUtilities.assertNotNull(result, ASSERT_MESSAGE);
        wrappedResult = result;
    }

    /**
     * XORs each character with one of five fixed keys chosen by index modulo 5 and interns the
     * result. Index 5 wraps back to the first key, 12.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TestResult getTestResult() {
        return wrappedResult;
    }

    public void addError(Test test, Throwable t) {
        wrappedResult.addError(test, t);
    }

    public void addFailure(Test test, AssertionFailedError t) {
        wrappedResult.addFailure(test, t);
    }

    public int hashCode() {
        return wrappedResult.hashCode();
    }
    
    public void addListener(TestListener listener) {
        wrappedResult.addListener(listener);
    }

    public void removeListener(TestListener listener) {
        wrappedResult.removeListener(listener);
    }

    public void endTest(Test test) {
        wrappedResult.endTest(test);
    }

    public int errorCount() {
        return wrappedResult.errorCount();
    }

    public Enumeration<TestFailure> errors() {
        return wrappedResult.errors();
    }

    public int failureCount() {
        return wrappedResult.failureCount();
    }

    public Enumeration<TestFailure> failures() {
        return wrappedResult.failures();
    }

    public int runCount() {
        return wrappedResult.runCount();
    }

    /**
     * Compares the wrapped result with obj rather than this decorator, so a decorator equals
     * whatever its wrapped result equals. hashCode also comes from the wrapped result, which keeps
     * the two methods consistent.
     */
    public boolean equals(Object obj) {
        return wrappedResult.equals(obj);
    }

    public boolean shouldStop() {
        return wrappedResult.shouldStop();
    }

    public void startTest(Test test) {
        wrappedResult.startTest(test);
    }

    public void stop() {
        wrappedResult.stop();
    }

    public boolean wasSuccessful() {
        return wrappedResult.wasSuccessful();
    }
    
    public String toString() {
        return wrappedResult.toString();
    }
}
