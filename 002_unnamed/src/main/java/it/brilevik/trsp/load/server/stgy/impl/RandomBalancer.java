/*
 * Picks a server uniformly at random from the inherited servers list. It remembers the chosen
 * index and time so appendDetails can report the last pick.
 */
package it.brilevik.trsp.load.server.stgy.impl;

import it.brilevik.trsp.pack.inst.ServerInstance;

import java.util.Date;
import java.util.Random;

import unnamed.BalancingStrategy;

public class RandomBalancer extends BalancingStrategy {
	/**
	 * -1 means nothing has been handed out since construction or reset.
	 */
	private int lastIndex = -1;
	private long lastProvidedTime;
	private Random randomizer = new Random();

	@Override
	protected synchronized void reset() {
		lastIndex = -1;
		lastProvidedTime = System.currentTimeMillis();
	}

	@Override
	protected synchronized ServerInstance selectUrl() {
		// nextInt(size) gives a value from 0 to size-1 and throws IllegalArgumentException when
		// the list is empty.
		lastIndex = randomizer.nextInt(servers.size());
		lastProvidedTime = System.currentTimeMillis();
		return (ServerInstance) servers.get(lastIndex);
	}

	@Override
	public void appendDetails(StringBuffer buf) {
		buf.append("Last provided:\t\t");
		if (lastIndex == -1)
			buf.append("none");
		else
			buf.append(lastIndex).append(" at ").append(simpleDateFormat.format(new Date(lastProvidedTime)));
	}
}
