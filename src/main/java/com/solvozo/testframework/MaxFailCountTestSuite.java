/*
 * A JUnit 3 suite that routes every test added to it through createDecoratedTest, wrapping each
 * one in MaxFailCountTest with the arguments 5 and 500L.
 */
package com.solvozo.testframework;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Test suite that decorates every added test with a max-fail-count retry.
 */
public class MaxFailCountTestSuite extends TestSuite {

    public MaxFailCountTestSuite(Class<?> theClass) {
        // The TestSuite constructor adds the class's test methods through the overridden addTest,
        // so they are decorated already.
        super(theClass);
    }

    @Override
    public void addTest(Test test) {
        super.addTest(createDecoratedTest(test));
    }

    protected Test createDecoratedTest(Test test) {
        return new MaxFailCountTest<Test>(test, 5, 500L);
    }

    @Override
    public void addTestSuite(Class<? extends TestCase> testClass) {
        // Nested test classes also become suites of this type, and addTest then decorates the
        // nested suite as a whole.
        this.addTest(new MaxFailCountTestSuite(testClass));
    }
}
