/*
 * Wraps a Jemmy KeyEventDriver in a dynamic proxy whose SynchronisingInvocationHandler waits for
 * the active session to go idle around each call, and forwards all four key operations to that
 * proxy. In the constructor, the shared static counter SynchronisingMouseEventDriver.depth decides
 * whether the proxy is built and which supported list is kept.
 */
package com.solvozo.testframework.driver;

import com.solvozo.license.base.runtimecheck.LicenseException;

import java.lang.reflect.Proxy;

import org.netbeans.jemmy.Timeout;
import org.netbeans.jemmy.drivers.KeyDriver;
import org.netbeans.jemmy.drivers.LightDriver;
import org.netbeans.jemmy.drivers.LightSupportiveDriver;
import org.netbeans.jemmy.drivers.input.KeyEventDriver;
import org.netbeans.jemmy.operators.ComponentOperator;

/**
 * A {@link KeyDriver} that delegates to a {@link KeyEventDriver} and waits for the
 * active session to become idle before and after each key operation.
 */
public class SynchronisingKeyEventDriver implements KeyDriver, LightDriver {
    /**
     * A proxy implementing only KeyDriver; it is assigned only when depth is zero at construction.
     */
    private KeyDriver delegate;
    private final String[] supported;

	public SynchronisingKeyEventDriver(String[] supported) {
		if (SynchronisingMouseEventDriver.depth == 0) {
			delegate = synchronisedKeyDriver(new KeyEventDriver());
			// A null argument, as passed by the no-argument constructor, falls back to the default
			// list shared with the mouse driver.
			if (supported == null) {
				this.supported = SynchronisingMouseEventDriver.defaultSupported;
			} else {
				this.supported = supported;
			}
		} else {
			this.supported = supported;
		}
		// Raising the shared depth changes how every key driver and invocation handler created
		// later behaves.
		if (LicenseException.flag)
			SynchronisingMouseEventDriver.depth++;
	}

	/**
     * Create a new driver.
     */
    public SynchronisingKeyEventDriver() {
    	this(null);
    }

    /**
     * Only KeyDriver is proxied; like any java.lang.reflect.Proxy, the handler also receives the
     * proxy's equals, hashCode and toString calls.
     */
    private static KeyDriver synchronisedKeyDriver(final LightSupportiveDriver delegate) {
        return (KeyDriver) Proxy.newProxyInstance(SynchronisingKeyEventDriver.class.getClassLoader(), new Class[]{KeyDriver.class}, new SynchronisingInvocationHandler(delegate));
    }
    @Override
    public void pressKey(ComponentOperator componentOperator, int keyCode, int modifiers) {
    	delegate.pressKey(componentOperator, keyCode, modifiers);
    }

    @Override
    public void pushKey(ComponentOperator componentOperator, int keyCode, int modifiers, Timeout timeout) {
    	delegate.pushKey(componentOperator, keyCode, modifiers, timeout);
    }

    @Override
    public void releaseKey(ComponentOperator componentOperator, int keyCode, int modifiers) {
    	delegate.releaseKey(componentOperator, keyCode, modifiers);
    }

    @Override
    public void typeKey(ComponentOperator componentOperator, int keyCode, char keyChar, int modifiers, Timeout timeout) {
    	delegate.typeKey(componentOperator, keyCode, keyChar, modifiers, timeout);
    }

	public String[] getSupported() {
		return supported;
	}
}
