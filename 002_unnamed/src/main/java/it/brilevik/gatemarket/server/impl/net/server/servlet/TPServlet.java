package it.brilevik.gatemarket.server.impl.net.server.servlet;

import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.trsp.server.market.servlet.BrokerServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class TPServlet extends BrokerServlet {

	/**
	 * The context server in the container reads the same start properties as the desk (gateway INI, setups,
	 * application id), from the file named by the init parameter start.properties.file.
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		StartProperties.importProperties(ResourceLoader.loadProperties(config.getInitParameter("start.properties.file")));
		super.init(config);
	}

	@Override
	protected Object getPropertiesKey() {
		return "TP";
	}
}
