package com.solvozo.testframework.operator;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.UncheckedIOException;
import com.solvozo.base.client.UIProxy;
import com.solvozo.base.client.UISession;
import com.solvozo.base.shared.ICallable;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.Properties;

import org.netbeans.jemmy.operators.Operator;

/**
 * This class is the base class for all operators that wrap the <b>org.netbeans.jemmy</b> operator framework.
 */
public class AWTOperator {
	private static final String[] strings = {
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars(""))
	};
	private static final Properties defaultMappings = new Properties();

    private static final Properties customMappings = new Properties();
    
    static {
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));
		defaultMappings.setProperty(xorDecode(toXoredChars("")), xorDecode(toXoredChars("")));

		String fileName = xorDecode(toXoredChars(""));
		URL resource = AWTOperator.class.getResource(fileName);
		InputStream inputStream = null;
		try {
			if (resource != null) {
				inputStream = resource.openStream();
				customMappings.load(inputStream);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(String.format(strings[9], resource), e);
		} finally {
			IOUtilities.closeQuietly(inputStream);
		}
    }

    public static boolean bypass;

    private final Operator jemmyOperator;
    
    
    
    //
    // public API
    //
    public AWTOperator(Operator jemmyOperator) {
	this.jemmyOperator = jemmyOperator;
    }

    /**
     * Returns the wrapped jemmy operator.
     * 
     * @return Operator the wrapped jemmy <i>org.netbeans.jemmy</i> operator.
     * @see Operator
     */
    public Operator getJemmyOperator() {
	return jemmyOperator;
    }

    /**
     * The custom mapping can be set to override the default mapping.
     * 
     * @param jemmyOperatorClassName Name of the class for which a custom operator wrapper should be used.
     * @param aWTOperatorName Name of the AWTOperator class that wraps the class specified by <b>jemmyOperatorClassName</b>.
     * @see #toOperatorClassName(String)
     */
    public static void setCustomOperatorMapping(String jemmyOperatorClassName, String aWTOperatorName) {
	AssertUtilities.assertNotNull(jemmyOperatorClassName, strings[1]);
	AssertUtilities.assertNotNull(aWTOperatorName, strings[2]);
	customMappings.setProperty(jemmyOperatorClassName, aWTOperatorName);
    }

    /**
     * Given a jemmy object, this method will return a test facade.
     * @param aJemmyObject object to wrap; arrays are converted element by element
     * @return facade object
     */
    public static Object toFacadeObject(Object aJemmyObject) {
        if (aJemmyObject == null) {
            return null;
        }
        if (aJemmyObject.getClass().isArray()) {
            Class componentType = aJemmyObject.getClass().getComponentType();
            if (!componentType.isPrimitive()) {
                Object[] jemmyObject = (Object[]) aJemmyObject;
                Object[] array = (Object[]) Array.newInstance(findOperatorClass(jemmyObject.getClass().getComponentType()), jemmyObject.length);
                for (int i = 0; i < array.length; i++) {
                    array[i] = toFacadeObject(jemmyObject[i]);
                }
                return array;
            }
            return aJemmyObject;
        }
        if (aJemmyObject instanceof Component) {
            Operator jemmyOperator = (Operator) AWTOperator.instantiate(findFacadeClass(aJemmyObject.getClass()), aJemmyObject);
            return AWTOperator.instantiate(findOperatorClass(aJemmyObject.getClass()), jemmyOperator);
        }
        return aJemmyObject;
    }

    /**
     * Returns the name of the wrapper class for a given jemmy operator class.
     * 
     * @param jemmyOperatorClassName Name of a jemmy operator class.
     * @return String Name of the wrapper class.
     */
    public static String toOperatorClassName(String jemmyOperatorClassName) {
	String name = customMappings.getProperty(jemmyOperatorClassName);
	if (bypass) {
	    return name;
	}
	if (name == null) {
	    name = defaultMappings.getProperty(jemmyOperatorClassName);
	}
	return name;
    }

    /**
     * Looks up the registry id of the wrapped component in the active client session.
     * 
     * @return the registry id.
     */
    private int getRegistryId() {
	UISession activeSession = TestContext.getActiveSession();
	if (activeSession != null) {
	    ICallable callable = TestContext.getActiveSession().getRegistry().findByBasicObject(getBasicObjectForRegistry());
	    if (bypass) {
		return callable.getId();
	    }
	    if (callable != null) {
	        return callable.getId();
	    }
	}
	throw new RuntimeException(String.format(strings[0], getBasicObjectForRegistry()));
    }

    /**
     * 
     * @return Component wrapped by this operator.
     */
    protected Component getBasicObjectForRegistry() {
	return getJemmyOperator().getSource();
    }

    /**
     * Given a client-side callable, this method will return the component behind it.
     * 
     * @param callable ICallable whose component is looked up
     */
    protected static Component getSourceForJemmy(ICallable callable) {
	TestCommand cmd = new TestCommand() {
	    @Override
	    protected void proceed() throws Throwable {
		int id = callable.getId();
		UISession activeSession = TestContext.getActiveSession();
		UIProxy proxy = (UIProxy) activeSession.getRegistry().find(id);
		setResult(proxy.getBasicObject());
	    }
	};
	return (Component) TestContext.getInstance().runObjectCommand(cmd);
    }

    /**
     * Returns the server-side callable registered under the id of the wrapped component.
     * 
     * @return server-side {@link ICallable}
     */
    protected ICallable getServerSideCallable() {
        return TestContext.currentServerTestEnvironmentAdapter().getSession().getRegistry().find(getRegistryId());
    }

    protected ICallable getClientSideCallable() {
        return TestContext.getActiveSession().getRegistry().find(getRegistryId());
    }

    /**
     * This method sets flag indicating, whether implicit verification of actions should be performed (i.e if frame is
     * active).
     * 
     * @param onOff If <code>true</code>, implicit verification is performed.
     * @return Previous state of performing verification.
     * @see #getVerification
     * @see Operator
     */
    public boolean setVerification(boolean onOff) {
        return getJemmyOperator().setVerification(onOff);
    }

    /**
     * Returns state of performing implicit verification.
     * 
     * @return The current flag value.
     * @see #setVerification
     * @see Operator
     */
    public boolean getVerification() {
        return getJemmyOperator().getVerification();
    }

    /**
     * Changes {@link Operator.StringComparator} for this component. It affects all operations that use string comparision.
     * 
     * @param comparator New {@link Operator.StringComparator}.
     * @see #getStringComparator
     * @see Operator.StringComparator
     * @see Operator
     */
    public void setStringComparator(Operator.StringComparator comparator) {
	getJemmyOperator().setComparator(comparator);

    }

    /**
     * Returns current {@link Operator.StringComparator}. It is used by all operations that use string comparison.
     * 
     * @return Current {@link Operator.StringComparator}.
     * @see #setStringComparator
     * @see Operator.StringComparator
     * @see Operator
     */
    public Operator.StringComparator getStringComparator() {
        return getJemmyOperator().getComparator();
    }

    //
    // private methods
    //
    private static Class findOperatorClass(Class jemmyObjectClass) {
	for (Class clazz = jemmyObjectClass; clazz != null; clazz = clazz.getSuperclass()) {
	    String className = toOperatorClassName(clazz.getName());
	    if (bypass && className != null) {
	        return ClassUtilities.forName(className);
	    }
	    if (className != null) {
		return ClassUtilities.forName(className);
	    }
	}
	return jemmyObjectClass;
    }

    private static Class findFacadeClass(Class jemmyObjectClass) {
	Class clazz = jemmyObjectClass;
	do {
	    if (clazz == null) {
		throw new IllegalArgumentException(new StringBuilder(strings[7]).append(jemmyObjectClass).toString());
	    }
	    String fullName = clazz.getName();
	    String shortName = fullName.substring(fullName.lastIndexOf("") + "".length());
	    String innerName = shortName.substring(shortName.indexOf("") + 1);
	    String baseName;
	    if (innerName.equals(strings[4])) {
		baseName = strings[3];
	    } else {
		baseName = shortName;
	    }
	    String facadeClassName = new StringBuilder(strings[8]).append(baseName).append(strings[6]).toString();
	    try {
		return ClassUtilities.forName(facadeClassName);
	    } catch (IllegalArgumentException ex) {
		facadeClassName = new StringBuilder(strings[5]).append(baseName).append(strings[6]).toString();
		try {
		    return ClassUtilities.forName(facadeClassName);
		} catch (IllegalArgumentException ex2) {
		    clazz = clazz.getSuperclass();
		}
	    }
	} while (true);
    }

    private static Object instantiate(Class clazz, Object object) {
        return ClassUtilities.createInstance(clazz, object);
    }
    
    // decoding of the class's obfuscated string constants
    private static char[] toXoredChars(final String s) {
    	final char[] cs = s.toCharArray();
    	if (cs.length == 1) {
    		cs[0] = (char) (cs[0] ^ 108);
    	}
    	return cs;
    }
    
    private static String xorDecode(final char[] cs) {
    	for (int i = 0, _l = cs.length; i < _l; ++i) {
    		switch (i%5) {
    		case 0:
    			cs[i] = (char) (cs[i] ^ 100);
    			break;
    		case 1:
    			cs[i] = (char) (cs[i] ^ 73);
    			break;
    		case 2:
    			cs[i] = (char) (cs[i] ^ 6);
    			break;
    		case 3:
    			cs[i] = (char) (cs[i] ^ 29);
    			break;
    		default:
    			cs[i] = (char) (cs[i] ^ 108);
    		}
    	}
    	return new String(cs).intern();
    }
}
