package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import unnamed.Constants;

/**
 * The servers of the post-trade transparency service (ServerList, comma separated): with the
 * last row, the tool builds its model and subscribes each server's member status; the startup
 * request is then answered.
 */
class MarketTables implements Runnable {

	private static final List servers = new ArrayList();

	private final TradeReportingTool tool;
	private final boolean result;
	private final String data;
	private final boolean last;

	MarketTables(TradeReportingTool tool, boolean result, String data, boolean last) {
		this.tool = tool;
		this.result = result;
		this.data = data;
		this.last = last;
	}

	public void run() {
		if (result && data != null) {
			Properties p = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
			String list = p.getProperty("ServerList");
			if (list != null) {
				String[] names = list.split(",");
				for (int i = 0; i < names.length; i++)
					if (names[i].trim().length() > 0 && !servers.contains(names[i].trim()))
						servers.add(names[i].trim());
			}
		}
		if (last) {
			tool.initTableModel(new ArrayList(servers));
			servers.clear();
			tool.onStartupResponse();
		}
	}
}
