/*
 * Reruns a wrapped JUnit statement until it passes or has failed the rule's maximum number of
 * times, pausing between attempts, then rethrows the last failure.
 */
package com.solvozo.testframework;

import com.valnevo.common.CheckedExceptionTunnel;

import org.junit.runners.model.Statement;

class RetryingStatement extends Statement {
	final MaxFailCountTestRule rule;
	private final Statement base;

	RetryingStatement( MaxFailCountTestRule rule, Statement base ) {
        super();
        this.rule = rule;
        this.base = base;
    }

	@Override
	public void evaluate() throws Throwable {
        boolean invertChecks = TestCommand.invertChecks;
        Throwable throwable = null;
        int i = 0;
        do {
            int j = i;
            // With maxFailCount 3, attempts run at i 0, 1 and 2; after the third failure i is 3
            // and that failure propagates.
            if(j >= rule.maxFailCount)
                throw throwable;
            if(!invertChecks) {
                j = i;
            }
            // Sleeps only before retries, not before the first attempt.
            if(j > 0)
                try {
                    Thread.sleep(rule.sleepTime);
                }
                catch(InterruptedException interrupted) {
                    throw new CheckedExceptionTunnel(interrupted);
                }
            try {
                base.evaluate();
                return;
            }
            catch(Throwable failure) {
                // Any Throwable, assertion errors included, counts as a failure.
                throwable = failure;
                i++;
            }
        } while(true);
    }
}
