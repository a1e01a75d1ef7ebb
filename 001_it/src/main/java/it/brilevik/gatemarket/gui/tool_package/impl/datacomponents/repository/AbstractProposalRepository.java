package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.logging.Level;
import unnamed.NumberParser;
import unnamed.Proposal;
import unnamed.SessionChannel;

/**
 * The proposals of the desk, kept by their client order id: every repository of the trading
 * services puts the proposals it receives here, and the tools find them by key. A repository of
 * one family of proposals (the basket proposals, ...) subscribes to their ids, status and history
 * for each user in scope, keeps them here and tells the listeners of its data set.
 */
public abstract class AbstractProposalRepository extends BaseRepository {

	/** Kinds of change the listeners are told of: a new proposal, an update of one. */
	public static final int NEW = 0;
	public static final int UPDATE = 1;

	/** The repository data set whose listeners are told of the proposals. */
	public static final String PROPOSALS = "proposals";

	protected static final Map mapOfProposals = Collections.synchronizedMap(new LinkedHashMap());
	protected static final Map listeners = new HashMap();

	/** The data set this repository's listeners hear of (e.g. baskettradingproposals). */
	protected final String repositoryName;

	/** The users in the operator's scope, whose proposals are subscribed. */
	protected List users = new ArrayList();

	protected List serverList;

	public AbstractProposalRepository(String name, String repositoryName, SessionChannel context, ToolIdentifier unit) {
		super(name, context, unit);
		this.repositoryName = repositoryName;
	}

	/** Subscribes, for the member in scope, each user's proposal ids, status and history. */
	protected abstract void subscribeAll(String member);

	/** Sends one subscription of the family for the member and user; the server it went to, or null. */
	protected abstract Delivery sendSubscription(String data, String member, String operator);

	protected abstract void updateProposalIds(String data);

	protected abstract void updateProposalStatus(String data);

	protected abstract void updateProposalHistory(String data);

	protected abstract Proposal createProposal(String bid, String pid, String reference, String server, String userObj);

	@Override
	public void subscribe(List serverList, List users) {
		this.users.addAll(users);
		this.serverList = serverList;
		subscribeAll(gmMemberFilter);
	}

	@Override
	public void addListener(RepositoryListener l) {
		addListener(repositoryName, l);
	}

	@Override
	public void removeListener(RepositoryListener l) {
		synchronized (listeners) {
			List list = (List) listeners.get(repositoryName);
			if (list != null) {
				list.remove(l);
			}
		}
	}

	protected boolean containsProposal(String key) {
		return key != null && mapOfProposals.containsKey(key);
	}

	/** Tells the listeners of this repository's data set of a proposal (0 new, 1 status, 2 history). */
	protected void fireProposal(int type, Proposal proposal) {
		publish(repositoryName, type, proposal);
	}

	/** A history row takes the proposal's fields that the notification does not carry. */
	protected void applyHistoryFields(Map row, Proposal proposal, String pid) {
		Map fields = proposal.getOrderData();
		for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (!row.containsKey(key)) {
				row.put(key, fields.get(key));
			}
		}
		row.put("PID", pid);
	}

	/** A status change of a unit (a server's connection) goes to the listeners of the data set. */
	protected void _onUnitStatusData(ToolIdentifier unit, Delivery server, String status, long errorCode,
			ReceiveMessage message) {
		if (listener.isLog(Level.INFO)) {
			listener.log(Level.INFO, "_onUnitStatusData. Unit: " + unit + " Delivery: " + server + " Status: " + status);
		}
		List list = listenersOf(repositoryName);
		for (int i = 0; i < list.size(); i++) {
			((RepositoryListener) list.get(i))._onUnitStatusData(unit, server, status, errorCode, message);
		}
	}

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
			mapOfProposals.put(proposal.getClientOrderID(), proposal);
			publish(NEW, proposal);
		}
		publish(UPDATE, proposal);
	}

	/**
	 * A proposal status row of the trading service: the proposal of its client order id (its PID when it has
	 * none) is made or updated here and the listeners told; null when the row names neither.
	 */
	public static Proposal receiveProposalStatus(Map fields) {
		String pid = (String) fields.get("PID");
		String key = (String) fields.get("ClOrdID");
		if (key == null || key.length() == 0) {
			key = pid;
		}
		if (key == null || key.length() == 0) {
			return null;
		}
		Proposal proposal = findProposal(key);
		boolean isNew = proposal == null;
		if (isNew) {
			proposal = new Proposal(pid, key, key, (String) fields.get("ExtPID"));
		}
		proposal.updateFromMap(fields);
		receiveProposal(proposal, isNew);
		return proposal;
	}

	private static void publish(int type, Proposal proposal) {
		publish(PROPOSALS, type, proposal);
	}

	static void publish(String field, int type, Object value) {
		List list = listenersOf(field);
		for (int i = 0; i < list.size(); i++) {
			((RepositoryListener) list.get(i)).data(field, type, value, mapOfProposals.size());
		}
	}

	static List listenersOf(String field) {
		synchronized (listeners) {
			List held = (List) listeners.get(field);
			return held == null ? new ArrayList() : new ArrayList(held);
		}
	}

	public static Proposal findProposal(String key) {
		return key == null ? null : (Proposal) mapOfProposals.get(key);
	}

	public static void removeProposal(String key) {
		mapOfProposals.remove(key);
	}

	/** The proposals held, in the order they came. */
	public static List getAllProposals() {
		synchronized (mapOfProposals) {
			return new ArrayList(mapOfProposals.values());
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
