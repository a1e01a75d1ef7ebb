/*
 * Applies the outcome of a new limit submission on the event thread: a false status goes to
 * refreshTable's error path, which shows the error, while a true one shows the executed notice and
 * closes the dialog.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import java.util.HashMap;

class SubmitTradeLimitTask implements Runnable {
	final boolean status;
	final HashMap resultParms;
	final RiskTradesTool tool;
	
	SubmitTradeLimitTask(RiskTradesTool tool, boolean status, HashMap resultParms){
		this.tool = tool;
		this.status = status;
		this.resultParms = resultParms;
	}
	
	@Override
	public void run() {
		if(!status){
			tool.getFrame().refreshTable(resultParms, true);
		}else{
			tool.getFrame().showExecutedNoRefreshInfo();
			tool.getFrame().refreshView();
		}
	}
}
