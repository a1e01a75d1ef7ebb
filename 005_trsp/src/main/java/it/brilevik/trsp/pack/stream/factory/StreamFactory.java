/*
 * Chooses one process-wide stream factory from runtime properties. A non-empty
 * "trsp.packed.mode.resolver.impl" selects packed mode, and anything else selects object mode.
 * "trsp.band.monitor" decides whether the monitoring variant of the chosen mode is used. Callers
 * then obtain paired output and input streams from that factory.
 */
package it.brilevik.trsp.pack.stream.factory;

import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.stream.ObjectOutputExtender;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;
import java.util.logging.Level;

public abstract class StreamFactory {
	private static StreamFactory instance = null;

	
	public abstract ObjectOutputExtender createObjectOutputStream(OutputStream stream)
	throws IOException;
	
	public abstract ObjectInput createObjectInputStream(InputStream stream)
	throws IOException;
	
	protected StreamFactory() {
		
	}
	
	/**
	 * Returns the singleton factory: packed mode when a resolver implementation is configured,
	 * object mode otherwise; band monitoring is enabled by "trsp.band.monitor".
	 */
	public synchronized static StreamFactory getStreamFactory() {
		// Created lazily under the class lock. The properties are read only on the first call, so
		// later changes to them have no effect.
		if (instance == null) {
			boolean bandMonitoring = false;
			String prop = TrspPropertiesManager.getRuntimeTrspProperties().getProperty("trsp.band.monitor");
			// Boolean.valueOf yields true only for "true" in any case; any other non-empty value
			// leaves monitoring off.
			if (prop != null && prop.length() != 0) bandMonitoring = Boolean.valueOf(prop).booleanValue();
			
			prop = TrspPropertiesManager.getRuntimeTrspProperties().getProperty("trsp.packed.mode.resolver.impl");
			// Only the presence of a non-empty value matters here. The named implementation is not
			// used in this method.
			if (prop != null && prop.length() != 0) {
				if (bandMonitoring) {
					instance = new ByteModeBandMonitorFactory();
				}
				else {
					instance = new ByteModeFactory();
				}
				if (TrspLogger.isLoggable(Level.INFO)) TrspLogger.log(Level.INFO, "StreamFactory running in packet mode; band monitoring=" + bandMonitoring);
			}
			else {
				if (bandMonitoring) {
					instance = new ObjectModeBandMonitorFactory();
				}
				else {
					instance = new ObjectModeFactory();
				}
				if (TrspLogger.isLoggable(Level.INFO)) TrspLogger.log(Level.INFO, "StreamFactory running in object mode; band monitoring=" + bandMonitoring);
			}
			
		}
		return(instance);
	}
}
