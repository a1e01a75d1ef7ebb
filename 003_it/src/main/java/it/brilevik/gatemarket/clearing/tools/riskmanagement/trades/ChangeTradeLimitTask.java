/*
 * Applies the outcome of a change request on the event thread: a false status hands the dialog
 * back through updateSummary's error path and shows the error, a true one shows the executed
 * notice and closes the dialog.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import java.util.HashMap;

class ChangeTradeLimitTask implements Runnable {
	final boolean isSubmitError;
	final HashMap parms;
	final RiskTradesTool tool;
	
	ChangeTradeLimitTask(RiskTradesTool tool, boolean isSubmitError, HashMap parms){
		this.tool = tool;
		this.isSubmitError = isSubmitError;
		this.parms = parms;
	}
	
	@Override
	public void run() {
		if(!isSubmitError){
			tool.getFrame().updateSummary(parms, true, false);
		}else{
			tool.getFrame().showExecutedNoRefreshInfo();
			tool.getFrame().refreshView();
		}
	}
}
