package com.solvozo.base.shared.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Information about the current build version.
 */
public class VersionInfo {

    public static final long sSerialVersionUID = 1L;
    public static final String UNKNOWN_VERSION = decodeString(decodeChars("\f#y\u0006h\u001c5S0`"));

    private static boolean consistent = false;
    private static String version = UNKNOWN_VERSION;
    private static String productName = decodeString(decodeChars("\t3\u0018sV&_"));
    private static String licenseVersion = decodeString(decodeChars("-S<V9^"));
    private static Map<Class, String> inconsistentVersions = new HashMap<Class, String>();

    private VersionInfo() {
        super();
    }

    /**
     * Register a new version info from a class.
     * @param mainClass class to register the version.
     * @param serverVersion version of that class.
     */
    public static void addVersionInfo(Class mainClass, String serverVersion) {
        if (version == UNKNOWN_VERSION) {
            version = serverVersion;
            consistent = true;
        }
        if (consistent) {
            consistent = version.equals(serverVersion);
        }

        if (!version.equals(serverVersion)) {
            inconsistentVersions.put(mainClass, serverVersion);
        }
    }

    /**
     * Check validity of the versions
     * @return true if there is no version conflict, false if there are some conflicting versions
     */
    public static boolean isConsistent() {
        return consistent;
    }

    /**
     * Method that returns the first registered version.
     * @return current version or {@link #UNKNOWN_VERSION} if no information is gathered yet.
     */
    public static String getVersion() {
        return version;
    }

    /**
     * @return The product name
     */
    public static String getProductName() {
        return productName;
    }

    /**
     * Computes a message describing the versions
     * @return message listing the classes whose version differs from {@link #getVersion()}
     */
    public static String getInconsistentMessage() {
        final StringBuilder result = new StringBuilder();
        result.append(decodeString(decodeChars("M^mDh^j^<#mO&K")));
        if (inconsistentVersions.size() == 0) {
            result.append(decodeString(decodeChars("k!kJ<V\u0004}S9S\u00070z\u00169")));
            return result.toString();
        }
        result.append(decodeString(decodeChars("k!kJ<V\u0004&d7[\u0014{L7^\u0015")));
        result.append(getVersion()).append(decodeString(decodeChars("k2c8{K>$\u0014&d7[\u0014{L7^\u0015=\u0017")));
        final Iterator<Map.Entry<Class, String>> mapIterator = inconsistentVersions.entrySet().iterator();
        while (mapIterator.hasNext()) {
            final Map.Entry<Class, String> entry = mapIterator.next();
            final Class mainClass = entry.getKey();
            final String clientVersion = entry.getValue();
            result.append('\n').append(mainClass.getName()).append(decodeString(decodeChars("tWM"))).append(clientVersion).append(']');
        }
        return result.toString();
    }

    /**
     * Returns the implementation title
     * @return implementation title
     */
    public static String getImplementationTitle() {
        return decodeString(decodeChars("\u0015e\u001c+I/c\u0001n\u00064wJ$K0e\f}\u0000-a\\r7%K"));
    }

    /**
     * Returns the implementation vendor
     * @return implementation vendor
     */
    public static String getImplementationVendor() {
        return decodeString(decodeChars("/M<[+6PeB!_:P"));
    }

    /**
     * Returns the implementation version
     * @return implementation version
     */
    public static String getImplementationVersion() {
        return decodeString(decodeChars("\u001e`\u0004dcSl@@\u0001}@ya#"));
    }

    /**
     * Returns the specification title
     * @return specification title
     */
    public static String getSpecificationTitle() {
        return decodeString(decodeChars("\u0015e\u001c+I/c\u0001n\u00064wJ$K0e\f}\u0000-a\\r7%K"));
    }

    /**
     * Returns the specification vendor
     * @return specification vendor
     */
    public static String getSpecificationVendor() {
        return decodeString(decodeChars("/M<[+6PeB!_:P"));
    }

    /**
     * Returns the specification version
     * @return specification version
     */
    public static String getSpecificationVersion() {
        return decodeString(decodeChars(";k.OG\t"));
    }

    /**
     * Returns the license version
     * @return license version
     */
    public static String getLicenseVersion() {
        return licenseVersion;
    }
    
    // First step of reversing the obfuscation of the string constants.
    private static char[] decodeChars(String decodeThis) {
    	
    	char[] keys = decodeThis.toCharArray();
    	if (keys.length == 1) {
    		keys[0] ^= 0x1b;
    	}
    	return keys;
    }
    
    // Second step: XOR with a key that repeats every five characters.
    private static String decodeString(char[] decodeThis) {
    	
    	for (int ii = 0, nn = decodeThis.length; ii < nn; ++ii) {
        	
        	int jj = ii % 5;
        	int key = jj == 0 ? 'f' :
        		jj == 1 ? 'B' :
        			jj == 2 ? 23 :
        				jj == 3 ? 41 :
        					27;
    		decodeThis[ii] ^= key;
    	}
    	return new String(decodeThis).intern();
    }
}
