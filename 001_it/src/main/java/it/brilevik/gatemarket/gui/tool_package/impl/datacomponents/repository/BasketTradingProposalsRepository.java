/*
 * Subscribes each user in the scope to three basket proposal feeds (IDs, status and history) and
 * turns the resulting notifications into Proposal objects held in mapOfProposals. Incoming data is
 * a field string parsed into a map. Each update runs while holding the listeners lock, refreshes
 * the basket's ProposalBook when one exists, and ends with fireProposal using kind 0 for IDs, 1
 * for status and 2 for history. Status and history only act on proposals that an earlier ID
 * notification created, so a proposal must be created before its status or history can be applied.
 * The member and operator filters depend on the functionality level of tool 340.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import unnamed.InstrumentRegistry;
import unnamed.Proposal;
import unnamed.ProposalAuditLogger;
import unnamed.ProposalBook;
import unnamed.ProposalMonitorLog;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import unnamed.TradingNotifier;
import unnamed.UnitDelivery2;
import unnamed.SessionChannel;

/**
 *  Per ogni cesto regolamentare si ha un cesto di proposte
 * 
 */
public class BasketTradingProposalsRepository extends AbstractProposalRepository {
	/**
	 * The Subscribe class names are sent to the server, while the Notify names below are compared
	 * with incoming class names in onSubscribeData.
	 */
	public static final String SUBSCRIBE_BASKET_TRADING_PROPOSALIDs = "Subscribe.TS.BasketProposalIDs";
	public static final String SUBSCRIBE_BASKET_TRADING_PROPOSAL_STATUS = "Subscribe.TS.BasketProposalStatus";
	public static final String SUBSCRIBE_BASKET_TRADING_PROPOSAL_HISTORY = "Subscribe.TS.BasketProposalHistory";
	public static final String NOTIFY_BASKET_TRADING_PROPOSALIDs = "Notify.TS.BasketProposalIDs";
	public static final String NOTIFY_BASKET_TRADING_PROPOSAL_STATUS = "Notify.TS.BasketProposalStatus";
	public static final String NOTIFY_BASKET_TRADING_PROPOSAL_HISTORY = "Notify.TS.BasketProposalHistory";
	/**
	 * Only updateProposalIds reads the basket id through this key; the status and history updates
	 * look up the literal "BID".
	 */
	public static final String K_BID = "BID";
	
	/**
	 * The viewContext parameter is passed to the superclass in the position of the constructor's
	 * SessionChannel.
	 */
	public BasketTradingProposalsRepository(String name, ToolIdentifier unit,
			SessionChannel viewContext) {
		// The type string passed here is the one used for the non-basket-specific constructor
		// below.
		super(name, "baskettradingproposals", viewContext, unit);
	}

	/** A repository of the basket family whose listeners hear of the data set named type. */
	protected BasketTradingProposalsRepository(String name, String type, SessionChannel viewContext, ToolIdentifier unit) {
		super(name, type, viewContext, unit);
	}
	
	
	/**
	 * For every operator, the subscriptions go out in the order IDs, status, history, all with the
	 * same member.
	 */
	@Override
	protected void subscribeAll(final String member) {
		for (final Iterator iterator = users.iterator(); iterator.hasNext();) {
			final String operator = (String) iterator.next();
			subscribeProposalIds(member, operator);
			subscribeProposalStatus(member, operator);
			subscribeProposalHistory(member, operator);
 		}
	}

	
    
	protected void subscribeProposalIds(final String member, final String operator) {
		sendSubscription(SUBSCRIBE_BASKET_TRADING_PROPOSALIDs, member, operator);
	}
	
	/**
	 * When either filter is "*", only the GM operator's own turn sends anything, and it sends with
	 * the configured operator filter; every other operator gets null back. Otherwise the operator
	 * becomes the filter. Example: with member filter "*" and users [gmOperator, X], one wildcard
	 * subscription is sent and X returns null.
	 */
	@Override
	protected Delivery sendSubscription(final String data, final String mm, final String operator) { 
		
		String operatorFilter=gmOperatorFilter;
		if (gmMemberFilter.equals("*") || gmOperatorFilter.equals("*")){
			if (!operator.equals(gmOperator)) {
				return null;
			}
		} else {
			operatorFilter = operator;
		}
	    
		final UnitDelivery2 serverDelivery = 
			buildRequest(data, mm, operatorFilter);
		// Each field is written as key, KEY_VALUE_SEPARATOR, value, then FIELD_SEPARATOR, which is
		// the same layout that PropertyParser splits on the way back.
		final StringBuffer buffer = new StringBuffer()
			.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR)
			.append(gmOperator).append(Constants.FIELD_SEPARATOR)
			.append("GMOperatorFilter").append(Constants.KEY_VALUE_SEPARATOR)
			.append(operatorFilter).append(Constants.FIELD_SEPARATOR);
		
