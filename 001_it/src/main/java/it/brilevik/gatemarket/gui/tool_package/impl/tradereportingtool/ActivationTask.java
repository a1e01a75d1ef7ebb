package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.TradeReportingWindow;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimerTask;

/**
 * At the scheduled time, activates every row of the reporting windows' shared model (through the
 * first open reporting window, which sends the requests). With no window open nothing is sent.
 */
class ActivationTask extends TimerTask {

	private final TradeReportingTool tool;

	ActivationTask(TradeReportingTool tool) {
		this.tool = tool;
	}

	public void run() {
		GuiConstants.runOnEdt(new Runnable() {
			public void run() {
				for (Iterator i = new ArrayList(tool.mapOfToolFrame.values()).iterator(); i.hasNext();) {
					Object frame = i.next();
					if (frame instanceof TradeReportingWindow) {
						((TradeReportingWindow) frame).applyActivation(false, "Y", true);
						return;
					}
				}
			}
		});
	}
}
