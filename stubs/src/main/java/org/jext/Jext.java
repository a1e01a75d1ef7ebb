/*
 * Stand-in for the main class of the outside Jext text editor (not served by any registry). The
 * editor's properties are the system properties.
 */
package org.jext;

public class Jext
{
    /** Whether the property is set to "true" or "on". */
    public static boolean getBooleanProperty(String name)
    {
        String value = System.getProperty(name);
        return "true".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value);
    }
}
