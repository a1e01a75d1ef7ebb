/*
 * Keeps a registry of web application contexts, each mapped to a fixed-size array of string slots.
 * The map lives in the JVM-wide system properties. The static initializer reuses a map already
 * stored there or creates and stores one. Every mutation and the snapshot lock on the map itself.
 * Keys, values and arrays are built through the system class loader's String and HashMap classes.
 */
package it.brilevik.trsp.server.market.servlet;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Web application context data.
 * <p>
 * Kept in the system properties and built with classes of the system
 * class loader, so that it is shared by all web applications.
 */
public class ContextRegistry
{
    private static final String CONTEXT_KEY="WEBAPPCTXT";
    /**
     * Number of slots per context. Only slot index 0 is valid, so storeSlot with any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int INFO_SIZE=1;

    public static final int NAME_SLOT=0;

    private static String encodedKey;
    private static Map registry;

    /**
     * Locking the Properties object keeps two classes initializing at the same time from both
     * creating a map. The key used for storing is a String equal to CONTEXT_KEY, so a later lookup
     * by CONTEXT_KEY finds it.
     */
    static
    {
        Properties sp=System.getProperties();
        synchronized(sp)
        {
            registry=(Map)sp.get(CONTEXT_KEY);
            if (registry==null)
            {
                try
                {
                    encodedKey=ContextRegistry.newString(CONTEXT_KEY);
                    registry=ContextRegistry.newMap();;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                sp.put(encodedKey, registry);
            }
        }
    }

    /**
     * Null names are ignored, and an existing context is left untouched. A new context gets its
     * single slot set to the text of NAME_SLOT, that is "0".
     */
    public static void addContext(String contextName)
    throws ClassNotFoundException,IllegalAccessException,InstantiationException,NoSuchMethodException,InvocationTargetException
    {
        if (contextName==null)
            return;
        synchronized(registry)
        {
            if (!registry.containsKey(contextName))
            {
                String[] info=ContextRegistry.newStringArray();
                info[NAME_SLOT]=ContextRegistry.newString(String.valueOf(NAME_SLOT));
                registry.put(ContextRegistry.newString(contextName), info);
                info=null;
            }
        }
    }

    public static void removeContext(String contextName)
    {
        synchronized(registry)
        {
            registry.remove(contextName);
        }
    }

    /**
     * Finds the String(String) constructor through the system class loader and invokes it, giving
     * a new string equal to the given value.
     */
    private static String newString(String value)
    throws ClassNotFoundException,IllegalAccessException,InstantiationException,NoSuchMethodException,InvocationTargetException
    {
        Class[] cls={ClassLoader.getSystemClassLoader().loadClass(String.class.getName())};
        Object[] obs={value};
        return (String)ClassLoader.getSystemClassLoader().loadClass(String.class.getName()).getConstructor(cls).newInstance(obs);
    }
    private static HashMap newMap()
    throws ClassNotFoundException,IllegalAccessException,InstantiationException
    {
        return (HashMap)ClassLoader.getSystemClassLoader().loadClass(HashMap.class.getName()).newInstance();
    }
    private static String[] newStringArray()
    throws ClassNotFoundException
    {
        return (String[])Array.newInstance(ClassLoader.getSystemClassLoader().loadClass(String.class.getName()), INFO_SIZE);
    }

    public static void setSlot(String contextName, String key, int slotIndex)
    throws ClassNotFoundException,IllegalAccessException,InstantiationException,NoSuchMethodException,InvocationTargetException
    {
        storeSlot(contextName, ContextRegistry.newString(key), slotIndex);
    }

    /**
     * Stores the decimal text of the int, so a key of 42 is stored as "42".
     */
    public static void setSlotByIndex(String contextName, int key, int slotIndex)
    throws ClassNotFoundException,IllegalAccessException,InstantiationException,NoSuchMethodException,InvocationTargetException
    {
        storeSlot(contextName, newString(String.valueOf(key)), slotIndex);
    }

    /**
     * A context missing from the registry is skipped silently, and the value is not stored
     * anywhere.
     */
    private static void storeSlot(String contextName, String key, int slotIndex)
    {
        // The lookup and the write happen under the same lock, so a concurrent removeContext
        // cannot interleave.
        synchronized(registry)
        {
            String[] info=(String[])registry.get(contextName);
            if (info==null)
                return;
            info[slotIndex]=key;
            info=null;
        }
    }

    public static String[][] snapshot()
    {
        String[] info;
        // Sized under the lock, so the rows match the contexts iterated. Each row
        // is the name followed by its INFO_SIZE slots, for example {"ctx", "0"}.
        String[][] shot;
        synchronized(registry)
        {
            shot=new String[registry.size()][1+INFO_SIZE];
            int row=0;
            // Rows follow the HashMap's iteration order, which is unspecified and can differ
            // between calls.
            for(String context:(Set<String>)registry.keySet())
            {
                info=(String[])registry.get(context);
                shot[row][0]=context;
                System.arraycopy(info, 0, shot[row],1, info.length);
                row++;
            }
            info=null;
        }
        return shot;
    }
}
