package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
			ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream());
			out.writeObject(message);
			out.close();
			out = null;
			ObjectInputStream in = new ObjectInputStream(conn.getInputStream());
			Object obj = in.readObject();
			in.close();
			in = null;
			conn = null;
			return obj;
		} catch (IOException e) {
			throw new TransportException(e);
		} catch (ClassNotFoundException e) {
			throw new TransportException(e);
		}
	}

}
