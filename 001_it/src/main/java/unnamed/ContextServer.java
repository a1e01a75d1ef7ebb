/*
 * Starts one process-wide acquisition server. init configures logging from a resolved path,
 * creates the JGMApiAcq instance, loads the XML configuration into a DOM, and passes that DOM to
 * both the server and a validator. A failure in any of these steps ends the JVM instead of
 * throwing. isInitialized reports whether the static server has been set, and init is synchronized
 * so that concurrent callers cannot both build it.
 */
package unnamed;

import com.gatelab.gmapi.acq.Cfg;
import com.gatelab.gmapi.acq.JGMApiAcq;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;

import it.brilevik.gatemarket.util.ResourceLoader;

public class ContextServer {
    public static String logConfigPath = "./etc/server/log4j.xml";
    public static String contextConfigPath = "./etc/server/contextservergm.xml";
    public static JGMApiAcq acquisitionServer;
    public ContextServer() {
    }

    public static boolean isInitialized() {
	return acquisitionServer != null;
    }
  
    public static synchronized void init() {
	if (isInitialized()) return;
	
	// log configuration
	try {
	    ContextServerLogConfig.configure(ResourceLoader.resolve(logConfigPath));
	}
	catch (Exception e) {
	    System.out.println("Unable to start the contextServerGM because of an error occurred while loading the logger configuration. The application will exit.");
	    // Exits with a non-zero status on failure.
	    System.exit(1);
	}
	
	// server initialization
	acquisitionServer = new JGMApiAcq();
	
	// application configuration
	Document documentConfiguration = Cfg.getDom(ResourceLoader.resolve(contextConfigPath), ContextServerLogConfig.apiLogger);
	
	if (documentConfiguration == null) {
	    // The message is logged only when ERROR is at or above the logger's effective level.
	    if (Level.ERROR.isGreaterOrEqual(ContextServerLogConfig.logger.getEffectiveLevel())) {
            ContextServerLogConfig.logger.error("ContextServerGM stopped because of an error occurred while loading configuration domain object");
	    }
	    System.exit(1);
	}
	// The non-short-circuit & makes applyConfiguration run and log even when the server's
	// configure returns false. Either false result stops the process.
	if (!(	acquisitionServer.configure(documentConfiguration,
					    ContextServerLogConfig.apiLogger,
					    null,
					    null,
					    null) &
		applyConfiguration(documentConfiguration, ContextServerLogConfig.apiLogger)))
	{
	    if (Level.ERROR.isGreaterOrEqual(ContextServerLogConfig.logger.getEffectiveLevel())) {
            ContextServerLogConfig.logger.error("ContextServerGM stopped because of an error occurred while loading application configuration");
	    }
	    System.exit(1);
	}
    }
  
    private static boolean applyConfiguration(Document documentConfiguration,
					      Logger logger)
    {
	boolean configured = ConfigValidator.validate(documentConfiguration, logger);
	if (configured && Level.DEBUG.isGreaterOrEqual(ContextServerLogConfig.logger.getEffectiveLevel())) {
	    ContextServerLogConfig.logger.debug("ContextServerGM successfully configured");
	}
	return configured;
    }
}
