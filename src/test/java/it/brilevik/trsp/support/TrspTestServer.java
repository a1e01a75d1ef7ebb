package it.brilevik.trsp.support;

import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.conf.market.HttpTrspServer;
import it.brilevik.trsp.server.market.servlet.BrokerServlet;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * A servlet container on loopback hosting the broker servlet, which reads the settings of its application key.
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
			TrspProperties properties = TrspPropertiesManager.createTrspProperties(KEY);
			properties.addProperty("keepAliveTimer", "1000");
			properties.addProperty("trsp.ConfGeneratorFactory.implClass", HttpTrspServer.class.getName());
			ServletContextHandler context = new ServletContextHandler();
			context.setContextPath("/trsp");
			ServletHolder broker = new ServletHolder(new BrokerServlet() {
				protected Object getPropertiesKey() {
					return KEY;
				}
			});
			broker.setInitOrder(1);
			context.addServlet(broker, "/servlet/BrokerServlet");
			server.setHandler(context);
			server.start();
			url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/trsp/servlet/BrokerServlet";
		}
		return url;
	}
}
