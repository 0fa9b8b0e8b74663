package com.solvozo.license.base.runtimecheck;

/**
 * The checks run against a {@link RuntimeLicense}. An implementation overrides one of
 * {@link #sendRuntimeInfo}/{@link #checkSubsidiarySupport}, the other one hands on to it.
 */
public interface RuntimeCheck {

	boolean failed = false;
	boolean state = false;
	boolean enabled = false;

	default void sendRuntimeInfo(IRuntimeCheckHelper helper) throws RuntimeCheck2 {
		checkSubsidiarySupport(helper);
	}

	default void checkSubsidiarySupport(IRuntimeCheckHelper helper) throws RuntimeCheck2 {
		sendRuntimeInfo(helper);
	}

	void performChecks() throws RuntimeCheck2;
}
