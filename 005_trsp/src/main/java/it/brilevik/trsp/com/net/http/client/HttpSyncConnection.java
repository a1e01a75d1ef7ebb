/*
 * Performs one blocking request per call: the message is written as a single Java-serialized
 * object to a new connection from ConnectionFactory, the output is closed, and the one object read
 * back is returned. I/O and class-loading failures reach the caller wrapped in
 * ConnectionException.
 */
package it.brilevik.trsp.com.net.http.client;

import it.brilevik.trsp.com.ConnectionException;
import it.brilevik.trsp.com.SyncConnection;
import it.brilevik.trsp.conf.com.HttpSyncConnectionConf;
import it.brilevik.trsp.conf.com.SyncConnectionConf;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpSyncConnection extends SyncConnection {
	
	/**
	 * Read once in the constructor; parsed on every call, so a malformed URL surfaces as a wrapped
	 * MalformedURLException.
	 */
	private String sUrl;
	
	public HttpSyncConnection(SyncConnectionConf connectionConf) {
		super(connectionConf);
		sUrl = ((HttpSyncConnectionConf) connectionConf).getUrl();
	}

	/* (non-Javadoc)
	 * @see it.brilevik.trsp.com.SyncConnection#call(java.lang.Object)
	 */
	@Override
	public Object call(Object message) throws ConnectionException {
		Object incoming = null;
		try {
			URLConnection url = ConnectionFactory.createConnection(new URL(sUrl));
			// The request streams are closed before the response is requested.
			try (OutputStream os = url.getOutputStream(); ObjectOutputStream out = new ObjectOutputStream(os)) {
				out.writeObject(message);
			}
			try (InputStream is = url.getInputStream(); ObjectInputStream in = new ObjectInputStream(is)) {
				incoming = in.readObject();
			}
		} catch (IOException e) {
			throw new ConnectionException(e);
		} catch (ClassNotFoundException e) {
			throw new ConnectionException(e);
		}
		return incoming;
	}

}
