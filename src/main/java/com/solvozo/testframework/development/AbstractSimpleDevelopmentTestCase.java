package com.solvozo.testframework.development;

import com.solvozo.base.application.IApplication;
import com.solvozo.testframework.TestCaseApplicationWrapper;

/**
 * {@link AbstractSimpleDevelopmentTestCase} implements the ULC application itself.
 * {@link AbstractSimpleDevelopmentTestCase} uses {@link DevelopmentTestEnvironmentAdapter} for launching the ULC application in a convenient way in development environment.
 */
public abstract class AbstractSimpleDevelopmentTestCase extends AbstractDevelopmentTestCase implements IApplication {

	private static final long serialVersionUID = 1L;

	protected AbstractSimpleDevelopmentTestCase() {
		this(null);
	}

	protected AbstractSimpleDevelopmentTestCase(String name) {
		super(name);
	}

	@Override
	protected final Class getApplicationClass() {
		return TestCaseApplicationWrapper.class;
	}

	@Override
	public void activate() {
	}

	@Override
	public void handleMessage(String message) {
	}

	@Override
	public void passivate() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void stop(Throwable t) {
	}
}
