package it.brilevik.gatemarket.server.impl.net.server.servlet;

import it.brilevik.trsp.server.market.servlet.BrokerServlet;

public class TPServlet extends BrokerServlet {

	@Override
	protected Object getPropertiesKey() {
		return "TP";
	}
}
