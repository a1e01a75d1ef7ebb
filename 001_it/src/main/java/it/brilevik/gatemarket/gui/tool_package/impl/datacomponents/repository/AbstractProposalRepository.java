package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Proposal;

/**
 * The proposals of the desk, kept by their client order id: every repository of the trading
 * services puts the proposals it receives here, and the tools find them by key.
 */
public abstract class AbstractProposalRepository {

	private static final Map proposals = Collections.synchronizedMap(new LinkedHashMap());

	public static Proposal findProposal(String key) {
		return key == null ? null : (Proposal) proposals.get(key);
	}

	public static void removeProposal(String key) {
		proposals.remove(key);
	}

	/** The proposals held, in the order they came. */
	public static List getAllProposals() {
		synchronized (proposals) {
			return new ArrayList(proposals.values());
		}
	}
}