		// The history feed asks the server to send only the last row.
		if (data.equals(SUBSCRIBE_BASKET_TRADING_PROPOSAL_HISTORY)) {
			buffer.append("SendLastRowOnly").append(Constants.KEY_VALUE_SEPARATOR)
			.append('Y').append(Constants.FIELD_SEPARATOR);
		}
		buffer.append("RequestedMember").append(Constants.KEY_VALUE_SEPARATOR)
		.append(gmMemberFilter).append(Constants.FIELD_SEPARATOR);
		final String gs = buffer.toString();
		// The message carries the class name, the field string and the subscribe flag, and it is
		// given the delivery from buildRequest, which is also returned to the caller.
		final SubscribeMessage msg = new SubscribeMessage(
				serverDelivery.toolIdentifier,
				new String[] { data, gs, String.valueOf(Constants.SUBSCRIBE_FLAG) });
		final Delivery server = serverDelivery.delivery;
		msg.setDelivery(server);
		listener.send(this, msg);
		return server;
	}
	
	/**
	 * Unlike the IDs and history subscriptions, a status subscription also registers a monitor
	 * delivery for the server it returns.
	 */
	protected synchronized void subscribeProposalStatus(final String member, 
			final String operator) {
		final Delivery server = sendSubscription(
				SUBSCRIBE_BASKET_TRADING_PROPOSAL_STATUS, member, operator);
		sendMonitorDelivery(server, SUBSCRIBE_BASKET_TRADING_PROPOSAL_STATUS, operator);
	}
	
	protected void subscribeProposalHistory(final String member, 
			final String operator) {
		sendSubscription(
				SUBSCRIBE_BASKET_TRADING_PROPOSAL_HISTORY, member, operator);
	}


	@Override
	public void onUnitStatusData(final ToolIdentifierStatusData message) {
		// The send message ID goes into the long errorCode slot of _onUnitStatusData, and the
		// whole message is passed along as the last argument.
		_onUnitStatusData(message.getUnit(), message.getDelivery(),
				message.getStatus(), message.getSendMessageID(), message);
	}
	
	@Override
	public void onSubscribeData(final SubscribeMessageData notification) {
		// Class names other than the three Notify names are only logged.
		logMessage(notification);
		
		final String className = notification.getClassName();
	    if (className.equals(NOTIFY_BASKET_TRADING_PROPOSALIDs)) {
	    	updateProposalIds(notification.getData());
		} else if (className.equals(NOTIFY_BASKET_TRADING_PROPOSAL_STATUS)) {
	    	updateProposalStatus(notification.getData());
		} else if (className.equals(NOTIFY_BASKET_TRADING_PROPOSAL_HISTORY)) {
			updateProposalHistory(notification.getData());
		}
	    
	}

	@Override
	protected void updateProposalIds(final String data) {
		// The listeners lock keeps this update from interleaving with the status and history
		// updates, and with the notifications they fire.
		synchronized(listeners) {
			if (listener.isLog(Level.INFO)) {
		    	this.listener.log(Level.INFO, new StringBuffer()
		    	.append("New ProposalIDs: ").append(data).toString());
		    }
			Map prop = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
			String bid = (String) prop.get(K_BID);
			// Without a basket id the notification is dropped, and nothing is logged through the
			// listener.
			if (bid == null) {
				System.err.println("CO Repository updateIDs bid=null");
				return;
			}
			String pid = (String) prop.get("PID");
			// A PID that is already known is ignored, so repeating an ID notification does not
			// replace the existing proposal or its state.
			if (this.containsProposal(pid)) {
				return;
				
			} 
			// The reference is taken from "Proposal_Reference", and from "ProposalReference" if
			// that is missing or empty; when both are absent the proposal is not created.
			String idToUse = (String) prop.get("Proposal_Reference");
			if( (idToUse==null) || (idToUse.length()==0) ) {
				listener.log(
						Level.SEVERE,
						new StringBuffer()
							.append("Basictradingtool::updateProposalIDS. Field <")
							.append("Proposal_Reference")
							.append("> not found. Data ").append(data)
							.append(". Looking for field <ProposalReference>")
							.toString());
				idToUse = (String) prop.get("ProposalReference");
				if( (idToUse==null) || (idToUse.length()==0) ) {
					listener.log(
							Level.SEVERE,
							new StringBuffer()
								.append("Basictradingtool::updateProposalIDS.Field <")
								.append("ProposalReference")
								.append("> not found. Data ").append(data)
								.toString());
					return;
				}
			}
			Proposal proposal = createProposal(bid, pid,idToUse,pid,null);
			// The book is looked up statically by basket id, and when no book exists only the
			// listeners hear of the proposal.
			ProposalBook ob = BasketTradingRepository.getProposalBook(bid);
			if (ob != null) {
				ob.updateProposal(proposal);
			}
			fireProposal(0,proposal);	
		}
	}
	
	/**
	 * The server argument is not read here. The basket id is set only when it is non-empty, and
	 * the proposal is stored under its pid, replacing any earlier entry with the same pid.
	 */
	@Override
	protected Proposal createProposal(final String bid, final String pid,
			final String reference, final String server,final String user_obj) {
		final Proposal proposal = new Proposal(pid, reference,pid,user_obj);
		if (bid != null && bid.length()!=0) {
			proposal.setBasketID(bid);
		}
		mapOfProposals.put(pid, proposal);
		
		return proposal;
	} 

	@Override
	protected void updateProposalStatus(String data) {
		// The update is dropped without change when the PID or BID is missing or when no proposal
		// is known for the PID.
		synchronized(listeners) {
			if (listener.isLog(Level.INFO)) {
		    	this.listener.log(Level.INFO, new StringBuffer()
		    	.append("Proposal Status: ").append(data).toString());
		    } 
			Map mapData = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
			String pid = (String) mapData.get("PID");
			if (pid==null || pid.length()==0){
				listener.log(Level.SEVERE,new StringBuffer().append("updateStatus. PID NOT FOUND. Data: ").append(data).toString() );
				return;
			}
			String bid = (String) mapData.get("BID");
			if (bid==null || bid.length()==0){
				String s=new StringBuffer().append("updateStatus. BID NOT FOUND. Data: ").append(data).toString();
				System.err.println(s);
				listener.log(Level.SEVERE,s);
				return;
			}

			Proposal proposal = this.findProposal(pid);
			if (proposal == null) {
				if (listener.isLog(Level.WARNING)) {
					listener.log(Level.WARNING,new StringBuffer().append("updateStatus. Proposal==null. KEY: ").append(pid)
					.append("Data: ").append(data).toString() );
				}			
				return;
			}

			String status = (String) mapData.get("Status");
			// A status of "RL" is applied only when its Server matches the server stored on the
			// proposal. In that case the proposal's order data is copied over the incoming fields,
			// so stored values win on shared keys, and FSt and Server are then blanked.
			if( (status!=null) && (status.equals("RL"))) {
				listener.log(Level.WARNING,new StringBuffer().append("updateStatus. Status is RELEASED -> check server. Data: ").append(data).toString());
				String srv=(String) mapData.get("Server");
				if (srv==null || srv.length()==0){
					listener.log(Level.SEVERE,new StringBuffer().append("updateStatus. SERVER NOT FOUND. Data: ").append(data).toString() );
					return;
				}
				String srvProp=proposal.getServer();
				if (srv.equals(srvProp)==false){
					listener.log(
							Level.WARNING,
							new StringBuffer()
								.append("updateStatus. Servers don't match <")
								.append(srv)
								.append("> <").append(srvProp).append(">. ")
								.append("Data: ").append(data)
								.toString()
						);
					return;
				}
				
				mapData.putAll(proposal.getOrderData());
				mapData.put("FSt", "");
				mapData.put("Server", "");
			}
			
			proposal.setPID(pid);
			// Fields are applied before the empty-status check, so the proposal object changes
			// even when the book, the logs and the listeners are skipped.
			proposal.setFields(mapData);
			String st = proposal.getStatus();
			if (st.length()==0){
				if (listener.isLog(Level.INFO)) {
					listener.log(Level.INFO,new StringBuffer().append("Field Status is empty. Object proposal updated, exit without update tables. Data: ").append(data).toString());
				}
				return;
			}
			// A "DS" proposal is removed from the repository, but this call still updates the
			// book, writes the logs and notifies the listeners.
			if ( st.equals(("DS")) ){
				removeProposal(pid);
			}
			
			ProposalBook ob= BasketTradingRepository.getProposalBook(bid);
			if (ob != null) {				
				ob.updateProposal(proposal);
			}

			// The audit and monitor logs are written for every status update that reaches this
			// point.
			ProposalAuditLogger.log(
					service.getUserName(),
					proposal.getOrganization(),
					proposal.getMemberId(), 
					proposal.getGmOperator(), 
					proposal.getMarket(),
					proposal.getSide(),
					proposal.getQuantity(), 
					proposal.getPrice(),
					proposal.getOrderType(),
					proposal.getOrderKey(),
					proposal.getExecutedSize(),
					proposal.getRemainingSize(),
					proposal.getAveragePrice());		
			
			ProposalMonitorLog.log(
					service.getUserName(),
					proposal.getOrganization(),
					proposal.getMemberId(),
					proposal.getGmOperator(), 
					proposal.getMarket(),
					proposal.getSummary());

			// The trading notifier is called only when tool 310 is available, the proposal has an
			// instrument with a market, and that market is enabled for 310.
			if (service.isToolAvailable(310)) {
				Instrument instrument = proposal.getInstrument();
				if (instrument != null) {
					Market market = instrument.getMarket();
					if (market != null && service.isMarketAvailable(
							310, market )) {
						TradingNotifier.notifyStatus(
							this.service.getUserName(),
							proposal.getOrganization(),
							proposal.getMemberId(),
							proposal.getGmOperator(),
							proposal.getMarket(),
							proposal.getSide(),
							proposal.getQuantity(),
							proposal.getOrderKey(),
							proposal.getExecutedSize(),
							st,
							proposal.getStatusText());
					}
					
				}
			}
			fireProposal(1,proposal);
		}
	}
	
	@Override
	protected void updateProposalHistory(String data) {
		// Like the status update, this needs a PID, a BID and a known proposal.
		synchronized(listeners) {
			if (listener.isLog(Level.INFO)) {
		    	this.listener.log(Level.INFO, new StringBuffer()
		    	.append("Proposal History: ").append(data).toString());
		    }
			Map mapData = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
			String pid = (String) mapData.get("PID");
			if (pid==null || pid.length()==0){
				String s=new StringBuffer().append("updateStatus. PID NOT FOUND. Data: ").append(data).toString();
				System.err.println(s);
				listener.log(Level.SEVERE,s);
				return;
			}
			String bid = (String) mapData.get("BID");
			if (bid==null || bid.length()==0){
				String s=new StringBuffer().append("updateStatus. bid NOT FOUND. Data: ").append(data).toString();
				System.err.println(s);
				listener.log(Level.SEVERE,s);
				return;
			}
			Proposal proposal = this.findProposal(pid);
			if (proposal == null) {		
				if (listener.isLog(Level.WARNING)) {
					listener.log(Level.WARNING,new StringBuffer().append("updateHistory. Proposal==null. KEY: ").append(pid)
					.append("Data: ").append(data).toString() );
				}
				return;
			}
			// History fields are applied before the sequence number is checked, so they still
			// reach the proposal when the row is later rejected.
			this.applyHistoryFields(mapData, proposal, pid);
			proposal.setPID(pid);
			String gs = (String) mapData.get("SequenceNo");
			long sn;
			try {
				// A missing SequenceNo gives null, which also throws NumberFormatException, so it
				// is logged and the row is dropped.
				sn=Long.parseLong(gs);
			} catch (final NumberFormatException ex) { 
					listener.log(Level.SEVERE,new StringBuffer()
							.append("updateHistory. INVALID SEQUENCE NUMBER ")
							.append(gs).toString());
			 		return;
			}
			boolean append = true;
			List list = proposal.getHistory();
			// The sequence number is compared with the current history size. Example: with 3 rows,
			// sn 2 is dropped as already added, sn 3 calls addHistoryRow with append false, and sn
			// 5 calls it with append true.
			if (sn < list.size()) {
				if (listener.isLog(Level.WARNING)) {
					listener.log(Level.WARNING,new StringBuffer().append("updateHistory. Proposal history already added ").append(data).toString());
				}
				return;
			} else if (sn == list.size()) {
				append = false;
			}
		    proposal.addHistoryRow(mapData, append);

		    ProposalBook ob = BasketTradingRepository.getProposalBook(bid);
			if (ob != null) {
				ob.updateProposal(proposal);
			}
			fireProposal(2,proposal);

		}
		
	}
	
	@Override
	public void onSubscribeNotify(final SubscribeMessageNotify evt) {
		// Subscribe notifications are only logged and do not change any proposal.
		logMessage(evt);
	}
	
		@Override
		public String getMemberFilter() {
			// This returns the user's own member unless tool 340's level is ALL; in that case it
			// returns "*", which makes sendSubscription send only once.
			String mem = service.getMemberName();
			Integer level = InstrumentRegistry.getFunctionalityLevel(340);
			if (level != null && level.intValue() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
				mem = "*";
			}
			return mem;
		}


		@Override
		public String getOperatorFilter() {
			// The level values MEMBER, ALL and SYSTEM_OBOM widen the filter to "*"; when no level
			// is registered, the user name is kept.
			String op = service.getUserName();
			Integer level = InstrumentRegistry.getFunctionalityLevel(340);
			if (level != null) {
				int lev = level.intValue();
				if (lev == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER
						|| lev == ToolInstance.FUNCTIONALITY_LEVEL_ALL || lev == ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM) {
					op = "*";
				}
			}
			return op;
		}
	

}
