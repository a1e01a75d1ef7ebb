package it.brilevik.trsp.support;

import it.brilevik.trsp.conf.market.HttpTrspServer;
import it.brilevik.trsp.server.InitPropertiesServlet;
import it.brilevik.trsp.server.market.servlet.BrokerServlet;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * A servlet container on loopback hosting the transport's servlets as a web application does:
 * InitPropertiesServlet loads the settings of the application key, then the broker servlet reads them.
 */
public class TrspTestServer {

	public static final String KEY = "test";

	private static String url;

	/**
	 * @return the url of the broker servlet, the server being started on first call
	 */
	public static synchronized String url() throws Exception {
		if (url == null) {
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			ServletContextHandler context = new ServletContextHandler();
			context.setContextPath("/trsp");
			ServletHolder init = new ServletHolder(new InitPropertiesServlet());
			init.setInitParameter("applicationId", KEY);
			init.setInitParameter("keepAliveTimer", "1000");
			init.setInitParameter("trsp.ConfGeneratorFactory.implClass", HttpTrspServer.class.getName());
			init.setInitOrder(1);
			context.addServlet(init, "/init");
			ServletHolder broker = new ServletHolder(new BrokerServlet() {
				protected Object getPropertiesKey() {
					return KEY;
				}
			});
			broker.setInitOrder(2);
			context.addServlet(broker, "/servlet/BrokerServlet");
			server.setHandler(context);
			server.start();
			url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/trsp/servlet/BrokerServlet";
		}
		return url;
	}
}
