/*
 * Picks a configured mailbox URL uniformly at random on each request, and records the chosen index
 * and time so fillAdmStatus can report the last choice.
 */
package it.brilevik.trsp.load.server.stgy.impl;

import it.brilevik.trsp.load.server.stgy.BalancingStrategy;
import it.brilevik.trsp.pack.inst.PckString;

import java.util.Date;
import java.util.Random;

public class RandomBalancer extends BalancingStrategy {
	
	private int lastIndex;
	private long lastIndexTime;
	private Random random;
	
	
	public RandomBalancer() {
		super();
		lastIndex = -1;
		random = new Random();
	}

	
	protected synchronized void reset() {
		lastIndex = -1;
		lastIndexTime = System.currentTimeMillis();
	}
	

	protected synchronized PckString computeURL() {
		// getURL only calls here with a non-empty list, which nextInt needs because it throws for
		// a bound of zero.
		lastIndex = random.nextInt(urlStrings.size());
		lastIndexTime = System.currentTimeMillis(); 
		return (PckString) urlStrings.get(lastIndex); 
	}

	
	public void fillAdmStatus(StringBuffer buf) {
		buf.append("Last provided:\t\t");
		if (lastIndex == -1)
			buf.append("none");
		else 
			buf.append(lastIndex).append(" at ").append(simpleDateFormat.format(new Date(lastIndexTime)));
	}
	
}
