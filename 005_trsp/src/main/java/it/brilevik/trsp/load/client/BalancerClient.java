package it.brilevik.trsp.load.client;

import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.com.net.http.client.ConnectionFactory;
import it.brilevik.trsp.pack.inst.PckString;
import it.brilevik.trsp.pack.stream.factory.StreamFactory;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *The class is in charge of the management on client side of the load balancing feature:
 * in particular it connects to a URL provided by the client, requests the URL of a market
 * server, and returns the server URL to the user.
 */
public class BalancerClient {

	/**
	 * Deposits access to serialization utilities
	 */
	private static StreamFactory streamFactory = StreamFactory.getStreamFactory();
	
	
	/**
	 * 
	 * The method implements communication with the load balancing service: it connects the URL
	 * provided by the client, sends a Protocol.BALANCE string, gets the PckString instance containing
	 * the requested URL.
	 * 
	 * 
	 * @param balancerUrl
	 * 		The URL where the load balancing service is located.
	 * @return
	 * 		The (balanced) URL the client can connect to to get exchange messages with the market,
	 * 		or null if none was provided or the communication failed.
	 */
	public static URL getBalancedURL(URL balancerUrl) {
		
		HttpURLConnection connection = null;		
		ObjectOutput objectOutput = null;
		ObjectInput objectInput = null;
		URL balancedUrl = null;
		
		try {
			connection = ConnectionFactory.createConnection(balancerUrl);
			objectOutput = streamFactory.createObjectOutputStream(connection.getOutputStream());
		
			objectOutput.writeObject(Protocol.BALANCE);
			objectOutput.close();
		
			objectInput = streamFactory.createObjectInputStream(connection.getInputStream());
			PckString url = (PckString) objectInput.readObject();
			objectInput.close();
		
			if (url != null) 
				balancedUrl = new URL(url.getValue());
		
		}
		catch(Exception e) {
			balancedUrl = null;
		}
		finally {
			if (objectOutput != null) try { objectOutput.close(); } catch (Exception e) { }
			if (objectInput != null) try { objectInput.close(); } catch (Exception e) { }
			if (connection != null) connection.disconnect();
			connection = null;
			objectOutput = null;
			objectInput = null;
		}

		return balancedUrl;
	}
	
	
}
