/*
 * Holds the context manager's settings as public static fields that two independent loaders fill.
 * loadSetup reads an in-memory Properties for servers, time-sync values and buffer sizes.
 * loadConfiguration opens a properties resource itself for the timeouts, the allocation service
 * list and logging. Neither touches the other's fields, and each call overwrites earlier values.
 */
package it.brilevik.gatemarket.server.conf;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

public class ContextManagerConfig 
{
	// various settings
	public static List USER_ALLOCATION_SERVICE_LIST; 				// list of user allocation service classes	
	public static String [] TIMESYNC_ADDRESS;						// timesync server name
	public static int TIMESYNC_PORT;								// timesync server port
	public static int TIMESYNC_TIMEOUT = 1000;						// timesync socket timeout
	public static String TIMESYNC_PATTERN = "hh:mm:ss aaa MM/dd/yyyy";	// timesync pattern
	public static TimeZone CLOCK_TIMEZONE = TimeZone.getTimeZone("Europe/Rome");	// time zone the clock shows
	public static TimeZone SERVER_TIMEZONE = TimeZone.getTimeZone("Europe/Rome");	// time zone of the timesync server
	public static List servers;

	public static long USER_SERVICE_LOAD_CRITERIA_TIMEOUT;
	public static long RECOVERY_THREAD_TIMEOUT;
	public static long CLOSE_CONNECTION_TIMEOUT;
	public static String LOG_FILE;
	public static String LOG_LEVEL;
	public static int FILE_READER_BUFFER_SIZE;
	public static int TRSP_WRITER_BUFFER_SIZE;

    public static void loadSetup(Properties setup)
    {
        String address;
        String port;
        String pattern;
        String timeout;
        String bufferSize;

        // Order follows propertyNames, which Properties does not tie to the order of lines in the
        // file, so the servers list has no guaranteed order.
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
        servers = tmp;
        
        // recupero l'indirizzo timeserver
        address = setup.getProperty("timesync.address");
        // A present address is split at ';' into the array; if the split yields nothing,
        // TIMESYNC_ADDRESS keeps its earlier value, which is null before any load.
        if (address != null)
        {
        	List al = PropertyParser.split(address, ';');
	        int sz = al.size();
	        if (al != null && sz != 0)
	        {
	        	TIMESYNC_ADDRESS = new String [sz];
	        	for (int k=0; k<sz; k++)
	        	{
	        		TIMESYNC_ADDRESS[k] = (String)al.get(k);
	        	}
	        }
        }
        else
        {
        	// An absent key gives an empty array rather than null.
        	TIMESYNC_ADDRESS = new String[]{ };
        }
        	
        port = setup.getProperty("timesync.port");
        // The port is set only when present; a non-numeric value throws NumberFormatException out
        // of loadSetup.
        if (port != null && port.length() != 0)
        	TIMESYNC_PORT = Integer.parseInt(port);
        	
        pattern = setup.getProperty("timesync.pattern");
        if (pattern != null && pattern.length() != 0)
    		TIMESYNC_PATTERN = pattern;

        String zone = setup.getProperty("timesync.clocktimezone");
        if (zone != null && zone.length() != 0)
        	CLOCK_TIMEZONE = TimeZone.getTimeZone(zone);
        zone = setup.getProperty("timesync.servertimezone");
        if (zone != null && zone.length() != 0)
        	SERVER_TIMEZONE = TimeZone.getTimeZone(zone);

        timeout = setup.getProperty("timesync.timeout");
        if (timeout != null && timeout.length() != 0)
        {
        	int t = Integer.parseInt(timeout);
        	
        	// Values of 1000 or more are rounded down to whole seconds, e.g. 2500 becomes 2000;
        	// anything below 1000, including negatives, falls back to 1000 with a warning on
        	// stderr.
        	if (t >= 1000 && t != 0)
        		t = (t / 1000) * 1000;
        	else
        	{
        		System.err.println("Invalid timesync.timeout in ContextManagerSetup.config. It can not be less than 1000 or equal to zero. I'll use 1000");
        		t = 1000;
        	}

        	TIMESYNC_TIMEOUT = t;
        }
        
		// Absent means 5 * 2^20 = 5,242,880 bytes; a present but non-numeric value throws
		// NumberFormatException.
		bufferSize = setup.getProperty("FILE_READER_BUFFER_SIZE");
		if (bufferSize != null)
			FILE_READER_BUFFER_SIZE = Integer.valueOf(bufferSize);
		else
			FILE_READER_BUFFER_SIZE = (int)(Math.pow(2, 20) * 5);

		// Default here is 2^20 = 1,048,576 bytes.
		bufferSize = setup.getProperty("TRSP_WRITER_BUFFER_SIZE");
		if (bufferSize != null)
			TRSP_WRITER_BUFFER_SIZE = Integer.valueOf(bufferSize);
		else
			TRSP_WRITER_BUFFER_SIZE = (int)(Math.pow(2, 20) * 1);
    }
    
    public static void loadConfiguration(String configFile)
    {
    	// A null name fails at once with a RuntimeException instead of reaching the resource
    	// lookup.
    	if (configFile == null)
    		throw new RuntimeException ("Unable to load configuration : configuration file=null");
    	
    	Properties p = new Properties ();
    	try
    	{
    		InputStream fis = ResourceLoader.getResourceAsStream(configFile);
    		// The stream is closed even if load fails; the IOException is then wrapped in a
    		// RuntimeException naming the file.
    		try
    		{
    			p.load(fis);
    		}
    		finally
    		{
    			fis.close();
    		}
    	}
    	catch (IOException e)
    	{
    		throw new RuntimeException ("Unable to load configuration : configuration file=" + configFile, e);
    	}
        
        // These three keys are required: a missing (null) or non-numeric value makes the Long
        // constructor throw NumberFormatException.
        USER_SERVICE_LOAD_CRITERIA_TIMEOUT = new Long(p.getProperty("USER_SERVICE_LOAD_CRITERIA_TIMEOUT")).longValue();
        RECOVERY_THREAD_TIMEOUT = new Long(p.getProperty("RECOVERY_THREAD_TIMEOUT")).longValue();
        CLOSE_CONNECTION_TIMEOUT = new Long(p.getProperty("CLOSE_CONNECTION_TIMEOUT")).longValue();
        String userServiceList = p.getProperty("USER_ALLOCATION_SERVICE_LIST");
        
        // An absent or empty list becomes an empty ArrayList, so the field is never null once this
        // method returns.
        if (userServiceList != null && userServiceList.length() > 0)
        	USER_ALLOCATION_SERVICE_LIST = PropertyParser.split(userServiceList, ',');
        else
        	USER_ALLOCATION_SERVICE_LIST = new ArrayList();

        // LOG_FILE has no default and stays null when the key is absent; LOG_LEVEL defaults to
        // FINEST.
        LOG_FILE = p.getProperty("LOG_FILE");
        LOG_LEVEL = p.getProperty("LOG_LEVEL");
        if (LOG_LEVEL == null)
        	LOG_LEVEL = "FINEST";
    }
    
    private static long [] getUserServiceLoadCriteriaTimeouts (String s)
    {
    	List tmp = new ArrayList ();
    	int ind;
    	
    	while ((ind = s.indexOf(',')) != -1)
    	{
    		tmp.add(s.substring(0, ind));
    		s = s.substring(ind+1);
    	}

    	// inserisco in lista
    	if (!s.equals(""))
    		tmp.add(s);

    	long [] lct = new long [tmp.size()];
    	for (int i=0; i<tmp.size(); i++)
    		lct[i] = Long.parseLong((String)tmp.get(i));

    	return lct;
	}
}
