package it.brilevik.trsp.load.server.stgy.impl;

import unnamed.ServerStats;

public class MinLoadBalancerMinClients extends MinLoadBalancer {
	/**
	 * The load is computed as the number of sent messages plus the number of push messages
	 */
	@Override
	protected long computeLoad(ServerStats statable) {
		return statable.getSentMessageCount() + statable.getPushMessageCount();
	}
}
