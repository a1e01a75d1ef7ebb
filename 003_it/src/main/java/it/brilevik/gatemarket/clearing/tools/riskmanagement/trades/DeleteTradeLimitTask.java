/*
 * Applies the outcome of a delete request on the event thread: a false status goes to
 * updateGraph's error path, which shows the error, while a true one shows the executed notice and
 * closes the dialog.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import java.util.HashMap;

class DeleteTradeLimitTask implements Runnable {
	final boolean status;
	final HashMap parms;
	final RiskTradesTool tool;
	
	DeleteTradeLimitTask(RiskTradesTool tool, boolean status, HashMap parms){
		this.tool = tool;
		this.status = status;
		this.parms = parms;
	}
	
	@Override
	public void run() {
		if(!status){
			tool.getFrame().updateGraph(parms, true);
		}else{
			tool.getFrame().showExecutedNoRefreshInfo();
			tool.getFrame().refreshView();
		}
	}
}
