package it.brilevik.trsp.load.server;

import it.brilevik.trsp.bandmonitoring.adapt.ObjectInputStreamAdapter;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.load.server.stgy.BalancingStrategy;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.inst.PckString;
import it.brilevik.trsp.pack.stream.factory.StreamFactory;
import it.brilevik.trsp.server.market.servlet.BrokerServlet;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.util.logging.Level;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *The class is in charge of the management on the server side of the load balancing
 * feature:
 * it's the servlet that receives from clients a request for a balanced server, gets in turn 
 * the server URL according to a determined strategy, provides it to the client.
 * 
 */
public class BalancerServlet extends HttpServlet {

	/**
	 * Flag used to determine whether or not the servlet has already been initialized.
	 */	
	private static boolean initialized = false;

	/**
	 * The strategy used to determine the system load and to provide a balanced server URL
	 * to the clients.
	 */
	private static BalancingStrategy balancingStrategy = null;
	
	/**
	 * Deposits access to serialization utilities
	 */
	private static StreamFactory streamFactory = StreamFactory.getStreamFactory();
	
	/**
	 * The only class a client's request is read as: the Protocol.BALANCE string
	 */
	private static final ObjectInputFilter requestFilter =
			ObjectInputFilter.Config.createFilter(PckString.class.getName() + ";!*");
	
	/**
	 * Servlet initialization method; loads the balancing strategy and registers the servlet
	 * with the broker servlet.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		initialize();		
		BrokerServlet.registerBalancerServlet(this);
	}
	
	
	/**
	 * Requested of the service provided by the class: retrieve the balanced URL and puts it to the client
	 * connection stream.
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response) 
			throws ServletException, IOException {
		PckString url = null;
		
		if (TrspLogger.isLoggable(Level.FINE))
			TrspLogger.log(Level.FINE, "URL Balancer service: requested a balanced url");		
		
		if (balancingStrategy != null) {
			Object o = null;
			
			try {
				ObjectInput objectInput = 
						streamFactory.createObjectInputStream(request.getInputStream());
				if (objectInput instanceof ObjectInputStream)
					((ObjectInputStream) objectInput).setObjectInputFilter(requestFilter);
				else if (objectInput instanceof ObjectInputStreamAdapter)
					((ObjectInputStreamAdapter) objectInput).setObjectInputFilter(requestFilter);
				o = objectInput.readObject();
				objectInput.close();
			}
			catch(Exception e) {
				e.printStackTrace();
			}			
			if (o != null && o.equals(Protocol.BALANCE))
				url = balancingStrategy.getURL();
			o = null;
		}
		
		ObjectOutput objectOutput = 
				streamFactory.createObjectOutputStream(response.getOutputStream());
		objectOutput.writeObject(url);
		objectOutput.close();
		
		if (TrspLogger.isLoggable(Level.FINE))
			TrspLogger.log(Level.FINE, "URL Balancer service: provided a balanced url="+url);
			
		url = null;
		objectOutput = null;
	}

	
	public void admStatus(StringBuffer buf) {
		if (balancingStrategy == null) {
			buf.append("null strategy");
			return;
		}
		balancingStrategy.admStatus(buf);
	}

	public void admReset(StringBuffer buf) {
		if (balancingStrategy == null) {
			buf.append("null strategy");
			return;
		}
		balancingStrategy.admReset(buf);
	}
	
	public void admRequestUrl(StringBuffer buf) {
		if (balancingStrategy == null) {
			buf.append("null strategy");
			return;
		}
		PckString url = balancingStrategy.getURL();
		buf.append(url);
		url = null;
	}
	


	/**
	 * Class initialization method, loads the balancing strategy.
	 */
	private synchronized void initialize() {
      if (initialized)
         return;
      
      String strategyClass = 
    		  TrspPropertiesManager.getRuntimeTrspProperties().getProperty("balancer.implclass");
      if (TrspLogger.isLoggable(Level.CONFIG))
         TrspLogger.log(Level.CONFIG, "BalancerStrategy=" + strategyClass);
      
      if (strategyClass != null && strategyClass.length() != 0) {
         if (TrspLogger.isLoggable(Level.FINE))
            TrspLogger.log(Level.FINE, "Initializing BalancerServlet...");
         try {
            balancingStrategy = (BalancingStrategy) Class.forName(strategyClass).newInstance();
         } 
         catch (Exception e) {
            throw new RuntimeException("Unable to instantiate balancing strategy " + strategyClass, e);
         }
      }
      
      initialized = true;
   }
	
}
