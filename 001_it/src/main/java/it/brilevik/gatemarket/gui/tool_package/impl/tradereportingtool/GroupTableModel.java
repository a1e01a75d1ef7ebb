package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.TradeFileLoader;
import it.brilevik.gatemarket.util.Market;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Trade Reporting > Load From File: picks a file and its market, reads it, and opens it in a file
 * frame, with the servers that take each market's reports (those of the tool's active
 * subscriptions).
 */
class GroupTableModel implements ActionListener {

	private final TradeReportingTool tool;

	private final List markets;

	GroupTableModel(TradeReportingTool tool, List markets) {
		this.tool = tool;
		this.markets = markets;
	}

	public void actionPerformed(ActionEvent e) {
		Market[] market = new Market[1];
		File[] file = new File[1];
		String[] fieldSeparator = new String[1];
		String[] textSeparator = new String[1];
		Map sheets = TradeFileLoader.loadFile(null, markets, tool.getToolUnit(), market, new HashMap(), file,
				fieldSeparator, textSeparator);
		if (sheets == null)
			return;
		Map servers = new HashMap();
		synchronized (TradeReportingTool.mapOfActivityStatus) {
			for (Iterator i = TradeReportingTool.mapOfActivityStatus.values().iterator(); i.hasNext();) {
				EnterKeyListener subscription = (EnterKeyListener) i.next();
				servers.put(subscription.mkt, subscription.ain);
			}
		}
		tool.openFileLoadFrame(market[0], file[0], fieldSeparator[0], textSeparator[0], servers);
	}
}
