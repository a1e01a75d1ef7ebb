/*
 * Abstract base for strategies that rank mailboxes by load: each subclass supplies
 * computeOverallLoad, and fillAdmStatus prints a tab-aligned table of load counters after the
 * status text that admStatus in the base class has already written.
 */
package it.brilevik.trsp.load.server.stgy.impl;

import it.brilevik.trsp.load.server.stgy.BalancingStrategy;
import it.brilevik.trsp.load.server.stgy.LoadInfo;
import it.brilevik.trsp.pack.inst.PckString;

public abstract class MinLoadBalancer extends BalancingStrategy {
	
	/**
	 * Column titles and underline printed before any data row.
	 */
	private static final String HEADER = 
			"SERVER\tCLIENTS\tSENT MSGS\tPUSH MSGS\tOVERALL FACTOR\n" +
			"--------------- ------- --------------- --------------- ------- ";	
	
	private LoadInfo loadInfo;
	
	
	public MinLoadBalancer() {
		super();
	}
	
	protected synchronized void reset() {
	}
	
	protected PckString computeURL() {
		return null;
	}

	
	protected abstract long computeOverallLoad(LoadInfo info);
	
	
	public void fillAdmStatus(StringBuffer buf) {
	    buf.append("Load factors:\n");
		buf.append(HEADER).append("\n");
		
		if (loadInfo != null) {
		// Values under 8 characters get two tabs and longer ones get one, so a 5-digit count and a
		// 9-digit count both reach the next column.
		buf.append(loadInfo.getAddress()).append(loadInfo.getAddress().length() < 8 ? "\t\t" : "\t");
		buf.append(loadInfo.getConnectedClients()).append("\t");
		String str = String.valueOf(loadInfo.getSentMessages());
		buf.append(str).append(str.length() < 8 ? "\t\t" : "\t");
		str = String.valueOf(loadInfo.getPushedMessages());
		buf.append(str).append(str.length() < 8 ? "\t\t" : "\t");
		buf.append(computeOverallLoad(loadInfo));
		}
		
		if (urlStrings.size() == 0)
			return;
		
		buf.append("\n");
		for (int i=0; i<urlStrings.size(); i++) {
			
		}
	}
	
}
