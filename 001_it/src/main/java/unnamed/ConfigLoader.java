/*
 * Holds process-wide configuration in static fields that two independent entry points fill.
 * loadProperties reads server entries, time-sync settings and buffer sizes from a Properties
 * object already loaded by the caller. loadConfig loads a properties resource by name and sets the
 * timeouts, the user allocation service list and logging. Neither calls the other, so each group
 * of fields keeps its default until its own loader runs. Fields with initializers keep those
 * values when the matching key is absent.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ResourceLoader;

public class ConfigLoader {

  /**
   * List of ServerEntry2 built by loadProperties; null until it runs.
   */
  public static List serverList;

  public static String[] timeSyncAddresses;
  public static int timeSyncPort;
  public static String timePattern = "hh:mm:ss aaa MM/dd/yyyy";
  public static TimeZone clockTimeZone = TimeZone.getTimeZone("Europe/Rome");
  public static TimeZone serverTimeZone = TimeZone.getTimeZone("Europe/Rome");
  /**
   * Kept at 1000 or more and rounded down to a whole multiple of 1000 by loadProperties.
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

  private static long[] parseLongs(String s) {
    List<String> ll = new ArrayList<String>();
    int i;
    while ( ( i = s.indexOf(',')) != -1) {
      ll.add(s.substring(0, i));
      s = s.substring(i + 1);
    }

    if (!s.equals("")) {
      ll.add(s);
    }
    long[] l = new long[ll.size()];

    for (int j = 0; j < ll.size(); j++) {
      l[j] = Long.parseLong( ll.get(j));
    }
    return l;

  }

  public static void loadProperties(Properties properties) {
    Enumeration e = properties.propertyNames();

    // A local list is filled and then assigned, so the static field is replaced in one step rather
    // than grown in place.
    List<ServerEntry2> serverList = new ArrayList<ServerEntry2>();
    while (e.hasMoreElements()) {
      String p = (String) e.nextElement();
      // Any key beginning with "server" counts, such as server1 or serverBackup; entries follow
      // the Properties enumeration order, which is unspecified, not file order.
      if (p.startsWith("server")) {
        List<String> l = PropertyParser.split(properties.getProperty(p), ',');

        String remoteHost = l.get(0);

        int retries = 0;
        int retryPeriods = -1;

        // Only a three-part value sets retry values: "hostA,3,500" gives retries 3 and
        // retryPeriods 500, while "hostA" keeps retries 0 and retryPeriods -1; the constructor
        // takes the period before the retry count.
        if (l.size() == 3) {
          retries = Integer.parseInt( l.get(1));
          retryPeriods = Integer.parseInt( l.get(2));
        }
        serverList.add(new ServerEntry2(remoteHost, retryPeriods, retries));
      }
    }
    ConfigLoader.serverList = serverList;

    String timeSyncAddress = properties.getProperty("timesync.address");
    // A missing key yields an empty array; a present key whose split yields no entries leaves the
    // previous array in place.
    if (timeSyncAddress != null) {
      List<String> a = PropertyParser.split(timeSyncAddress, ';');
      int count = a.size();
      if (a != null && count != 0) {
        ConfigLoader.timeSyncAddresses = new String[count];
        for (int i = 0; i < count; i++) {
          ConfigLoader.timeSyncAddresses[i] = a.get(i);
        }
      }
    } else {
      ConfigLoader.timeSyncAddresses = new String[0];
    }

    String s = properties.getProperty("timesync.port");
    if (s != null && s.length() != 0) {
      ConfigLoader.timeSyncPort = Integer.parseInt(s);
    }

    s = properties.getProperty("timesync.pattern");

    if (s != null && s.length() != 0) {
      ConfigLoader.timePattern = s;
    }
    s = properties.getProperty("timesync.clocktimezone");
    // TimeZone.getTimeZone falls back to GMT for an unrecognised ID instead of failing.
    if (s != null && s.length() != 0) {
      ConfigLoader.clockTimeZone = TimeZone.getTimeZone(s);
    }
    s = properties.getProperty("timesync.servertimezone");
    if (s != null && s.length() != 0) {
      ConfigLoader.serverTimeZone = TimeZone.getTimeZone(s);
    }
    s = properties.getProperty("timesync.timeout");
    if (s != null && s.length() != 0) {
      int t = Integer.parseInt(s);
      // Values under 1000 are replaced by 1000 after a warning on standard error.
      if (t < 1000 || t == 0) {
        System.err.println(
            "Invalid timesync.timeout in ContextManagerSetup.config. It can not " +
            "be less than 1000 or equal to zero. I'll use 1000");
        t = 1000;
      }
      // Integer division truncates to whole thousands: 2500 becomes 2000 and 1999 becomes 1000.
      ConfigLoader.timeSyncTimeout = (t / 1000) * (1000);
    }

    s = properties.getProperty("FILE_READER_BUFFER_SIZE");
    // Only a missing key takes the default; a present but non-numeric value, including an empty
    // one, throws NumberFormatException.
    if (s != null) {
    	ConfigLoader.fileReaderBufferSize = Integer.valueOf(s);
    } else {
    	// Default of 5 MiB, that is 5242880.
    	ConfigLoader.fileReaderBufferSize = 5*1024*1024;
    }

    s = properties.getProperty("TRSP_WRITER_BUFFER_SIZE");
    if (s != null) {
    	ConfigLoader.trspWriterBufferSize = Integer.valueOf(s);
    } else {
    	// Default of 1 MiB, that is 1048576.
    	ConfigLoader.trspWriterBufferSize = 1*1024*1024;
    }
  }

  public static void loadConfig(String configFile) {
    // A null name is rejected up front with a RuntimeException.
    if (configFile == null) {
      throw new RuntimeException(
          "Unable to load configuration : configuration file=" + configFile);
    }

    Properties props = new Properties();
    try {
      InputStream inputStream = ResourceLoader.getResourceAsStream(
          configFile);
      try {
        props.load(inputStream);
      }
      finally {
        // The stream is closed even when load fails; an IOException from either step is rethrown
        // wrapped, with the file name in the message.
        inputStream.close();
      }
    }
    catch (IOException ex) {
      throw new RuntimeException(
          "Unable to load configuration : configuration file=" + configFile, ex);
    }

    // These three keys are required: a missing value reaches Long.valueOf as null and throws
    // NumberFormatException.
    userServiceLoadCriteriaTimeout = Long.valueOf(props.getProperty(
        "USER_SERVICE_LOAD_CRITERIA_TIMEOUT")).longValue();
    recoveryThreadTimeout = Long.valueOf(props.getProperty(
        "RECOVERY_THREAD_TIMEOUT")).longValue();
    closeConnectionTimeout = Long.valueOf(props.getProperty(
        "CLOSE_CONNECTION_TIMEOUT")).longValue();

    String userAllocationServiceListAsString = props.getProperty(
        "USER_ALLOCATION_SERVICE_LIST");
    // An absent or empty value gives an empty list, never null.
    if (userAllocationServiceListAsString != null &&
        userAllocationServiceListAsString.length() > 0) {
      userAllocationServiceList = PropertyParser.split(
          userAllocationServiceListAsString, ',');
    }
    else {
      userAllocationServiceList = new ArrayList();
    }

    logFile = props.getProperty("LOG_FILE");
    logLevel = props.getProperty("LOG_LEVEL");

    // LOG_FILE may stay null; only the level gets a default.
    if (logLevel == null) {
      logLevel = "FINEST";
    }

  }
}
