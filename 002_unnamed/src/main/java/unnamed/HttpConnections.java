/*
 * Opens HTTP connections set up for binary input and output, with the content type set to
 * application/octet-stream. Connect and read timeouts come from the trsp.defSckConnectionTOut and
 * trsp.defSckReadTOut properties. These are read lazily on the first openConnection call, and a
 * timeout of -1 leaves the connection's own default in place.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;

public class HttpConnections {
	
	private static boolean initialized = false;
	
	/**
	 * Default read timeout. A value of -1 leaves the
	 * connection's default.
	 */
	public static int defaultSoTimeout = -1;
	
	/**
	 * Default connect timeout. A value of -1 leaves the
	 * connection's default.
	 */
	public static int defaultConnectTimeout = -1;
	
	
	/**
	 * A missing or empty property keeps -1. A non-numeric value throws NumberFormatException out
	 * of openConnection before initialized is set, so the next call parses again.
	 */
	private static void initialize() {
		if(!initialized) {
			Properties props = Config.getProperties();
			String value = props.getProperty("trsp.defSckConnectionTOut");
			if(value != null && value.length() != 0) {
				defaultConnectTimeout = Integer.parseInt(value);
				value = null;
			}
			value = props.getProperty("trsp.defSckReadTOut");
			if(value != null && value.length() != 0) {
				defaultSoTimeout = Integer.parseInt(value);
				value = null;
			}
			if(Log.isLoggable(Level.CONFIG))
				Log.log(Level.CONFIG, new StringBuffer().append("defSckConnectionTOut=").append(defaultConnectTimeout).toString());
			if(Log.isLoggable(Level.CONFIG))
				Log.log(Level.CONFIG, new StringBuffer().append("defSckReadTOut=").append(defaultSoTimeout).toString());
			value = null;
			props = null;
			initialized = true;
		}
	}
	
	
	/**
	 * Returns a new URL connection with input and output enabled
	 * and binary content type.
	 */
	public static HttpURLConnection openConnection(URL url) throws IOException {
		initialize();
		// The cast requires an HTTP or HTTPS URL; other schemes fail with ClassCastException.
		HttpURLConnection con = (HttpURLConnection)url.openConnection();
        if(con != null) {
	        con.setDoInput(true);
	        con.setDoOutput(true);
	        con.setRequestProperty("Content-Type", "application/octet-stream");
	        // For example, a property value "5000" gives a 5000 ms connect timeout.
	        if(defaultConnectTimeout != -1)
	        	con.setConnectTimeout(defaultConnectTimeout);
	        if(defaultSoTimeout != -1)
	        	con.setReadTimeout(defaultSoTimeout);
        }
        return con;
	}
	
}
