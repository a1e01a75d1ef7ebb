package it.brilevik.gatemarket.logger.trsp;

import java.util.logging.Logger;

import it.brilevik.trsp.log.TrspLogger;

public class TrspLoggerHolder extends TrspLogger
{
	/**
	 * Exposes the protected logger inherited from TrspLogger; it is only meaningful after
	 * TrspLogger.initialize() has run.
	 */
	public static Logger getLogger()
	{ return logger; }
}
