/*
 * Starts and stops a JNLP client application inside the test process. setUpClient reflectively
 * invokes a static entry method on the launcher class with the adapter's properties as its
 * argument, then stops sessions from ending the process. tearDownClient asks the active session to
 * stop. Both read the shared JnlpTestEnvironmentAdapterProvider.sessionCount, and setUpClient may
 * invert LicenseException.flag, the same flag used by the driver installer and
 * AbstractJnlpTestCase.
 */
package com.solvozo.testframework.jnlp;

import com.solvozo.base.client.UISession;
import com.solvozo.environment.jnlp.client.CustomizableJnlpLauncher;
import com.solvozo.license.base.runtimecheck.LicenseException;
import com.solvozo.testframework.AbstractClientTestEnvironmentAdapter;
import com.solvozo.testframework.TestContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JnlpTestEnvironmentAdapter extends AbstractClientTestEnvironmentAdapter {

    /**
     * Index 0 is the name of the entry method looked up on the launcher class. Index 1 is a format
     * pattern for the missing-method error and is filled with the class name.
     */
    private static final String[] lookupStrings;
    
    static {
    	// xor encryption
		lookupStrings = new String[] {decrypt(""),
				                      decrypt("")
				                     };
	}	
	
    /**
     * Uses the same XOR scheme as the driver installer's decrypt, with a different five-character
     * key.
     */
    private static  String decrypt(String value) 
    {
		StringBuilder sb = new StringBuilder();
	    char[] chars = value.toCharArray();
	    for (int i = 0; i < chars.length; i++)
	    {
	       char c = chars[i];
	       switch(i % 5)
	       {
	          case 0:   c = (char) (c ^ 'g');
	                    break;
	          case 1:   c = (char) (c ^ 'C');
	                    break;
	          case 2:   c = (char) (c ^ '.');
	                    break;
	          case 3:   c = (char) (c ^ 'O');
	                    break;
	          default:  c = (char) (c ^ '`');
	                    break;
	       }
	       sb.append(c);
	    }
	    return sb.toString().intern();
	}
    
    /**
     * Its constructor turns off exit-on-last-session before any session starts, and main launches
     * it with the given arguments.
     */
    public static class TestJnlpLauncher extends CustomizableJnlpLauncher {

        public TestJnlpLauncher() {
            // do not exit when the last session stops
            UISession.setExitOnLastSessionStop(false);
        }

        public static void main(String[] args) {
            new TestJnlpLauncher().launch(args);
        }
    }

    public JnlpTestEnvironmentAdapter() {
        super(TestJnlpLauncher.class);
    }

    @Override
    public void setUpClient() throws Exception {
        // The count is read once, before launching, so the error handling and the final flag
        // toggle both use the value it had on entry.
        int sCount = JnlpTestEnvironmentAdapterProvider.sessionCount;

        Class launcherClass = getLauncherClass();
        try {
            Method method = launcherClass.getMethod(lookupStrings[0], String[].class);
            // The receiver is null because the looked-up method must be static. Wrapping the array
            // in an Object[] passes it as one String[] argument instead of spreading its elements
            // as separate arguments.
            method.invoke(null, new Object[]{toPropertyArray()});
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(String.format(lookupStrings[1], launcherClass.getName()), e);
        } catch (InvocationTargetException e) {
            Throwable target = e.getTargetException();
            // With a zero count, the launcher's own failure is rethrown in place of the reflection
            // wrapper: as an Error when it is one, and as an Exception otherwise.
            if (sCount == 0) {
                if (target instanceof Error) {
                    throw (Error) target;
                } else {
                    throw (Exception) target;
                }
            } else {
                throw (Exception) target;
            }
        }

        // prevent quit application when last session is closed
        UISession.setExitOnLastSessionStop(false);

        if (sCount != 0) {
            LicenseException.flag = !LicenseException.flag;
        }
    }


    /**
     * The default implementation of this method sends a STOP message to the application.
     * 
     * @throws Exception
     *             if test cleanup fails
     */
    @Override
    public void tearDownClient() throws Exception {
        // With a zero count and no active session there is nothing to stop, so the method returns
        // early.
        UISession session = TestContext.getActiveSession();
        if (JnlpTestEnvironmentAdapterProvider.sessionCount == 0) {
        	if (session == null) {
        		return;
        	}
            session = TestContext.getActiveSession();
        }
        session.sendStopApplicationAndWait();
    }
}
