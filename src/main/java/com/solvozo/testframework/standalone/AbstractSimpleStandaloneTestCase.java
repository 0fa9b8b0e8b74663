package com.solvozo.testframework.standalone;

import com.solvozo.base.application.IApplication;
import com.solvozo.testframework.TestCaseApplicationWrapper;

/**
 * An abstract superclass for standalone test cases that do not require a custom {@link IApplication}.
 * Subclass this instead of {@link AbstractStandaloneTestCase} if the test has no requirement for custom application behavior.
 */
public abstract class AbstractSimpleStandaloneTestCase extends AbstractStandaloneTestCase implements IApplication {

    private static final long serialVersionUID = 1L;

    protected AbstractSimpleStandaloneTestCase() {
        this(null);
    }

    protected AbstractSimpleStandaloneTestCase(String name) {
        super(name);
    }

    @Override
    protected final Class getApplicationClass() {
        return TestCaseApplicationWrapper.class;
    }

    @Override
    public void activate() {
        // empty implementation of activate method
    }

    @Override
    public void handleMessage(String message) {
        // empty implementation of handleMessage method
    }

    @Override
    public void passivate() {
        // empty implementation of passivate method
    }

    @Override
    public void pause() {
        // empty implementation of pause method
    }

    @Override
    public void resume() {
        // empty implementation of resume method
    }

    @Override
    public void stop() {
        // empty implementation of stop method
    }

    @Override
    public void stop(Throwable throwable) {
        // empty implementation of stop method
    }
}
