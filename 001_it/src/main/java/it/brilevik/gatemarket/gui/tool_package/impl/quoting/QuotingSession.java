package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import java.util.ArrayList;
import java.util.List;

import unnamed.MarketService;

/**
 * Keeps track of the market services a quoting tool has opened a quoting session on: a tool opens
 * its session when it is initialized and closes it when it is disposed.
 */
final class QuotingSession {

	/** The services with an open session, one entry per open call not yet closed. */
	private static final List OPEN = new ArrayList();

	private QuotingSession() {
	}

	/** Opens a quoting session on the service. */
	static synchronized void open(MarketService service) {
		OPEN.add(service);
	}

	/**
	 * Closes the session opened on the service; with all set, every session still open on it is
	 * closed.
	 */
	static synchronized void close(MarketService service, boolean all) {
		if (all) {
			while (OPEN.remove(service)) {
				// removes each open entry of the service
			}
		} else {
			OPEN.remove(service);
		}
	}

}
