/*
 * Holds the client-side launch settings for a test environment and flattens them into a name/value
 * map or string array for a launcher. The constructor fixes the launcher class and fills defaults
 * for the URL, the keep-alive interval and the session error handler. Setters replace any setting,
 * and toPropertyMap reads them all at call time, adding optional ones only when non-null and user
 * parameters last. Key names come from a string table built once in the static initializer, which
 * runs before any instance exists, and invokeClient runs work on the calling thread.
 */
package com.solvozo.testframework;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.CollectionUtilities;
import com.valnevo.common.logging.Level;
import com.solvozo.base.client.UISession;
import com.solvozo.base.client.launcher.ISessionErrorHandler;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class AbstractClientTestEnvironmentAdapter implements IClientTestEnvironmentAdapter {

    private Class launcherClass;
    private String urlString;
    private Integer keepAliveInterval;
    private Level logLevel;
    private Class sessionErrorHandlerClass; 
    private Class dataStreamProviderClass;
    private Class carrierStreamProviderClass;
    private Class clientCoderRegistryProviderClass;
    /**
     * Extra name/value pairs copied into the property map after the fixed settings; may be null or
     * empty, in which case nothing is added.
     */
    private Properties userParameters;
    
    protected AbstractClientTestEnvironmentAdapter(Class launcherClass_) {
        // The launcher class must be non-null; the error handler defaults to the nested handler so
        // session errors reach TestContext unless a setter replaces it.
        AssertUtilities.assertNotNull(launcherClass_, strings[1]); 
        launcherClass = launcherClass_;
        urlString = defaultUrlString;
        keepAliveInterval = new Integer(500);
        sessionErrorHandlerClass = ClientTestEnvironmentSessionErrorHandler.class;
    }
    
    /**
     * Builds a fresh map on every call, so later setter calls show up in the next result; launcher
     * class and URL are always present, while each other setting appears only when non-null, so
     * setting one to null drops its key.
     */
    protected Map<String, String> toPropertyMap() {
        Map<String, String> propertyMap = new HashMap<String, String>();
        // launcherClass is dereferenced unconditionally, so it must be non-null whenever this
        // runs.
        propertyMap.put(strings[8], launcherClass.getName());
        propertyMap.put(strings[3], getUrlString());
        if (logLevel != null) {
            propertyMap.put(strings[7], logLevel.getName());
        }
        if (keepAliveInterval != null) {
            propertyMap.put(strings[5], keepAliveInterval.toString());
        }
        if (dataStreamProviderClass != null) { 
            propertyMap.put(strings[2], dataStreamProviderClass.getName());
        }
        if (carrierStreamProviderClass != null) {
            propertyMap.put(strings[4], carrierStreamProviderClass.getName());
        }
        if (sessionErrorHandlerClass != null) {
            propertyMap.put(strings[6], sessionErrorHandlerClass.getName());
        }
        if (clientCoderRegistryProviderClass != null) {
            propertyMap.put(strings[9], clientCoderRegistryProviderClass.getName());
        }
        // Read through the getter so a subclass override of getUserParameters takes effect.
        Properties userParameters_ = getUserParameters();
        if (userParameters_ == null || userParameters_.isEmpty()) {
            // all other attributes were already set
            return propertyMap;
        }
        // add user parameters
        Enumeration names = CollectionUtilities.propertyNames(userParameters_);
        // User parameters are put after the fixed keys, so a user entry whose name matches a fixed
        // key replaces that key's value.
        while (names.hasMoreElements()) {
            // The cast requires every property name to be a String.
            String name = (String) names.nextElement(); 
            propertyMap.put(name, /* value */ userParameters_.getProperty(name));
        }
        return propertyMap;
    }
    
    /**
     * Each map entry becomes one string built from its name and value; order follows HashMap
     * iteration and is unspecified.
     */
    protected String[] toPropertyArray() {
        List result = new ArrayList();
        for (Iterator i = toPropertyMap().entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            result.add(/* name */ (String) entry.getKey() + "" + /* value */ (String) entry.getValue());
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    public Class getSessionErrorHandlerClass() {
        return sessionErrorHandlerClass; 
    }
    
    public void setSessionErrorHandlerClass(Class sessionErrorHandlerClass_) {
        sessionErrorHandlerClass = sessionErrorHandlerClass_;
    }

    public Class getCarrierStreamProviderClass() {
        return carrierStreamProviderClass;
    }

    public void setCarrierStreamProviderClass(Class carrierStreamProviderClass_) {
        carrierStreamProviderClass = carrierStreamProviderClass_;
    }

    public Class getClientCoderRegistryProviderClass() {
        return clientCoderRegistryProviderClass;
    }

    public void setClientCoderRegistryProviderClass(Class clientCoderRegistryProviderClass_) {
        clientCoderRegistryProviderClass = clientCoderRegistryProviderClass_;
    }

    public Class getDataStreamProviderClass() {
        return dataStreamProviderClass;
    }

    public void setDataStreamProviderClass(Class dataStreamProviderClass_) {
        dataStreamProviderClass = dataStreamProviderClass_;
    }

    public Integer getKeepAliveInterval() {
        return keepAliveInterval;
    }
    
    public void setKeepAliveInterval(Integer keepAliveInterval_) {
        keepAliveInterval = keepAliveInterval_; 
    }

    public Properties getUserParameters() {
        return userParameters;
    }

    public void setUserParameters(Properties userParameters_) {
        userParameters = userParameters_;
    }
    
    public Class getLauncherClass() {
        return launcherClass;
    }
    
    public void setLauncherClass(Class launcherClass_) {
        launcherClass = launcherClass_;
    }
    
    public Level getLogLevel() {
        return logLevel;
    }
    
    public void setLogLevel(Level logLevel_) {
        logLevel = logLevel_;
    }

    public String getUrlString() {
        return urlString;
    }
    
    public void setUrlString(String urlString_) {
        // Unlike the other setters this rejects null, so the URL written by toPropertyMap is never
        // null.
        AssertUtilities.assertNotNull(urlString_, strings[0]);
        urlString = urlString_;
    }
    
    /**
     * Runs the work synchronously on the caller's thread, so any exception it throws propagates to
     * the caller.
     */
    @Override
    public void invokeClient(Runnable runnable) {
        // execute directly
        runnable.run();
    }
   
    private static final String defaultUrlString;

    /**
     * Ten key names used by position: index 0 goes with the check in setUrlString, index 1 with
     * the constructor's check, and the rest are the property map keys.
     */
    private static final String[] strings;

    /**
     * Default session error handler: it only records the failure cause with TestContext so the
     * running test can inspect it.
     */
    public static class ClientTestEnvironmentSessionErrorHandler implements ISessionErrorHandler {
        @Override
        public void handleSessionError(UISession session, Throwable cause) {
            TestContext.setCurrentSessionErrorReason(cause);
        }
    }
    
    static {
        // the first decoded value is the default URL string, the others fill the string table in order
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        // Eleven encoded entries yield one default URL plus a table of ten, hence the j - 1 shift
        // below.
        String[] strings_ = new String[10];
        String defaultUrlString_ = null;

        for (int j = 0; j < encoded.length; j++) {
            char[] chars = encoded[j].toCharArray();

            for (int k = 0, l = chars.length; k < l; k++) {
                // Each character is XORed with the key character at position k mod 5, so for k = 7
                // the key index is 2.
                chars[k] ^= "eJxIX".charAt(k % 5);
            }

            // Interned so equal keys share one String instance.
            String string_ = new String(chars).intern();

            if (j == 0) {
                defaultUrlString_ = string_;
            } else {
                strings_[j - 1] = string_;
            }
        }

        defaultUrlString = defaultUrlString_;
        strings = strings_;
    }
    
}
