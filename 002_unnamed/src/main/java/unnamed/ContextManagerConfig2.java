/*
 * Keeps context-manager settings in static fields filled by two separate entry points.
 * applyProperties takes a Properties object and sets the server list, the time-sync address, port,
 * pattern and timeout, and both buffer sizes. load reads a named resource into its own Properties
 * and sets three timeouts, the user allocation service list and the log settings. Neither method
 * calls the other, so a caller needs both to fill every field. Fields that neither method reaches
 * keep their initial values.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ResourceLoader;


public class ContextManagerConfig2 {

	
	/**
	 * Holds the values of every property whose name starts with "server", in the Properties
	 * enumeration order.
	 */
	public static List serverList;


	/**
	 * Null until applyProperties runs. An absent timesync.address makes it an empty array, while a
	 * value that splits into no entries leaves it as it was.
	 */
	public static String timeSyncAddresses[] = null;
	
	public static int timeSyncPort;

	/**
	 * Used unless timesync.pattern is present and non-empty.
	 */
	public static String timeSyncPattern = "hh:mm:ss aaa MM/dd/yyyy";

	/**
	 * Stays 1000 unless timesync.timeout is present and non-empty.
	 */
	public static int timeSyncTimeout = 1000;
	
	public static long userServiceLoadCriteriaTimeout;	
	public static long recoveryThreadTimeout;	
	public static long closeConnectionTimeout;	
	
	public static List userAllocationServiceList;
	
	public static String logFile;
	public static String logLevel;
	
	public static int fileReaderBufferSize;

	public static int trspWriterBufferSize;
	
	public static void applyProperties(Properties prop) {
		Enumeration propEnum = prop.propertyNames();
		ArrayList rawConnStrList = new ArrayList();
		while (propEnum.hasMoreElements()){
			String propName = (String) propEnum.nextElement();
			String propValue = prop.getProperty(propName);
			if(propName.startsWith("server")) {
				rawConnStrList.add(propValue);
			}
		}
		// Each call replaces the list rather than adding to it.
		serverList = rawConnStrList;
		
		String propValue;
		

		propValue = prop.getProperty("timesync.address");
		if (propValue != null) {
			List serverad = PropertyParser.split(propValue, ';');
			int qtyServers = serverad.size();
	
			if (serverad != null && qtyServers != 0) {
				timeSyncAddresses = new String[qtyServers];
				for (int i = 0; i < qtyServers; i++) {
					timeSyncAddresses[i] = (String) serverad.get(i);
				}
			}
		} else {
			timeSyncAddresses = new String[0];
		}			

		propValue = prop.getProperty("timesync.port");
		// An absent or empty port leaves timeSyncPort unchanged (0 at first). A non-numeric port
		// throws NumberFormatException.
		if ((propValue != null) && (propValue.length() != 0)) {
			timeSyncPort = Integer.parseInt(propValue);
		}
		
		propValue = prop.getProperty("timesync.pattern");
		if ((propValue != null) && (propValue.length() != 0)) {
			timeSyncPattern = propValue;
		}

		propValue = prop.getProperty("timesync.timeout");
		if ((propValue != null) && (propValue.length() != 0)) {
			int tsTimeout = Integer.parseInt(propValue);
			// Values below 1000, including 0 and negatives, become 1000 with a warning on stderr.
			// Larger values are rounded down to whole thousands, for example 2500 -> (2500 / 1000)
			// * 1000 = 2000.
			if (tsTimeout < 1000 || tsTimeout == 0) {
				System.err.println("Invalid timesync.timeout in " +
				"ContextManagerSetup.config. It can not be less than 1000 or equal to zero. I'll use 1000");
				tsTimeout = 1000;
			} else {
				tsTimeout = (tsTimeout / 1000) *1000;
			}
			timeSyncTimeout = tsTimeout;
		}
		
		propValue = prop.getProperty("FILE_READER_BUFFER_SIZE");
		if (propValue != null) {
			fileReaderBufferSize = Integer.valueOf(propValue).intValue();
		} else {
			// Defaults to 5 * 2^20 = 5242880 when the key is absent. A present non-numeric value
			// throws.
			fileReaderBufferSize = 5 * (int)Math.pow(2, 20);
		}
		
		propValue = prop.getProperty("TRSP_WRITER_BUFFER_SIZE");
		if (propValue != null) {
			trspWriterBufferSize = Integer.valueOf(propValue).intValue();
		} else {
			// Defaults to 2^20 = 1048576 when the key is absent.
			trspWriterBufferSize = 1 * (int)Math.pow(2, 20);
		}
		
	}



	/**
	 * A null name throws, and so does an IOException while reading.
	 */
	public static void load(String configFile) {
		if (configFile == null) {
			throw new RuntimeException("Unable to load configuration : configuration file=" + configFile);
		}
		Properties prop = new Properties();
		try {
			InputStream is = ResourceLoader.getResourceAsStream(configFile);
			try {
				// The inner finally closes the stream even when parsing fails. A failing close is
				// an IOException and is wrapped like a read failure.
				prop.load(is);
			} finally {
				is.close();
			}
		} catch (IOException ex) {
			throw new RuntimeException("Unable to load configuration : configuration file=" + configFile, ex);
		}
		
		// These three timeouts are required. A missing or non-numeric value makes new Long throw
		// NumberFormatException after the file has been read.
		userServiceLoadCriteriaTimeout = new Long(prop.getProperty("USER_SERVICE_LOAD_CRITERIA_TIMEOUT")).longValue();

		recoveryThreadTimeout = new Long(prop.getProperty("RECOVERY_THREAD_TIMEOUT")).longValue();

		closeConnectionTimeout = new Long(prop.getProperty("CLOSE_CONNECTION_TIMEOUT")).longValue();

		String propValue = prop.getProperty("USER_ALLOCATION_SERVICE_LIST");
		// An absent or empty value gives an empty list rather than null.
		if (propValue != null && propValue.length() > 0) {
			userAllocationServiceList = PropertyParser.split(propValue, ',');
		} else {
			userAllocationServiceList = new ArrayList();
		}
		
		
		logFile = prop.getProperty("LOG_FILE");
		logLevel = prop.getProperty("LOG_LEVEL");
		if(logLevel == null) {
			logLevel = "FINEST";
		}
		
	}
	
	private static long[] parseLongList(String longList){
		String s = longList;
		List l = new ArrayList();
		
		int i;
		while ((i = s.indexOf(',')) != -1) {
			l.add(s.substring(0,i));;
			s = s.substring(i+1);
		}
		if (!s.equals("")) {
			l.add(s);
		}
		long[] retval = new long[l.size()];
		for (int j=0; j<l.size(); j++) {
			retval[j] = Long.parseLong((String)l.get(j));
		}
		return retval;
	}
	
}
