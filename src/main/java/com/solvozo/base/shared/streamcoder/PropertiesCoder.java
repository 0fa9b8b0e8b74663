/*
 * Encodes Properties as a count followed by key and value pairs, each written as a string object,
 * and decodes them with setProperty into a new Properties. writeObject first collects names from
 * the propertyNames enumeration into a LinkedHashMap. It keeps only names whose getProperty value
 * is non-null and logs the others at INFO. The written count covers only the kept names.
 */
package com.solvozo.base.shared.streamcoder;

import com.valnevo.common.CollectionUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesCoder implements IStreamCoder<Properties> {
    private static final long serialVersionUID = 1L;
    
    /**
     * Logs names that are skipped because they have no value.
     */
    private static final Logger logger = Logger.getLogger(PropertiesCoder.class);

    private static final String logPrefix;

    static {
        // The log prefix is built by XORing each character with a key that repeats every five
        // positions.
        char[] chars = "".toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        logPrefix = new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return Properties.class.getName();
    }

    @Override
    public Properties readObject(IObjectInputStream in) throws IOException {
        Properties properties = new Properties();
        // The size is read once in the loop initializer; zero or less gives an empty Properties.
        for (int i =0, size=in.readInt(); i < size; i++) {
            // The casts expect strings; any other type throws ClassCastException, and a null key
            // or value makes setProperty throw NullPointerException.
            String key = (String) in.readObject();
            String value = (String) in.readObject();
            properties.setProperty(key, value);
        }
        return properties;
    }

    @Override
    public void writeObject(IObjectOutputStream out, Properties object) throws IOException {
        // LinkedHashMap keeps the enumeration order, so pairs are written in the order the names
        // arrived.
        Map<String, String> map = new LinkedHashMap<String, String>();
        int size = 0;
        for (Enumeration< ? > keys = CollectionUtilities.propertyNames(object);keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            // getProperty also looks in the defaults and returns null for a non-String value, so
            // such a name is skipped.
            String value = object.getProperty(key);
            if (value != null) {
                size++;
                map.put(key, value);
            }
            else logger.log(Level.INFO, logPrefix+key);
        }
        // The count goes before any pair because readObject uses it as its loop bound.
        out.writeInt(size);
        for (Object key : map.keySet()) {
            out.writeObject(key);
            out.writeObject(map.get(key));
        }
    }
}
