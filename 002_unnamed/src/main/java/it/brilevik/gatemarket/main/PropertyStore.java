/*
 * Holds the properties that every startup class reads, in one static HashMap shared across the
 * process. Main and MainApplet first load the boot keys from system properties or applet
 * parameters, startWith merges the start file, configure() adds defaults, and all settings are
 * then read with get(). A key with no value found is still stored, mapped to null, and get()
 * reports it the same as an absent key.
 */
package it.brilevik.gatemarket.main;

import java.applet.Applet;
import java.security.AccessControlException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * To store a set of system and application properties.
 * <br>
 * A property loaded later replaces the value stored under the same key.
 * 
 * 
 *
 */
public class PropertyStore {
    
    private static Map properties = new HashMap();

    /**
     * Looks each key up as a plain system property, then with the "jnlp." and "javaws." prefixes,
     * and keeps the first non-null value; e.g. with only -Djnlp.start.class=X set, start.class
     * maps to X.
     */
    public static void loadForSystem(String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String value = null;
            try {
                value = System.getProperty(key);
                if (value == null) {
                    value = System.getProperty("jnlp." + key);
                }
                if (value == null) {
                    value = System.getProperty("javaws." + key);
                }
            } catch (AccessControlException e) {
                value = System.getProperty("jnlp." + key);
                if (value == null) {
                    value = System.getProperty("javaws." + key);
                }
            }
            properties.put(key, value);
        }
    }

    public static void loadForApplet(String[] keys, Applet applet) {
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // Applet.getParameter gives null for a missing parameter, and that null is stored as
            // is.
            String value = applet.getParameter(key);
            properties.put(key, value);
        }
    }

    public static void load(Properties p) {
        Enumeration e = p.keys();
        String key;
        while (e.hasMoreElements()) {
            // Only the table's own keys are copied, not its defaults, and each key must be a
            // String or the cast fails.
            key = (String)e.nextElement();
            properties.put(key, p.getProperty(key));
        }
    }

    public static void add(String key, String value) {
        properties.put(key, value);
    }

    public static String get(String key) {
        return (String) properties.get(key);
    }

    public static String remove(String key) {
        return (String) properties.remove(key);
    }

    /**
     * Entries come in HashMap iteration order, which is unspecified, and null values print as
     * "null".
     */
    public static String toStringFormat() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("======================= APPLICATION PROPERTIES ===========================\n");
        Iterator it = properties.keySet().iterator();
        String key;
        while (it.hasNext()) {
            key = (String)it.next();
            sbuf.append(key).append("=").append(properties.get(key)).append("\n");
        }
        sbuf.append("==========================================================================");
        return sbuf.toString();
    }
}
