package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import unnamed.NumberParser;
import unnamed.Proposal;

/**
 * The proposals of the desk, kept by their client order id: every repository of the trading
 * services puts the proposals it receives here, and the tools find them by key.
 */
public abstract class AbstractProposalRepository {

	/** Kinds of change the listeners are told of: a new proposal, an update of one. */
	public static final int NEW = 0;
	public static final int UPDATE = 1;

	/** The repository data set whose listeners are told of the proposals. */
	public static final String PROPOSALS = "proposals";

	private static final Map proposals = Collections.synchronizedMap(new LinkedHashMap());
	private static final Map listeners = new HashMap();

	/** The listener is told of each change of the data set (proposals, triggers, ...). */
	public static void addListener(String field, RepositoryListener listener) {
		synchronized (listeners) {
			List list = (List) listeners.get(field);
			if (list == null) {
				list = new ArrayList();
				listeners.put(field, list);
			}
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public static void removeListener(String field, RepositoryListener listener) {
		synchronized (listeners) {
			List list = (List) listeners.get(field);
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	/**
	 * A proposal received from the trading service: a new one is kept under its client order id;
	 * the listeners of the proposals are told (NEW, then UPDATE, for a new one).
	 */
	public static void receiveProposal(Proposal proposal, boolean isNew) {
		if (isNew) {
			proposals.put(proposal.getClientOrderID(), proposal);
			publish(NEW, proposal);
		}
		publish(UPDATE, proposal);
	}

	private static void publish(int type, Proposal proposal) {
		List list;
		synchronized (listeners) {
			List held = (List) listeners.get(PROPOSALS);
			list = held == null ? new ArrayList() : new ArrayList(held);
		}
		for (int i = 0; i < list.size(); i++) {
			((RepositoryListener) list.get(i)).data(PROPOSALS, type, proposal, proposals.size());
		}
	}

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

	/** The proposal of the given PID, or null. */
	public static Proposal findByPid(String pid) {
		if (pid == null) return null;
		List all = getAllProposals();
		for (int i = 0; i < all.size(); i++) {
			Proposal p = (Proposal) all.get(i);
			if (pid.equals(p.getPID())) return p;
		}
		return null;
	}

	/** The proposal whose market order id is the given one, on the given instrument, or null. */
	public static Proposal findByOrderId(String orderId, Instrument instrument) {
		List all = getAllProposals();
		for (int i = 0; i < all.size(); i++) {
			Proposal p = (Proposal) all.get(i);
			if (orderId.equals(p.getMarketOrderId()) && instrument.equals(p.getInstrument())) return p;
		}
		return null;
	}

	/** The proposals held of the instrument of the market at the price. */
	public static List findByPrice(String market, String instrumentID, double price) {
		List result = new ArrayList();
		for (Iterator it = getAllProposals().iterator(); it.hasNext();) {
			Proposal proposal = (Proposal) it.next();
			Instrument instrument = proposal.getInstrument();
			String orderPrice = proposal.getPrice();
			if (market != null && market.equals(proposal.getMarket()) && instrument != null
					&& instrumentID != null && instrumentID.equals(instrument.getProperty("InstrumentID"))
					&& orderPrice != null && orderPrice.length() > 0 && NumberParser.toDouble(orderPrice) == price) {
				result.add(proposal);
			}
		}
		return result;
	}
}
