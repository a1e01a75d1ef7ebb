/*
 * Builds HttpURLConnections with input and output enabled and an octet-stream content type,
 * applying connect and read timeouts read from the runtime properties. createConnection calls
 * initialize first. On the first successful call, initialize parses trsp.defSckConnectionTOut and
 * trsp.defSckReadTOut into the public static fields. A value of -1 in either field keeps the
 * platform default.
 */
package it.brilevik.trsp.com.net.http.client;

import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.log.TrspLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;

/**
 * Creates the http connections, applying the default socket timeouts
 * read from the runtime properties.
 */
public class ConnectionFactory {
	
	private static boolean initialized = false;
	
	public static int defaultSoTimeout = -1;
	public static int defaultConnectTimeout = -1;
	
  /**
   * initialized is set only at the end, so a non-numeric property value makes Integer.parseInt
   * throw NumberFormatException and the next call parses again.
   */
  private static void initialize() {
    if (!initialized) {
	    TrspProperties p = TrspPropertiesManager.getRuntimeTrspProperties();
	    String s = null;
			s = p.getProperty("trsp.defSckConnectionTOut");
			if ((s != null) && (s.length() != 0)) {
				defaultConnectTimeout = Integer.parseInt(s);
			}
			s = p.getProperty("trsp.defSckReadTOut");
			if ((s != null) && (s.length() != 0)) {
				defaultSoTimeout = Integer.parseInt(s);
			}
			if (TrspLogger.isLoggable(Level.CONFIG)) {
				TrspLogger.log(Level.CONFIG, "defSckConnectionTOut="+defaultConnectTimeout);
			}
			if (TrspLogger.isLoggable(Level.CONFIG)) {
				TrspLogger.log(Level.CONFIG, "defSckReadTOut="+defaultSoTimeout);
			}
      p = null;
      s = null;
      initialized = true;
    }
  }
	
	public static HttpURLConnection createConnection(URL url) throws IOException {
    initialize();
		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		if (connection != null) {
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			// -1 is the unset marker; e.g. a property of 5000 gives a 5 s connect timeout, while 0
			// is passed through and means no timeout for HttpURLConnection.
			if (defaultConnectTimeout != -1) {
				connection.setConnectTimeout(defaultConnectTimeout);
			}
			if (defaultSoTimeout != -1) {
				connection.setReadTimeout(defaultSoTimeout);
			}
		}
		return connection;
	}
	
}
