/*
 * The load figure is sent plus pushed messages, e.g. 120 sent and 30 pushed give 150; connected
 * clients are not counted.
 */
package it.brilevik.trsp.load.server.stgy.impl;

import it.brilevik.trsp.load.server.stgy.LoadInfo;

public class MinLoadBalancerMinClients extends MinLoadBalancer {
	
	public MinLoadBalancerMinClients() {
		super();
	}
	
	
	protected long computeOverallLoad(LoadInfo info) {
		return info.getSentMessages() + info.getPushedMessages();
	}
	
}
