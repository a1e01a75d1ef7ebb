package it.brilevik.gatemarket.gui.tool_package.impl.news;

import java.util.logging.Level;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Shows the outcome of the news subscription in the frame's status bar; a refused subscription
 * locks the status bar with the server's text and is logged.
 */
class SubscribeNotifyTask implements Runnable {
	final NewsTool tool;
	final boolean outcome;
	final String errorMessage;
	final ToolIdentifier unit;
	SubscribeNotifyTask(NewsTool nt, boolean outcome, String errorMessage, ToolIdentifier unit){
		this.tool = nt;
		this.outcome = outcome;
		this.errorMessage = errorMessage;
		this.unit = unit;
	}
	@Override
	public void run(){
		if (tool.ntf == null) return;
		if (outcome) {
			tool.ntf.setStatusBarText("");
		} else {
			tool.ntf.setStatusBarLocked(true, errorMessage);
			if (tool.isLog(Level.SEVERE)) {
				tool.logNews(Level.SEVERE, "error on News subscribe notify "
						+ "[result=<" + outcome + "> specification=<" + errorMessage + "> unit=<" + unit + ">]");
			}
		}
	}
}
