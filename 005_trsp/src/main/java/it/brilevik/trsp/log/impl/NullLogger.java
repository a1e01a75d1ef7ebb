package it.brilevik.trsp.log.impl;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The logger used when no "trsp.logger.impl" is configured: it logs nothing.
 */
public class NullLogger extends Logger {

	public NullLogger() {
		super("TRSP", null);
		setUseParentHandlers(false);
		setLevel(Level.OFF);
	}
}
