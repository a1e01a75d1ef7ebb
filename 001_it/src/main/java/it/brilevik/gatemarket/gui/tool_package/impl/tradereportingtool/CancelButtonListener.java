package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.TradeReportingCommonWindow;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Properties;

import unnamed.Constants;

/**
 * A row of the tool's subscriptions: a server's member status (subscribes or drops that server's
 * trades), or an OTC trade, active or inactive, which goes into the reporting windows' model and
 * may raise an alert.
 */
class CancelButtonListener implements Runnable {

	private final TradeReportingTool tool;
	private final boolean success;
	private final String className;
	private final String data;

	CancelButtonListener(TradeReportingTool tool, boolean success, String className, String data,
			ToolIdentifier unit, Delivery delivery, String spec) {
		this.tool = tool;
		this.success = success;
		this.className = className;
		this.data = data;
	}

	public void run() {
		if (!success || data == null)
			return;
		Properties info = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
		if (TradeReportingTool.NOTIFY_SERVICE_MEMBER_STATUS.equals(className)) {
			tool.handleServerStatus(info);
		} else if (TradeReportingTool.NOTIFY_SUBSCRIBE_OTC_TRADE.equals(className)
				|| TradeReportingTool.NOTIFY_INACTIVE_TRADES.equals(className)) {
			if (tool.model != null)
				TradeReportingCommonWindow.setData(info, tool.model);
			TradeReportingTool.showDischargeAlert(info);
		}
	}
}
