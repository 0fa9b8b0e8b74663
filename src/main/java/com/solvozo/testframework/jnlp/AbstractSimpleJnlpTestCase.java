package com.solvozo.testframework.jnlp;

import com.solvozo.base.application.IApplication;
import com.solvozo.testframework.TestCaseApplicationWrapper;

public abstract class AbstractSimpleJnlpTestCase extends AbstractJnlpTestCase implements IApplication {

	private static final long serialVersionUID = 1L;

	protected AbstractSimpleJnlpTestCase() {
        this(null);
    }

    protected AbstractSimpleJnlpTestCase(String name) {
		super(name);
	}

	@Override
    protected final Class getApplicationClass() {
        return TestCaseApplicationWrapper.class;
    }
	
	@Override
    public void activate() {
		// default empty implementation of interface
	}

	@Override
    public void handleMessage(String s) {
		// default empty implementation of interface
	}

	@Override
    public void passivate() {
		// default empty implementation of interface
	}

	@Override
    public void pause() {
		// default empty implementation of interface
	}

	@Override
    public void resume() {
		// default empty implementation of interface
	}

	@Override
    public void stop() {
		// default empty implementation of interface
	}

	@Override
    public void stop(Throwable throwable) {
		// default empty implementation of interface
	}
}
