/*
 * Holds client settings in static fields that applyProperties fills from a Properties object, so
 * readers see the values from the last call. Some keys are required and throw when missing. Others
 * fall back to defaults.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class ClientConfig {

	public static int metaClassId;
	public static int marketClassId;
	public static String configFile;
	public static boolean contextServerQueueMonitoring;
	public static long singleContextQueueMonitoringTimeout;
	public static long singleContextLoginTimeout;
	public static long contextServerSubmitTimeout;
	public static long contextServerRecoveryTimeout;
	public static boolean useZippedMsg;
	public static int packedSize;
	public static String logFile;
	public static String logLevel;

	public static int gkapiWriterBufferSize;
	
	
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
		
		// These keys are required. new Integer or new Long on a missing or non-numeric value
		// throws NumberFormatException, which aborts the method and leaves every later field
		// unchanged.
		metaClassId = new Integer(prop.getProperty("CT_META_CLASS")).intValue();
		marketClassId = new Integer(prop.getProperty("CT_MARKET_CLASS")).intValue();
		configFile = prop.getProperty("CONFIG_FILE");

		// A Boolean made from a string is true only for a case-insensitive "true". A missing key
		// gives false.
		contextServerQueueMonitoring = new Boolean(prop.getProperty("CONTEXT_SERVER_QUEUE_MONITORING")).booleanValue();
		singleContextQueueMonitoringTimeout = new Long(prop.getProperty("SINGLE_CONTEXT_QUEUE_MONITORING_TIMEOUT")).longValue();
		singleContextLoginTimeout = new Long(prop.getProperty("SINGLE_CONTEXT_LOGIN_TIMEOUT")).longValue();
		contextServerSubmitTimeout = new Long(prop.getProperty("CONTEXT_SERVER_SUBMIT_TIMEOUT")).longValue();
		contextServerRecoveryTimeout = new Long(prop.getProperty("CONTEXT_SERVER_RECOVERY_TIMEOUT")).longValue();
		useZippedMsg = Boolean.parseBoolean(prop.getProperty("USE_ZIPPED_MSG"));
		String propValue = prop.getProperty("PACKED_SIZE");
		// A missing or non-numeric PACKED_SIZE falls back to 2^14 = 16384, because Integer.valueOf
		// throws NumberFormatException in both cases.
		try{
			packedSize = Integer.valueOf(propValue).intValue();
		}catch(NumberFormatException e){
			packedSize = (int)Math.pow(2, 14);
		}
		
		// logFile stays null when LOG_FILE is absent. Only the level gets a default.
		logFile = prop.getProperty("LOG_FILE");
		logLevel = prop.getProperty("LOG_LEVEL");
		if(logLevel == null) {
			logLevel = "FINEST";
		}
		
		propValue = prop.getProperty("GKAPI_WRITER_BUFFER_SIZE");
		// Only an absent key gets the default 10 * 2^10 = 10240. A present but non-numeric value
		// throws NumberFormatException.
		if (propValue != null) {
			gkapiWriterBufferSize = Integer.valueOf(propValue).intValue();
		} else {
			gkapiWriterBufferSize = 10 * (int)Math.pow(2, 10);
		}
	}
}
