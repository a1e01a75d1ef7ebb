/*
 * Reads the context server's settings from a Properties object into public static fields in one
 * loadSetup pass. The timeouts and the two class numbers are required. The zipped-message and
 * monitoring flags read false when absent. Packed size, writer buffer size and log level fall back
 * to defaults.
 */
package it.brilevik.gatemarket.server.conf;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class ContextServerConfig
{
	public static int CT_META_CLASS;
	public static int CT_MARKET_CLASS;
	public static String CONFIG_FILE;
	public static boolean CONTEXT_SERVER_QUEUE_MONITORING;
	public static long CONTEXT_SERVER_QUEUE_MONITORING_TIMEOUT;
	public static long CONTEXT_SERVER_LOGIN_TIMEOUT;
	public static long CONTEXT_SERVER_SUBMIT_TIMEOUT;
	public static long CONTEXT_SERVER_RECOVERY_TIMEOUT;
	public static boolean USE_ZIPPED_MSG;
	public static int PACKED_SIZE;
	public static int GKAPI_WRITER_BUFFER_SIZE;
	
	public static String LOG_FILE;
	public static String LOG_LEVEL;
	
	public static void loadSetup(Properties setup)
    {
        Enumeration keys = setup.propertyNames();
        List tmp = new ArrayList ();
        
        // recupero i server 
        while (keys.hasMoreElements())
        {
        	String key = (String)keys.nextElement();
        	String value = setup.getProperty(key);
        	
        	if (key.startsWith("server"))
        	{
        		tmp.add(value);
        	}
        }
        
        // Required: a missing or non-numeric value makes the Integer or Long constructor throw
        // NumberFormatException, leaving the fields after it unset.
        CT_META_CLASS = new Integer(setup.getProperty("CT_META_CLASS")).intValue();
        CT_MARKET_CLASS = new Integer(setup.getProperty("CT_MARKET_CLASS")).intValue();
        CONFIG_FILE = setup.getProperty("CONFIG_FILE");
        CONTEXT_SERVER_QUEUE_MONITORING = new Boolean(setup.getProperty("CONTEXT_SERVER_QUEUE_MONITORING")).booleanValue();
        // The queue monitoring and login timeouts are read from keys starting with SINGLE_CONTEXT,
        // not CONTEXT_SERVER.
        CONTEXT_SERVER_QUEUE_MONITORING_TIMEOUT = new Long(setup.getProperty("SINGLE_CONTEXT_QUEUE_MONITORING_TIMEOUT")).longValue();
        CONTEXT_SERVER_LOGIN_TIMEOUT = new Long(setup.getProperty("SINGLE_CONTEXT_LOGIN_TIMEOUT")).longValue();
        CONTEXT_SERVER_SUBMIT_TIMEOUT = new Long(setup.getProperty("CONTEXT_SERVER_SUBMIT_TIMEOUT")).longValue();
        CONTEXT_SERVER_RECOVERY_TIMEOUT = new Long(setup.getProperty("CONTEXT_SERVER_RECOVERY_TIMEOUT")).longValue();
        USE_ZIPPED_MSG = Boolean.parseBoolean(setup.getProperty("USE_ZIPPED_MSG"));
        
        String packedSize = setup.getProperty("PACKED_SIZE");
        
        // valueOf throws NumberFormatException for both a missing and a malformed value, so either
        // case gives the default 2^14 = 16384.
        try {
        	PACKED_SIZE = Integer.valueOf(packedSize);
        }
        catch (NumberFormatException nfe) {
        	PACKED_SIZE = (int)Math.pow(2, 14);
        }
        
        LOG_FILE = setup.getProperty("LOG_FILE");
        LOG_LEVEL = setup.getProperty("LOG_LEVEL");
        if (LOG_LEVEL == null)
        	LOG_LEVEL = "FINEST";
        
        // Absent means 10 * 2^10 = 10240; a present non-numeric value is not caught and throws.
        String bufferSize = setup.getProperty("GKAPI_WRITER_BUFFER_SIZE");
		if (bufferSize != null)
			GKAPI_WRITER_BUFFER_SIZE = Integer.valueOf(bufferSize);
		else
			GKAPI_WRITER_BUFFER_SIZE = (int)(Math.pow(2, 10) * 10);
    }	
}
