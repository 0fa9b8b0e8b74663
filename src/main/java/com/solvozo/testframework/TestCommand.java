/*
 * Base for a single test step run on the client. start hands a Runnable to the client adapter's
 * invokeClient; the Runnable waits for the active session to be idle, runs proceed, and waits for
 * idle again. Failures are stored instead of escaping the Runnable. After counting the step, start
 * rethrows any stored failure wrapped in ProceedException or returns the result set during
 * proceed.
 */
package com.solvozo.testframework;

import com.solvozo.base.client.UISession;

public abstract class TestCommand {

    public static boolean invertChecks;

    private Object result = null;

    private Throwable throwable = null;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    protected void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Object start() throws ProceedException {
        // start reads the throwable and the result after invokeClient returns, so it depends on
        // the Runnable having finished by then.
        TestContext.currentClientTestEnvironmentAdapter().invokeClient(new Runnable() {
            @Override
            public void run() {
                try {
                    UISession activeSession = TestContext.getActiveSession();
                    if (activeSession != null) {
                        TestContext.getActiveSession().waitForIdle();
                    }
                    proceed();
                    // The session is looked up again because it can be null after proceed; in that
                    // case the second idle wait is skipped.
                    if (TestContext.getActiveSession() == null) {
                        return;
                    }
                    TestContext.getActiveSession().waitForIdle();
                } catch (Throwable t) {
                    setThrowable(t);
                }
            }
        });
        // The step is counted even when it failed, because the increment comes before the failure
        // check.
        TestContext.currentTestCase().incrementStepCount();
        if (getThrowable() != null)
            throw new ProceedException(getThrowable());
        return result;
    }

    protected abstract void proceed() throws Throwable;

}
