package it.brilevik.trsp.log;

import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.log.impl.NullLogger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Jtrsp Logger
 * <p>
 * <b> Configuration properties: </b><br>
 * <i>
 * trsp.logger.impl<br>
 * trsp.logger.level<br>
 * <br>logging implementation class name
 * <br>logging level. Must be parsable by java.util.logging.Level.parse(String) method.
 * if not set, the default java properties config file is assumed.
 * </i>
 * <p>
 * <b>TOMCAT ENVIRONMENT VARIABLES</b><br>
 * set java.util.logging.config.file=logging.properties in catalina_base system property.<br>
 * For more details, see java.util.logging documentation.<br>
 * It can be set from JAVA_OPTS environment variable (before tomcat is started)<br>
 * adding the definition: export JAVA_OPTS=-Djava.util.logging.config.file=/path/to/logging.properties<br>
 * Tomcat also takes the file logging.properties from the directory 'conf', also with no environment setting (see catalina documentation)
 */

public class TrspLogger
{
  /**
   * Lazily set by initialize() on the first log or isLoggable call, then reused for the life of
   * the class.
   */
  protected static Logger logger;


  public static boolean isLoggable (Level l)
  {
    initialize ();
    return logger.isLoggable (l);
  }


  public static void log (Level l, String msg)
  {
    initialize ();
    logger.log (l, msg);
  }


  public static synchronized void initialize ()
  {
    // Once a logger exists, configuration is never read again, so property changes after the first
    // log call have no effect.
    if (logger != null)
    {
      return;
    }
    TrspProperties conf = TrspPropertiesManager.getRuntimeTrspProperties ();
    String logImpl = conf.getProperty ("trsp.logger.impl");
    // With no implementation configured, a NullLogger is used.
    if (logImpl == null || logImpl.length () == 0)
    {
      logger = new NullLogger ();
      return;
    }

    try
    {
      // The class must have a public no-argument constructor and extend java.util.logging.Logger,
      // or the cast fails and a RuntimeException is thrown.
      logger = (Logger) Class.forName (logImpl).newInstance ();
    }
    catch (Exception eNeverHappened)
    {
      throw new RuntimeException ("Unable to instantiate logger " + logImpl, eNeverHappened);
    }

    String level = conf.getProperty ("trsp.logger.level");
    // Without a level the logger keeps whatever the java.util.logging configuration gives it.
    if (level == null || level.length () == 0)
    {
      return; // assume configuration is left to java logging properties file
    }
    else
    {
      // Level.parse throws IllegalArgumentException for a name or number it does not recognise.
      logger.setLevel (Level.parse (level));
    }
  }
}
