/*
 * Base for strategies that rate servers by a load number each subclass computes from ServerStats.
 * appendDetails prints a tab-aligned table under a fixed header, with a row for the held server
 * whose last column is that computed load.
 */
package it.brilevik.trsp.load.server.stgy.impl;

import it.brilevik.trsp.pack.inst.ServerInstance;

import unnamed.BalancingStrategy;
import unnamed.ServerStats;

abstract public class MinLoadBalancer extends BalancingStrategy {
	private ServerStats server;

	@Override
	protected synchronized void reset() {
	}

	@Override
	protected ServerInstance selectUrl() {
		return null;
	}

	/**
	 * Both shown subclasses return the sent message count plus the push message count.
	 */
	protected abstract long computeLoad(ServerStats statable);

	private static final String header = new StringBuffer().append("SERVER").append("\t").append("CLIENTS").append("\t")
			.append("SENT MSGS").append("\t").append("PUSH MSGS").append("\t").append("OVERALL FACTOR").append("\n")
			.append("--------------- ------- --------------- --------------- ------- ").toString();

	@Override
	public void appendDetails(StringBuffer buf) {
		buf.append("Load factors:\n").append(header).append("\n");
		if (server != null) {
		buf.append(server.getAddress());
		// Pads columns with two tabs when the text is under 8 characters and one otherwise: a sent
		// count of 1234 gets two tabs, 123456789 gets one.
		buf.append(server.getAddress().length() < 8 ? "\t\t" : "\t");
		buf.append(server.getClientCount());
		buf.append("\t");
		String s = String.valueOf(server.getSentMessageCount());
		buf.append(s);
		buf.append(s.length() < 8 ? "\t\t" : "\t");
		s = String.valueOf(server.getPushMessageCount());
		buf.append(s);
		buf.append(s.length() < 8 ? "\t\t" : "\t");
		buf.append(computeLoad(server));
		}
		if (servers.size() == 0)
			return;
		buf.append("\n");
		for (int i = 0; i < servers.size(); i++) {
		}
	}
}
