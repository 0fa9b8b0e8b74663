package com.solvozo.testframework.applet;

import com.solvozo.base.application.IApplication;
import com.solvozo.testframework.TestCaseApplicationWrapper;

/**
 * Simple abstract test case for an applet. Extends <code>AbstractAppletTestCase</code> and keeps
 * the advantage of <code>TestCaseApplicationWrapper</code>.
 * 
 */
public abstract class AbstractSimpleAppletTestCase extends AbstractAppletTestCase implements IApplication {

	private static final long serialVersionUID = 1;

	/**
	 * Constructor.
	 */
	protected AbstractSimpleAppletTestCase() {
		this(null);
	}

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            the name of the test case
	 */
	protected AbstractSimpleAppletTestCase(String name) {
		super(name);
	}

	/**
	 * Returns <code>TestCaseApplicationWrapper</code>.class.
	 */
	protected final Class getApplicationClass() {
		return TestCaseApplicationWrapper.class;
	}

	/**
	 * Empty default implementation of <code>IApplication</code> interface.
	 */
	public void activate() {
	}

	/**
	 * Empty default implementation of <code>IApplication</code> interface.
	 */
	public void passivate() {
	}

	/**
	 * Empty default implementation of <code>IApplication</code> interface.
	 */
	public void pause() {
	}

	/**
	 * Empty default implementation of <code>IApplication</code> interface.
	 */
	public void resume() {
	}

	/**
	 * Empty default implementation of <code>IApplication</code> interface.
	 */
	public void stop() {
	}

	/**
	 * Empty default implementation of <code>IApplication</code> interface.
	 */
	public void stop(Throwable throwable) {
	}

	/**
	 * Empty default implementation of <code>IApplication</code> interface.
	 */
	public void handleMessage(String message) {
	}

}
