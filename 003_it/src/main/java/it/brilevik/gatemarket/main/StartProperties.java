/*
 * Holds the application's start settings in a single static map that all classes share. Values
 * come from system properties, applet parameters and the start properties file, and a later write
 * to a key replaces the earlier one. A requested key that is not found is stored with a null
 * value, which get returns like an absent key. dump lists the entries in HashMap order, with null
 * values shown as "null".
 */
package it.brilevik.gatemarket.main;

import java.applet.Applet;
import java.security.AccessControlException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class StartProperties
{
	private static Map properties;
	
	static
	{
		properties = new HashMap();
	}
	
	public static void loadFromSystem(String[] keys)
	{
    	for(int i=0; i<keys.length; i++)
    	{
    		String key = keys[i]; String value;
    		try
    		{		
	    		// For start.class the lookup order is start.class, then jnlp.start.class, then
	    		// javaws.start.class. When reading the plain key is denied, only the two prefixed
	    		// forms are tried.
	    		value = System.getProperty(key); //prima di provare le jnlp/javaws properties provo le properties di sistema
	    		if (value == null) value = System.getProperty("jnlp."+key);
	    		if (value == null) value = System.getProperty("javaws."+key);
    		}
    		catch (AccessControlException ace)
    		{
    			value = System.getProperty("jnlp."+key);
	    		if(value == null)
	    			value = System.getProperty("javaws."+key);
    		}
    		properties.put(key, value);    		
    	}		
	}
	
	public static void loadFromApplet(String[] keys, Applet applet)
	{
    	for(int i=0; i<keys.length; i++)
    	{
    		String key = keys[i];
    		properties.put(key, applet.getParameter(key));
    	}
	}
	
	public static void importProperties(Properties props)
	{
		Enumeration keys = props.keys();
		while(keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			properties.put(key, props.getProperty(key));
		}
	}
	
	public static void add(String key, String value)
	{ properties.put(key, value); }

	public static String get(String key)
	{ return (String)properties.get(key); }
	
	public static String remove(String key)
	{ return (String)properties.remove(key); }

	public static String dump()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("======================= APPLICATION PROPERTIES ===========================\n");
		Set keys = properties.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext())
		{
			String key = (String)it.next();
			sb.append(key).append("=").append(properties.get(key)).append("\n");
		}
		sb.append("==========================================================================");
		return sb.toString();
	}
}
