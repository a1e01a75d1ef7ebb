/*
 * Creates a Connection by reflection from the class name held in the configuration, using that
 * class's public constructor with a single ConnectionConf parameter.
 */
package it.brilevik.trsp.com;

import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.log.TrspLogger;

import java.util.logging.Level;

public class ConnectionFactory {

	public static Connection getConnection(ConnectionConf conf) {
		// A null conf throws here, outside the try, and the exception reaches the caller.
		String connImpl = conf.getConnectionImpl();
		Connection conn = null;
		try {
			Class connClass = Class.forName(connImpl);
			Class[] argType = {Class.forName(ConnectionConf.class.getName())};
			Object[] arg =  {conf};

			// getConstructor finds only a public constructor whose parameter type is exactly
			// ConnectionConf.
			conn = (Connection)connClass.getConstructor(argType).newInstance(arg);
			if (TrspLogger.isLoggable(Level.INFO)) {
				TrspLogger.log(Level.INFO, new StringBuffer("Instantiated Connection=").append(connImpl).toString());
			}
		}
		catch (Exception excp) {
			// Any failure is logged and turns into a null return, so callers must check for null.
			// Examples are an unknown class, no matching constructor, a constructor that throws,
			// or a class that is not a Connection.
			if (TrspLogger.isLoggable(Level.SEVERE)) {
				TrspLogger.log(Level.SEVERE, new StringBuffer("Unable to instantiate Connection=").append(connImpl).append("; reason=").append(excp.getClass().getName()).append("/").append(excp.getLocalizedMessage()).toString());
			}
		}
		return conn;
	}

}
