/*
 * Hands out configured mailbox URLs in cyclic order, keeping the last index and time for
 * fillAdmStatus; -1 means none has been given since start or reset.
 */
package it.brilevik.trsp.load.server.stgy.impl;

import it.brilevik.trsp.load.server.stgy.BalancingStrategy;
import it.brilevik.trsp.pack.inst.PckString;

import java.util.Date;

public class RoundRobinBalancer extends BalancingStrategy {

	private int urlIndex;
	private long lastIndexTime;

	public RoundRobinBalancer() {
		super();
		urlIndex = -1;
	}
	

	protected synchronized void reset() {
		urlIndex = -1;
		lastIndexTime = System.currentTimeMillis();
	}
	

	protected synchronized PckString computeURL() {
		// Starting from -1, the first call gives index 0; with three URLs, successive calls give
		// 0, 1, 2, 0.
		if (urlIndex == urlStrings.size() - 1)
			urlIndex = 0;
		else
			urlIndex++;
		lastIndexTime = System.currentTimeMillis(); 
		
		return (PckString) urlStrings.get(urlIndex); 
	}

	
	public void fillAdmStatus(StringBuffer buf) {
		buf.append("Last provided:\t\t");
		if (urlIndex == -1)
			buf.append("none");
		else 
			buf.append(urlIndex).append(" at ").append(simpleDateFormat.format(new Date(lastIndexTime)));
	}
	
}
