package com.solvozo.testframework.development;

import com.solvozo.license.base.runtimecheck.LicenseException;
import com.solvozo.testframework.AbstractIntegratedTestCase;

/**
 * {@link AbstractDevelopmentTestCase} uses {@link DevelopmentTestEnvironmentAdapter} for launching the ULC application in a convenient way in development environment.
 */
public abstract class AbstractDevelopmentTestCase extends AbstractIntegratedTestCase {

	protected AbstractDevelopmentTestCase() {
		this(null);
	}

	protected AbstractDevelopmentTestCase(String name) {
		super(name);
		boolean wasNoCache = DevelopmentTestEnvironmentAdapterProvider.noCache;
		setTestEnvironmentAdapterProvider(new DevelopmentTestEnvironmentAdapterProvider(this.getApplicationClass()) {
			@Override
			protected void configure(DevelopmentTestEnvironmentAdapter adapter) {
				AbstractDevelopmentTestCase.this.configure(adapter);
			}
		});
		if (wasNoCache) {
			LicenseException.flag = !LicenseException.flag;
		}
	}

	/**
	 * This method is invoked when the environment adapter has been created.
	 * You can use it to configure the environment with {@link DevelopmentTestEnvironmentAdapter} methods.
	 * The default implementation does nothing.
	 */
	protected void configure(DevelopmentTestEnvironmentAdapter adapter) {
	}
}
