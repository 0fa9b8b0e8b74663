/*
 * Runs a test step's body on the server in the middle of a client round trip. proceed registers a
 * listener on the server test session and then calls pingServer on the active client session. The
 * listener runs proceedOnServer when the round trip is about to end.
 */
package com.solvozo.testframework;

import com.solvozo.base.application.ApplicationContext;
import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;

public abstract class ServerSideCommand extends TestCommand {

	/**
	 * final, so subclasses supply only proceedOnServer.
	 */
	@Override
	protected final void proceed() throws Throwable {
		IRoundTripListener roundTripListener = new IRoundTripListener() {
			
			private static final long serialVersionUID = 1L;

			@Override
			public void roundTripDidStart(RoundTripEvent roundTripEvent) {
			}
			
			@Override
			public void roundTripWillEnd(RoundTripEvent roundTripEvent) {
				try {
					proceedOnServer();
				} catch (Throwable e) {
					// The failure is stored rather than thrown; TestCommand.start later rethrows
					// it inside a ProceedException.
					setThrowable(e);
				} finally {
					// Deregistration is in finally, so it happens whether proceedOnServer succeeds
					// or fails.
					ApplicationContext.removeRoundTripListener(this);
				}
			}
			
		};
		TestContext.currentServerTestEnvironmentAdapter().getSession().addRoundTripListener(roundTripListener);
		TestContext.getActiveSession().pingServer();
	}

	protected abstract void proceedOnServer() throws Throwable;

}
