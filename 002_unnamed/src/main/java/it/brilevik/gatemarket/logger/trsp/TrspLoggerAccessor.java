/*
 * Gives public static access to the logger field inherited from Log.
 */
package it.brilevik.gatemarket.logger.trsp;

import java.util.logging.Logger;

import unnamed.Log;

public class TrspLoggerAccessor extends Log {

	public static Logger getLogger() {
		return logger;
	}
}
