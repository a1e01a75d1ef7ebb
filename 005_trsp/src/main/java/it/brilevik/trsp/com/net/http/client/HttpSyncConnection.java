package it.brilevik.trsp.com.net.http.client;

import it.brilevik.trsp.com.ConnectionException;
import it.brilevik.trsp.com.SyncConnection;
import it.brilevik.trsp.conf.com.HttpSyncConnectionConf;
import it.brilevik.trsp.conf.com.SyncConnectionConf;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpSyncConnection extends SyncConnection {
	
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
			try (ObjectOutputStream out = new ObjectOutputStream(url.getOutputStream())) {
				out.writeObject(message);
			}
			try (ObjectInputStream in = new ObjectInputStream(url.getInputStream())) {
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
