/*
 * Answers HTTP requests for a balanced server address. It reads one serialized object from the
 * request body. When a strategy is configured and that object equals Commands.BALANCE, it writes
 * the strategy's next ServerInstance back; otherwise it writes null. The strategy is built once by
 * reflection from the "balancer.implclass" property and kept in static fields, so every servlet
 * instance shares it. init registers the servlet with BrokerServlet, whose code can then call the
 * append methods to dump load factors, strategy state or a sampled next url into a StringBuffer.
 */
package it.brilevik.trsp.load.server;

import it.brilevik.trsp.pack.inst.ServerInstance;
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

import unnamed.BalancingStrategy;
import unnamed.Commands;
import unnamed.Config;
import unnamed.Log;
import unnamed.StreamFactory;

public class BalancerServlet extends HttpServlet {
	/**
	 * Static guard for initialize. It is set only after the strategy is built or found
	 * unconfigured, so a failed instantiation leaves it false and a later init tries again.
	 */
	private static boolean initialized = false;
	/**
	 * Stays null when the property is missing or empty. service then always answers null, and the
	 * append methods write "null strategy".
	 */
	private static BalancingStrategy balancingStrategy;
	private static StreamFactory streamFactory = StreamFactory.getInstance();
	/**
	 * The pattern admits ServerInstance and rejects any other class the stream checks against it.
	 */
	private static final ObjectInputFilter requestFilter =
			ObjectInputFilter.Config.createFilter(ServerInstance.class.getName() + ";!*");

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		initialize();
		BrokerServlet.setBalancerServlet(this);
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ServerInstance url = null;
		Object o;
		ObjectInput input;

		if (Log.isLoggable(Level.FINE)) {
			Log.log(Level.FINE, "URL Balancer service: requested a balanced url");
		}

		if (balancingStrategy != null) {
			o = null;
			try {
				input = streamFactory.createInputStream(request.getInputStream());
				// The filter can only be set when the factory returns a real ObjectInputStream;
				// other ObjectInput kinds are read without it.
				if (input instanceof ObjectInputStream)
					((ObjectInputStream) input).setObjectInputFilter(requestFilter);
				o = input.readObject();
				input.close();
				request = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (o != null && o.equals(Commands.BALANCE))
				url = balancingStrategy.nextUrl();

			o = null;
			input = null;
			request = null;
		}

		// A reply is written on every path, including no strategy and bad input, so the client
		// always gets exactly one object, possibly null.
		ObjectOutput output = streamFactory.createOutputStream(response.getOutputStream());
		output.writeObject(url);
		output.close();
		response = null;

		if (Log.isLoggable(Level.FINE)) {
			Log.log(Level.FINE, "URL Balancer service: provided a balanced url=" + url);
		}
	}

	public void appendLoadFactors(StringBuffer buf) {
		if (balancingStrategy == null) {
			buf.append("null strategy");
			return;
		}
		balancingStrategy.appendSummary(buf);
	}

	public void appendStrategyState(StringBuffer buf) {
		if (balancingStrategy == null) {
			buf.append("null strategy");
			return;
		}
		balancingStrategy.appendStatus(buf);
	}

	public void appendNextUrl(StringBuffer buf) {
		if (balancingStrategy == null) {
			buf.append("null strategy");
			return;
		}
		// Asks the strategy the same way service does, so the url shown is one that service could
		// have handed out.
		ServerInstance url = balancingStrategy.nextUrl();
		buf.append(url);
		url = null;
	}

	private synchronized void initialize() {
		if (initialized)
			return;

		String strategyClassName = Config.getInstance().getProperty("balancer.implclass");

		if (Log.isLoggable(Level.CONFIG)) {
			Log.log(Level.CONFIG, "BalancerStrategy=" + strategyClassName);
		}

		if (strategyClassName != null && strategyClassName.length() != 0) {

			if (Log.isLoggable(Level.FINE)) {
				Log.log(Level.FINE, "Initializing BalancerServlet...");
			}

			try {
				balancingStrategy = (BalancingStrategy) Class.forName(strategyClassName).newInstance();
			} catch (Exception e) {
				throw new RuntimeException("Unable to instantiate balancing strategy " + strategyClassName, e);
			}

		}
		initialized = true;
	}

}
