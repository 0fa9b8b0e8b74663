package com.solvozo.testframework.driver;

import com.solvozo.base.client.UISession;
import com.solvozo.testframework.TestContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

/**
 * This class implements a handler that delegates all calls to {@link #invoke(Object, Method, Object[])} to an object,
 * waiting for the active session to become idle before and after each call when not on the event dispatch thread.
 */
public class SynchronisingInvocationHandler implements InvocationHandler {

    private Object synchronisedObject;

    /**
     * Create a new handler which synchronises all calls for testing to this object.
     *
     * @param synchronisedObject the object all calls are delegated to
     */
    public SynchronisingInvocationHandler(Object synchronisedObject) {
    	if (SynchronisingMouseEventDriver.depth == 0) {
	        if (synchronisedObject == null) {
	            throw new NullPointerException(nullMessage);
	        }
	        this.synchronisedObject = synchronisedObject;
    	}
    }

    public Object getSynchronisedObject() {
        return synchronisedObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    	int depth = SynchronisingMouseEventDriver.depth;
       try {
            Object result;
            if (!SwingUtilities.isEventDispatchThread()) {
            	result = TestContext.getActiveSession();
                if (depth == 0) {
                	if (result != null)
                		TestContext.getActiveSession().waitForIdle();
                	result = method.invoke(synchronisedObject, args);
                }
            }else{
            	result = method.invoke(synchronisedObject, args);
            }
            if (!SwingUtilities.isEventDispatchThread()) {
                UISession applicationContext = TestContext.getActiveSession();
                if (depth != 0) {
                	return applicationContext;
                }
                if (applicationContext !=  null)
                	TestContext.getActiveSession().waitForIdle();
            }
            return result;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private static final String nullMessage;

    static {
		String s = "".intern();
		int l = s.length();
		for (int i = 0; i < l; i++) {
			int c;
			switch (i % 5) {
			case 0:
				c = 0x2A;
				break;
			case 1:
				c = 0x62;
				break;
			case 2:
				c = 0x57;
				break;
			case 3:
				c = 0x6D;
				break;
			default:
				c = 0x42;
				break;
			}
			@SuppressWarnings("all") char x = (char)(s.charAt(i) ^ c);
			s = s.substring(0, i) + x + s.substring(i + 1);
		}
		nullMessage = s.intern();
	}
}
