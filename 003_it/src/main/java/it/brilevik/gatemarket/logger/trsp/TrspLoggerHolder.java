package it.brilevik.gatemarket.logger.trsp;

import java.util.logging.Logger;

import unnamed.TrspLogging;

public class TrspLoggerHolder extends TrspLogging
{
	/**
	 * Exposes the protected logger inherited from TrspLogging; it is only meaningful after
	 * TrspLogging.initialize() has run.
	 */
	public static Logger getLogger()
	{ return logger; }
}
