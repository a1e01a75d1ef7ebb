/*
 * Performs one blocking request-response over HTTP: exchangeObject opens a connection to the
 * configured URL, writes the message with Java serialization, then reads one serialized object
 * back from the response and returns it. I/O and class-resolution failures are rethrown as
 * TransportException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class SyncHttpExchange extends RequestExchanger {

	private String url;

	public SyncHttpExchange(ExchangeConfig config) {
		super(config);
		this.url = ((HttpExchangeConfig)config).getUrl();
	}

	@Override
	public Object exchangeObject(Object message) throws TransportException {
		try {
			URLConnection conn = HttpConnections.open(new URL(url));
			OutputStream os = conn.getOutputStream();
			try {
				ObjectOutputStream out = new ObjectOutputStream(os);
				out.writeObject(message);
				out.close();
				out = null;
			} finally {
				// Runs even if serialization fails, before any response is read.
				os.close();
			}
			InputStream is = conn.getInputStream();
			Object obj;
			try {
				ObjectInputStream in = new ObjectInputStream(is);
				obj = in.readObject();
				in.close();
				in = null;
			} finally {
				is.close();
			}
			conn = null;
			return obj;
		} catch (IOException e) {
			throw new TransportException(e);
		} catch (ClassNotFoundException e) {
			throw new TransportException(e);
		}
	}

}
