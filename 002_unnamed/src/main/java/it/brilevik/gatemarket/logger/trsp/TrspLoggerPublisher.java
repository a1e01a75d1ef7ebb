/*
 * Makes the static logger field inherited from TrspLogger reachable through a public static
 * getter.
 */
package it.brilevik.gatemarket.logger.trsp;

import it.brilevik.trsp.log.TrspLogger;

import java.util.logging.Logger;

public class TrspLoggerPublisher extends TrspLogger {

	public static Logger getLogger() {
		return logger;
	}
}
