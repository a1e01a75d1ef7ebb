/*
 * Keeps the care orders received from subscriptions in a map shared by every instance, whose
 * CareOrderMap keeps a parallel list sorted by comparator. subscribe sends, for each server and
 * user, an IDs request and a Status request built from the operator and member filters. Incoming
 * Notify.CareOrder.IDs data creates orders and Notify.CareOrder.Status data updates or removes
 * them. Each change goes to the registered listeners and is then published through
 * AbstractProposalRepository. The update paths and addListener all run while holding the listeners
 * list's lock, so a new listener's replay of existing orders cannot interleave with an update.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import unnamed.CareOrder;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import unnamed.UnitDelivery2;
import unnamed.Proposal;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import unnamed.InstrumentRegistry;
import unnamed.SessionChannel;

public class CareOrderRepository extends BaseRepository {
	protected List serverList;
	/**
	 * Static, so findCareOrder, removeCareOrder, getCareOrders and getCareOrderCount work without
	 * an instance; every constructor call replaces it, so they see the map of the repository
	 * constructed last.
	 */
	static protected Map mapOfCareOrders;
	/**
	 * The same list object is handed to CareOrderMap, which keeps it sorted and in step with the
	 * map; fireCareOrder and addListener read its size and indices.
	 */
	protected List listOfCareOrders;
	private List listeners;
	protected String typeOfRepository;
	protected List users = new ArrayList();

	public CareOrderRepository(
		String serviceId,
		String type,
		SessionChannel context,
		ToolIdentifier source) {
		super(serviceId, context, source);
		typeOfRepository = type;
		listOfCareOrders = new ArrayList();
		mapOfCareOrders = new CareOrderMap(this, listOfCareOrders);
		listeners = new ArrayList();
	}
	
	@Override
	public String getOperatorFilter() {
		String filter = service.getMemberName();
		// -1 means no functionality level is configured
		int functionalityLevelPRIVATE = -1;
		int functionalityLevelMARKET = -1;
		Integer level = 	InstrumentRegistry.getFunctionalityLevel(60);
		if(level != null){
			functionalityLevelPRIVATE = level.intValue();
		}
		level = 			InstrumentRegistry.getFunctionalityLevel(4170);
		if(level != null){
			functionalityLevelMARKET = level.intValue();
		}
		// The larger of the two levels decides: for example, 60 unset (-1) and 4170 returning
		// FUNCTIONALITY_LEVEL_ALL gives ALL, and the member name is replaced by "*"; both unset
		// leaves -1 and the member name is kept.
		int level1 = Math.max(functionalityLevelPRIVATE, functionalityLevelMARKET);
		if(level1 != -1){
			if(level1 == ToolInstance.FUNCTIONALITY_LEVEL_ALL){
				filter = "*";
			}
		}
		return filter;
	}
	
	/**
	 * Returns the user name, or "*" when the functionality level allows
	 * seeing the care orders of other users.
	 */
	@Override
	public String getMemberFilter() {
		String filter = service.getUserName();
		// -1 means no functionality level is configured
		int functionalityLevelPRIVATE = -1;
		int functionalityLevelMARKET = -1;
		Integer level2 = 	InstrumentRegistry.getFunctionalityLevel(60);
		if(level2 != null){
			functionalityLevelPRIVATE = level2.intValue();
		}
		level2 = 			InstrumentRegistry.getFunctionalityLevel(4170);
		if(level2 != null){
			functionalityLevelMARKET = level2.intValue();
		}
		// Unlike getOperatorFilter, MEMBER and SYSTEM_OBOM widen the filter here as well as ALL.
		int level3 = Math.max(functionalityLevelPRIVATE, functionalityLevelMARKET);
		if(level3 != -1){
			if(level3 == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER
			   || level3 == ToolInstance.FUNCTIONALITY_LEVEL_ALL
			   || level3 == ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM){
				filter = "*";
			}
		}
		return filter;
	}
	
	@Override
	public void subscribe(List serverList, List users) {
		// Users accumulate across calls while serverList is replaced, and each call subscribes
		// every listed server for all users gathered so far.
		this.users.addAll(users);
		this.serverList = serverList;
		for (Iterator i = this.serverList.iterator(); i.hasNext();) {
			String server = (String) i.next();
			subscribeServer(server);
		}
	}

	protected void subscribeServer(String server) {
		for (Iterator it = users.iterator(); it.hasNext();) {
			String user = (String) it.next();
			sendCareOrderRequest("Subscribe.CareOrder.IDs", server, user);

			// Only the Status request's delivery goes on to sendMonitorDelivery; it is null when
			// sendCareOrderRequest skipped this user.
			Delivery del =
				sendCareOrderRequest("Subscribe.CareOrder.Status", server, user);
			sendMonitorDelivery(del, "Subscribe.CareOrder.Status", user);
		}
	}

	protected Delivery sendCareOrderRequest(String reqType, String server, String user) {
		String filterUser = gmOperatorFilter;
		// With neither filter "*", the request is narrowed to this user. If either is "*", one
		// wide request is wanted, so it is sent only for the user equal to gmOperator, with
		// gmOperatorFilter as filter, and every other user gets null.
		if (!gmMemberFilter.equals("*") && !gmOperatorFilter.equals("*")) {
			filterUser = user;
		} else {
			if (!user.equals(gmOperator)) {
				return null;
			}
		}

		UnitDelivery2 q = buildCareOrderRequest(reqType, server, filterUser);
		// The request text is name/value pairs joined with the Constants separators, each pair
		// followed by FIELD_SEPARATOR.
		StringBuffer fields = new StringBuffer();
		fields.append("GMOperator").append(Constants.VALUE_SEPARATOR).append(gmOperator).append(Constants.FIELD_SEPARATOR);
		fields.append("GMOperatorFilter").append(Constants.VALUE_SEPARATOR).append(filterUser).append(
			Constants.FIELD_SEPARATOR);
		fields.append("RequestedMember").append(Constants.VALUE_SEPARATOR).append(gmMemberFilter).append(Constants.FIELD_SEPARATOR);

		List serverIds_1 = service.getServerIds(60);
		List serverIds_2 = service.getServerIds(4170);

		// Server ids from both lookups are merged through a HashSet, so a duplicate is sent once
		// and the order of ids is not kept; a null lookup is skipped.
		Set serverSet = new HashSet();
		if (serverIds_1 != null) {
			serverSet.addAll(serverIds_1);
		}
		if (serverIds_2 != null) {
			serverSet.addAll(serverIds_2);
		}
		List serverIds = new ArrayList();
		serverIds.addAll(serverSet);

		if (!serverIds.isEmpty()) {
			HeaderMouseHandler.appendServerIds(serverIds, fields);
		}
		String rText = fields.toString();
		// The message carries the request type, the field text and the subscribe mode, plus the
		// delivery from buildCareOrderRequest, which the caller also receives.
		SubscribeMessage msg =
			new SubscribeMessage(
				q.toolIdentifier,
				new String[] { reqType, rText, String.valueOf(Constants.SUBSCRIBE_MODE)});
		Delivery del = q.delivery;
		msg.setDelivery(del);
		listener.send(this, msg);
		return del;
	}

	private UnitDelivery2 buildCareOrderRequest(String reqType, String server, String filterUser) {
		ToolIdentifier uId = unit.copy();
		// OBJ_ID joins type, server and filter with a backslash, so each type/server/filter triple
		// gets its own id, for example Subscribe.CareOrder.IDs\S1\*.
		uId.setProperty("OBJ_ID", reqType + '\\' + server + '\\' + filterUser);
		uId.setProperty("Server", server);
		uId.setProperty("GMOperatorFilter", filterUser);

		Delivery del = new Delivery();
		del.setServerName(server);
		del.setServiceID("30");
		del.setMarketID(null);

		return new UnitDelivery2(uId, del);
	}

	protected void _onUnitStatusData(
		ToolIdentifier unit,
		Delivery del,
		String status,
		long unitStatus,
		ReceiveMessage message) {
		// Holding the listeners lock stops addListener or removeListener from changing the list
		// while notifyUnitStatus iterates it.
		synchronized (listeners) {
			if (listener.isLog(Level.INFO)) {
				listener.log(
					Level.INFO,
					"_onUnitStatusData. Unit: "
						+ unit
						+ " Delivery: "
						+ del
						+ " Status: "
						+ status
						+ " MsgID: "
						+ unitStatus);
			}
			notifyUnitStatus(unit, del, status, unitStatus, message);
		}
	}

	private void notifyUnitStatus(
		ToolIdentifier unit,
		Delivery delivery,
		String status,
		long unitStatus,
		ReceiveMessage message) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			RepositoryListener listener = (RepositoryListener) i.next();
			listener._onUnitStatusData(unit, delivery, status, unitStatus, message);
		}
	}

	protected void updateProposalIds(String data) {
		synchronized (listeners) {
			if (listener.isLog(Level.INFO)) {
				listener.log(Level.INFO, "New ProposalIDs: " + data);
			}
			Map params = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
			String proposalId = (String) params.get("CID");
			// A CID already in the map is ignored, so a repeated ID notification creates no second
			// order and fires nothing.
			if (containsCareOrder(proposalId)) {
				// care order already exists
				return;
			}
			String reference = (String) params.get("Proposal_Reference");
			if (reference == null || reference.length() == 0) {
				listener.log(
					Level.SEVERE,
					"Basictradingtool::updateProposalIDS. Field <"
						+ "Proposal_Reference"
						+ "> not found. Data "
						+ data
						+ ". Looking for field <"
						+ "ProposalReference"
						+ ">");
				// Falls back to the ProposalReference field; with neither field present no order
				// is created.
				reference = (String) params.get("ProposalReference");
				if (reference == null || reference.length() == 0) {
					listener.log(
						Level.SEVERE,
						"Basictradingtool::updateProposalIDS."
							+ "Field <"
							+ "ProposalReference"
							+ "> not found. Data "
							+ data);
					return;
				}
			}

			// createCareOrder stores the order in the map, which also inserts it into the sorted
			// list, before the reference field is set; type 4 is then fired for the new order.
			CareOrder order = createCareOrder(proposalId);
			order.setField("prxx", reference);
			fireCareOrder(4, order);
		}
	}

	protected void updateCareOrderStatus(String data) {
		synchronized (listeners) {
			if (listener.isLog(Level.INFO)) {
				listener.log(Level.INFO, "Care Order Status: " + data);
			}
			Map prms = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);

			String status = (String) prms.get("Status");

			String key = (String) prms.get("CID");
			if (key == null || key.length() == 0) {
				listener.log(Level.SEVERE, "updateStatus. CID NOT FOUND. Data: " + data);
				return;
			}

			CareOrder care = findCareOrder(key);
			if (care == null) {
				// Proposal object not found
				if (listener.isLog(Level.WARNING)) {
					listener.log(
						Level.WARNING,
						"updateStatus. Proposal==null. KEY: " + key + "Data: " + data);
				}
				return;
			}

			// A released (RL) status is applied only when its Server field matches the server the
			// order already holds; a missing or different server drops the whole update.
			if (status != null && status.equals("RL")) {
				listener.log(
					Level.WARNING, "updateStatus. Status is RELEASED -> check server. Data: " + data);
				String sF = (String) prms.get("Server");
				if (sF == null || sF.length() == 0) {
					listener.log(Level.SEVERE, "updateStatus. SERVER NOT FOUND. Data: " + data);
					return;
				}
				String sT = care.getServer();
				if (!sF.equals(sT)) {
					listener.log(
						Level.WARNING,
						"updateStatus. Servers don't match <"
							+ sF
							+ "> <"
							+ sT
							+ ">. Data: "
							+ data);
					return;
				}
			}

			//update existing proposal object
			if (status != null && status.equals("RL")) {
				// For RL the order's current fields are copied over the incoming ones, so for any
				// key in both the stored value wins; FSt and Server are then blanked.
				prms.putAll(care.getFields());
				prms.put("FSt", "");
				prms.put("Server", "");
			}
			care.update(prms);

			//get status field
			String oid = care.getStatus();
			// An empty status after the update means the order was changed but listeners are not
			// told.
			if (oid.length() == 0) {
				if (listener.isLog(Level.INFO)) {
					listener.log(
						Level.INFO,
						"Field Status is empty. Object proposal updated, exit without update tables. Data: "
							+ data);
				}
				return;
			}

			// remove the care order on status DS or HO
			if (oid.equals("DS") || oid.equals("HO")) {
				// DS or HO removes the order and its proposals before firing, so listeners get
				// type 5 for an order already gone from the map, with a list size that no longer
				// counts it.
				removeCareOrder(key);
			}

			fireCareOrder(5, care);
		}
	}

	private CareOrder createCareOrder(String key) {
		CareOrder care = new CareOrder(key);
		mapOfCareOrders.put(key, care);
		return care;
	}

	public boolean containsCareOrder(String key) {
		return mapOfCareOrders.containsKey(key);
	}

	public static CareOrder findCareOrder(String key) {
		return (CareOrder) mapOfCareOrders.get(key);
	}

	/**
	 * Removing through CareOrderMap also takes the order out of the sorted list; its proposals are
	 * then removed from AbstractProposalRepository and destroyed before the order itself.
	 */
	public static void removeCareOrder(String key) {
		CareOrder care = (CareOrder) mapOfCareOrders.remove(key);
		destroyCareOrder(care);
		care.destroy();
		care = null;
	}

	private static void destroyCareOrder(CareOrder care) {
		if (care == null) return;
		Collection prs = care.getProposals();
		for (Iterator i = prs.iterator(); i.hasNext();) {
			Proposal proposal = (Proposal) i.next();
			AbstractProposalRepository.removeProposal(proposal.getClientOrderID());
			proposal.destroy();
		}
		prs.clear();
	}

	public static ArrayList getCareOrders() {
		// Returns a copy of the sorted list, so callers can change it without touching the list
		// CareOrderMap keeps; the orders themselves are shared.
		ArrayList ret = new ArrayList();
		ret.addAll(((CareOrderMap) mapOfCareOrders).getCareOrderList());
		return ret;
	}

	@Override
	public void onUnitStatusData(ToolIdentifierStatusData message) {
		_onUnitStatusData(
			message.getUnit(),
			message.getDelivery(),
			message.getStatus(),
			message.getSendMessageID(),
			message);
	}

	@Override
	public void onSubscribeData(SubscribeMessageData message) {
		logMessage(message);
		String classname = message.getClassName();
		// Any other class name is only logged.
		if (classname.equals("Notify.CareOrder.IDs")) {
			updateProposalIds(message.getData());
		} else if (classname.equals("Notify.CareOrder.Status")) {
			updateCareOrderStatus(message.getData());
		}
	}

	@Override
	public void onSubscribeNotify(SubscribeMessageNotify message) {
		logMessage(message);
	}

	@Override
	public void addListener(RepositoryListener l) {
		synchronized (listeners) {
			// Replays each stored order as type 7 with its list index before adding the listener,
			// so it starts from the current contents; holding the lock keeps ID and status updates
			// from firing in between.
			for (int i = 0; i < listOfCareOrders.size(); i++) {
				CareOrder proposal = (CareOrder) listOfCareOrders.get(i);
				if (listener.isLog(Level.INFO)) {
					listener.log(
						Level.INFO,
						"Firing CarOrder. "
							+ proposal
							+ ", Type: "
							+ 7
							+ " RepositoryListener "
							+ l);
				}
				l.data(typeOfRepository, 7, proposal, i);
			}
			listeners.add(l);
		}
	}

	/**
	 * Wraps the current time in milliseconds in angle brackets, so 1234 becomes "<1234>".
	 */
	private String createTimestamp() {
		long ts = System.currentTimeMillis();
		return "<" + ts + '>';
	}

	@Override
	public void removeListener(RepositoryListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	public RepositoryListener[] getListeners() {
		return (RepositoryListener[]) listeners.toArray(new RepositoryListener[listeners.size()]);
	}

	/**
	 * Takes no lock itself; its callers in this class hold the listeners lock. Each listener gets
	 * the current list size as index, unlike addListener's per-order index, and the order is then
	 * published once through AbstractProposalRepository.
	 */
	protected void fireCareOrder(int type, CareOrder proposal) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			RepositoryListener l = (RepositoryListener) i.next();
			if (listener.isLog(Level.INFO)) {
				listener.log(
					Level.INFO,
					"Firing CarOrder. "
						+ proposal
						+ ", Type: "
						+ type
						+ " RepositoryListener "
						+ l);
			}
			l.data(typeOfRepository, type, proposal, listOfCareOrders.size());
			if (listener.isLog(Level.INFO)) {
				listener.log(
					Level.INFO,
					"Fired CarOrder. "
						+ proposal
						+ ", Type: "
						+ type
						+ " RepositoryListener "
						+ l);
			}
		}
		AbstractProposalRepository.publish(typeOfRepository, type, proposal);
	}

	static public int getCareOrderCount() {
		return mapOfCareOrders.size();
	}

}
