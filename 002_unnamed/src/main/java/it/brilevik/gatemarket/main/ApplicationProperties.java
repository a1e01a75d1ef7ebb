/*
 * Keeps a process-wide map of string properties in a static HashMap, filled from JVM system
 * properties, applet parameters or a Properties object, and then read, changed or printed. Each
 * loader writes with put, so the last load of a key wins, and a key with no value found is stored
 * mapped to null. The logic matches PropertyStore but uses its own private map, so the two never
 * share values.
 */
package it.brilevik.gatemarket.main;

import java.applet.Applet;
import java.security.AccessControlException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ApplicationProperties {

    private static Map properties = new HashMap();

    /**
     * For each key, tries the plain system property, then the "jnlp." and "javaws." prefixed
     * names, and keeps the first non-null value. If a security manager denies the plain name, only
     * the prefixed names are tried.
     */
    public static void loadForApplication(String[] keys) {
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
            String value = applet.getParameter(key);
            properties.put(key, value);
        }
    }

    public static void load(Properties p) {
        Enumeration e = p.keys();
        String key;
        while (e.hasMoreElements()) {
            key = (String)e.nextElement();
            properties.put(key, p.getProperty(key));
        }
    }

    public static void add(String key, String value) {
        properties.put(key, value);
    }

    public static String get(String key) {
        return (String)properties.get(key);
    }

    public static String remove(String key) {
        return (String)properties.remove(key);
    }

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
