/*
 * Runs the transaction reporting tool. At startup it loads configuration and logging, then makes a
 * chain of server inquiries: client service servers first, then system members. Their replies fill
 * the server list and the member map, and the last reply marks startup done. Registered data
 * components call request builders, each of which copies a tool identifier, tags it with the
 * requested member and usually an OBJ_ID key, builds a two-element criteria array (request name
 * plus "key=value;" pairs), addresses a Delivery and sends it. Incoming callbacks first try to
 * route the reply to the component that asked, and otherwise handle frame settings, startup
 * replies or request errors for the open frames.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.AbstractReportingToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.ToolFrameFactory;
import it.brilevik.gatemarket.logger.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import unnamed.DataComponent;
import unnamed.ServiceMember;
import unnamed.UnitDeliveryKey;
import unnamed.TradeConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitBinaryMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.LinkEvent;
import it.brilevik.trsp.TrspEvent;
import unnamed.Constants;

/**
 * Serves as the ReportingDataListener for data components: they call the request builders below,
 * and replies come back through the _on* callbacks, which pass them to the originating component
 * via routeToComponent.
 */
public class TransactionReportingTool extends ToolInstance implements ReportingDataListener {

	//contains actual DataComponents mapped by DataComponentID
	private Map dataComponent;
	/**
	 * Server IDs in the order they were accepted. Entries are only added, after a contains check,
	 * so there are no duplicates, and nothing shown here ever removes one; getServerList hands out
	 * this same list.
	 */
	private List serverList;
	/**
	 * Open frames keyed by the String form of their serial number, e.g. frame 42 under "42". It is
	 * created in initialize, so openToolFrame, _onTrspEvent and the submit-error path need
	 * initialize to have run first.
	 */
	Map toolFrames;
	/**
	 * Members keyed by member code; a later notification with the same code replaces the earlier
	 * object.
	 */
	private Map members;
	
	/**
	 * Only serverList and members exist after construction; dataComponent and toolFrames stay null
	 * until initialize runs.
	 */
	public TransactionReportingTool() {
		super();
		serverList = new ArrayList();
		members = new HashMap();
	}

	/**
	 * Returns a fresh list of the member values, so callers can change it without touching the
	 * map; the order follows the HashMap and is not stable.
	 */
	public ArrayList getTransactions() {
		return new ArrayList(members.values());
	}

	public DataComponent getComponent() {
		return null;
	}

	/**
	 * Read-only whenever the tool capability is anything other than 0.
	 */
	public boolean isReadOnly() {
		return getToolCapability() != 0;
	}

	/**
	 * Returns the tool functionality level itself, not a count of any collection.
	 */
	public int getCount() {
		return getToolFunctionalityLevel();
	}

	/**
	 * Returns null for a code that has not been notified yet, or that updateMember filtered out at
	 * member functionality level.
	 */
	public ServiceMember getMember(String memberCode) {
		return (ServiceMember)members.get(memberCode);
	}
	
	/**
	 * Order matters here: configuration before logging, because the logger name and property keys
	 * come from TransactionReportingConfig, and the component map before the first inquiry,
	 * because replies are routed through it.
	 */
	public void initialize() {
		//open toolFrame on startup
		setSaveFrameAvaiable(true);

		toolFrames = new HashMap();
		String toolId = getToolUnit().getToolId();
		
		// Must run before anything reads TransactionReportingConfig's static fields, for example
		// transactionLoggerName just below.
		TransactionReportingConfig.load(toolId);
		
		String logFilePath = (String)ResourceLoader.getProperty(toolId, "LOG_FILE");
		// Level.parse throws NullPointerException if LOG_LEVEL is missing and
		// IllegalArgumentException for an unknown level name, which would abort initialize before
		// any inquiry is sent.
		Level logLevel = Level.parse((String)ResourceLoader.getProperty(toolId, "LOG_LEVEL"));
		_initLogger(logFilePath, TransactionReportingConfig.transactionLoggerName, logLevel);
		
		// Wrapped with Collections.synchronizedMap because attachTo and closeView change it while
		// callbacks read it; the prefix scan in routeToComponent holds this map's lock while it
		// iterates, as that wrapper requires.
		dataComponent = Collections.synchronizedMap(new HashMap());
		// Starts the startup chain; the reply is handled asynchronously by the callbacks, so this
		// method returns before servers or members are known.
		inquireClientServiceServers();
		// The menu item is looked up by its resource path; its text comes from the resource
		// bundle, and a click opens a new frame through OpenToolListener.
		JMenuItem toolimi = getMenuItem(new String[] { "TRANSACTION_REPORTING", "TRANSACTION_REPORTING_WINDOW" });
		toolimi.setText(ResourceBundleRegistry.getString(toolId, "TRANSACTION_REPORTING"));
		//Add a listener to open a new Trading Window from main menu
		toolimi.addActionListener(new OpenToolListener(this));
		
	}

	//creates a Trading Window
	void openToolFrame(long windowId, String saveKey, boolean isMgrMember)
	{
		// A windowId of -1 asks for a fresh serial number, and any other value is reused as given.
		// The frame is bound, given a close listener, initialised and registered before saved
		// settings are applied. The settings request then carries the windowId argument, not the
		// frame serial: user "u" with windowId 42 gives "user=u;wndID=42;".
		AbstractReportingToolFrame trFrame = ToolFrameFactory.create();
		//Trade Window ID assignment
		if (windowId != -1)
			trFrame.setToolFrameSerialNumber(windowId);
		else
			trFrame.setToolFrameSerialNumber(ToolFrame.generateSerialNumber());
			
		//Bind Trade Window with the Market
		init(trFrame);
		//Add close listener to Trade Window
		trFrame.addWindowListener(new ToolFrameCloseListener(this));
		//initialize window with default parameters. 
		trFrame.initialize2(this, isMgrMember);

		//Trade Window registration in control Map
		toolFrames.put(String.valueOf(trFrame.getToolFrameSerialNumber()), trFrame);

		//in case Trade Window is a saved one, restore parameters.
		if (saveKey != null)
			trFrame.applySettings(saveKey);

		//Ask server parameters of Trading Window
		loadUserSettings(TradeConstants.INQUIRE_USER_SETTING_DATA, "user=" + getUserName() + ";wndID=" + windowId + ";");
	}

	/**
	 * This handler takes part in the startup chain. initialize asks for client service servers,
	 * and the reply asks for system members. Acknowledgements are ignored here; they arrive
	 * through _onInquireData.
	 */
	public void _onInquireNotify(ToolIdentifier toolState, Delivery key, boolean isAckMsg, String serverId, String messageCode, long mktSeqNbr, long tpSeqNbr, ReceiveMessage receivedMessage) {
		//Message Lookup for Component
		if (routeToComponent(toolState, receivedMessage))
			return;
		else
		{

			//Check presence of Service Servers in the contacted server
			if (!isAckMsg && messageCode.equals("Inquire.System.ClientServiceServers")) 
			{
				// Second startup step: once the service-server list has been notified, ask for the
				// system members.
				inquireSystemMembers();
			}
			else if (!isAckMsg && messageCode.equals(TransactionReportingConfig.notifySystemMembers)) 
			{
				// A non-acknowledgement member notify ends startup here; the member rows
				// themselves arrive through _onInquireData.
				startupExecuted();
			}
		}
	}

	/**
	 * Returns true only when the message was handed to a component. Lookup is exact by the DTCMP
	 * property first, then by prefix against component names, e.g. DTCMP "RPT-7" matches a
	 * component named "RPT". When several names are prefixes, the first in map iteration order
	 * wins. Messages without DTCMP return false without a warning.
	 */
	private boolean routeToComponent(ToolIdentifier toolState, ReceiveMessage msg)
	{
		// The message is logged before the DTCMP check, so it is logged even when no component is
		// involved.
		if (isLog(Level.INFO))
			log(Level.INFO, msg.toString());
		// DTCMP is the routing tag; without it the message is left to the caller's own handling.
		String cmpDataID = toolState.getProperty("DTCMP");
		if (cmpDataID == null)
			return false;
		
		DataComponent c = (DataComponent)dataComponent.get(cmpDataID);
		// The fallback scan holds the map's lock so attachTo or closeView cannot change the map
		// during iteration.
		if (c == null) synchronized (dataComponent)
		{
			Iterator iter = dataComponent.values().iterator();
			while (iter.hasNext())
			{
				DataComponent internalCpmpt = (DataComponent)iter.next();
				if (cmpDataID.startsWith(internalCpmpt.getDataComponentName()))
				{
					c = internalCpmpt;
					break;
				}
			}
		}
		
		// The component handles the message through msg.perform; when nothing matched, a warning
		// is logged and false tells the caller to try its own handling.
		boolean isMessageRouted = c != null;
		//message is routed to Data Component that has originated the request
		if (isMessageRouted)
			msg.perform(c);
		else
			log(Level.WARNING, "Data Component not found");
		return isMessageRouted; 
	}
		
	/**
	 * The superclass handler runs first, then every open frame receives the same LinkEvent built
	 * from the event's id and description.
	 */
	public void _onTrspEvent(TrspEvent event)
	{
		super._onTrspEvent(event);
		LinkEvent e = new LinkEvent(event.getEventId(), event.getDescription());
		AbstractReportingToolFrame trFrame;
		Iterator iter = toolFrames.values().iterator();
		while (iter.hasNext())
		{
			trFrame = (AbstractReportingToolFrame)iter.next();
			trFrame.onLinkStatus(e);
		}
	}

	
	/**
	 * Checked in this order: saved frame list, frame field data, component routing, then startup
	 * replies. A reply routed to a component is therefore not treated as a startup message.
	 */
	public void _onInquireData(ToolIdentifier toolState, Delivery key, boolean isAckMsg, String serverId, String messageCode, String acceptedState, boolean isLast, long mktSeqNbr, long tpSeqNbr, ReceiveMessage receivedMessage) 
	{
		if (messageCode.equals(TradeConstants.NOTIFY_USER_SETTING_FRAME))
		{
			
			if (isAckMsg)
			{
				// An empty or null state is ignored, so no frame opens for it.
				if (acceptedState != null && acceptedState.length() > 0)
				{
					Properties properties = PropertyParser.parse(acceptedState, Constants.semicolonSign);
					long dwndID;
					if (properties.getProperty("wndID") != null)
					{
						try
						{
							// The saved wndID is reused as the frame serial, e.g. "wndID=17;"
							// reopens frame 17. A non-numeric value or a missing key gets a new
							// serial instead.
							dwndID = new Long(properties.getProperty("wndID")).longValue();
						}
						catch (NumberFormatException nfe)
						{
							dwndID = ToolFrame.generateSerialNumber(); 
						}
					}
					else
						dwndID = ToolFrame.generateSerialNumber(); 
					// The whole accepted state is passed as saveKey so the frame restores its
					// settings from it; restored frames are opened with isMgrMember false.
					openToolFrame(dwndID, acceptedState, false);
				}
			}
		}
		else if (messageCode.equals(TradeConstants.NOTIFY_USER_SETTING_DATA))
			applyFrameState(isAckMsg, acceptedState, isLast);
		else if (routeToComponent(toolState, receivedMessage))
			return;
		else
		{
			if (isAckMsg)
			{
				// Each acknowledgement row is one server notification; isLast tells
				// notifyServiceServers whether to move to the member inquiry.
				if (messageCode.equals("Notify.System.ClientServiceServers")) 
				{
					notifyServiceServers(acceptedState, isLast);
				}
				else if (messageCode.equals(TransactionReportingConfig.notifySystemMembers)) 
				{
					// Each acknowledgement row is one member; isLast makes updateMember finish
					// startup.
					updateMember(acceptedState, isLast);
				}
				// Acknowledgements of other codes are dropped.
				return;
			}
			else
			{
				// A non-acknowledgement member reply also ends startup, which covers a reply with
				// no member rows.
				if (messageCode.equals(TransactionReportingConfig.notifySystemMembers))
					startupExecuted();
			}
		}
	}
	
	/**
	 * Only acknowledgements with non-empty state are applied, one field per message. The state
	 * must hold a numeric window id, because Long.parseLong throws NumberFormatException on null
	 * or non-numeric text.
	 */
	private void applyFrameState(boolean isAckMsg, String acceptedState, boolean isLast)
	{
		if (isAckMsg)
		{
			if (acceptedState == null || acceptedState.length() == 0)
				return;
			
			Properties properties = PropertyParser.parse(acceptedState, Constants.semicolonSign);
			String windowId = properties.getProperty(TradeConstants.WINDOW_ID_FIELD);
			ToolFrame trFrame = toolFrameListener.getFrame(Long.parseLong(windowId));
			String fieldData = properties.getProperty(TradeConstants.DATA_KEY);
			String fieldName = properties.getProperty(TradeConstants.ITEM_KEY);
			trFrame.setFrameData(fieldName, fieldData);
			// The frame is told the data set is complete only after the last field has been
			// stored.
			if (isLast)
				trFrame.setFrameDataSetting();
		}
	}

    /**
     * The "Member" field is used both as the key code and as the last constructor argument;
     * MemberID and MemberName may be null if absent from the data.
     */
    private ServiceMember createMember(String memberData)
    {
    	Properties memberFields = PropertyParser.parse(memberData, Constants.semicolonSign);
    	String memberID = memberFields.getProperty("MemberID");
    	String memberName = memberFields.getProperty("MemberName");
		String code = memberFields.getProperty("Member");
    	return new ServiceMember(code, this, getToolUnit().copy(), memberID, memberName, code);
    }


    /**
     * At member functionality level only the logged-in member is stored; any other code is
     * skipped. A parse failure is logged and the row is skipped. Because the return and the catch
     * both pass through finally, the final row always triggers startupExecuted, even when that row
     * itself is filtered out or fails.
     */
    private void updateMember(String memberData, boolean isFinal)
    {
    	try
    	{
    		ServiceMember currentMember = createMember(memberData);
    		String code = currentMember.getCode();
    		// Example: logged in as member "M1" at member level, a row for "M2" returns before the
    		// put, while a row for "M1" is stored.
    		if (getToolFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)
    			if (!getMemberName().equals(code))
    				return;
    		// Re-notifying a code overwrites the previous ServiceMember rather than adding a
    		// second one.
    		members.put(code, currentMember);  //Map replaces 
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		log(Level.SEVERE, "Member notification could not be processed: " + e + " Data: " + memberData);
    	}
    	finally
    	{
        	if (isFinal)
        		startupExecuted();
        		
    	}
    }

	/**
	 * Subscribes to service status for a member on the given server. The copied identifier carries
	 * RequestedMember, Server and an OBJ_ID built from request name, server and member code. The
	 * returned key pairs that identifier with the Delivery so the subscription can later be
	 * cancelled. The message is sent with no component.
	 */
	public UnitDeliveryKey newEntryFor(DataComponent component, ToolIdentifier toolWs, ServiceMember member, String policyServer) {
		ToolIdentifier toolState = toolWs.copy();
		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		String fieldSubscribeTrsServiceStatus = TransactionReportingConfig.subscribeTrsServiceStatus;
		// OBJ_ID built by buildKey from request name, server and member code; other request
		// builders in this class derive their OBJ_ID through buildKey or by joining parts with
		// SEP.
		String w_Key = TransactionReportingConfig.buildKey(fieldSubscribeTrsServiceStatus, policyServer, RequestedMemberCode);
		toolState.setProperty("OBJ_ID", w_Key);

		String srcsystem = policyServer; 
		toolState.setProperty("Server", srcsystem);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { fieldSubscribeTrsServiceStatus, w_SupplementalCriteria.toString() };
		
		// createIdentifier takes server, service and market, and reorders them for the Delivery
		// constructor.
		Delivery w_theKey = createIdentifier(srcsystem, TransactionReportingConfig.getServiceId(), TransactionReportingConfig.transactionReportingMktId);
		UnitDeliveryKey output = new UnitDeliveryKey(toolState, w_theKey);
		// This subscribe uses the two-argument constructor, while the other subscribe builders
		// pass two extra false flags.
		SubscribeMessage msg = new SubscribeMessage(toolState, w_InquireCriteria);
		msg.setDelivery(w_theKey);
		send((DataComponent)null, (SendMessage)msg);
		
		return output;
	}

	/**
	 * The superclass handler runs before routing; a reply that no component claims is not handled
	 * further here.
	 */
	public void _onSubmitBinaryNotify(ToolIdentifier toolState, Delivery key, boolean isAckMsg, String serverId, String messageCode, long mktSeqNbr, long tpSeqNbr, ReceiveMessage receivedMessage) 
	{
		super._onSubmitBinaryNotify(toolState, key, isAckMsg, serverId, messageCode, mktSeqNbr, tpSeqNbr, receivedMessage);

		//Message lookup for Component
		if (routeToComponent(toolState, receivedMessage))
			return;
		else
		{
		}
	}

	/**
	 * An unrouted submit reply is shown as an error on the frame whose serial is in WND_ID;
	 * setRequestedMember sets that property, so its send-now replies can land here. A missing
	 * WND_ID or an unknown frame drops the reply.
	 */
	public void _onSubmitNotify(ToolIdentifier toolState, Delivery key, boolean isAckMsg, String serverId, String messageCode, long mktSeqNbr, long tpSeqNbr, ReceiveMessage receivedMessage) 
	{
		//Message lookup for Component
		if (routeToComponent(toolState, receivedMessage))
			return;
		else
		{
			String requestKey = toolState.getProperty("WND_ID");
			if (requestKey != null)
			{
				AbstractReportingToolFrame toolFrame = (AbstractReportingToolFrame)toolFrames.get(requestKey);
				if (toolFrame != null)
					toolFrame.showRequestError(toolState, key, isAckMsg, serverId, messageCode, mktSeqNbr, tpSeqNbr);
			}

		}
	}

	/**
	 * Subscription data is only delivered to the requesting component; anything else is dropped.
	 */
	public void _onSubscribeData(ToolIdentifier toolState, Delivery key, boolean isAckMsg, String serverId, String messageCode, String acceptedState, long mktSeqNbr, long tpSeqNbr, ReceiveMessage receivedMessage) 
	{
		//Message lookup for Component
		if (routeToComponent(toolState, receivedMessage))
			return;
		else
		{
		}
	}

	/**
	 * Subscription notifications follow the same rule: component or nothing.
	 */
	public void _onSubscribeNotify(ToolIdentifier toolState, Delivery key, boolean isAckMsg, String serverId, String messageCode, long mktSeqNbr, long tpSeqNbr, ReceiveMessage receivedMessage) 
	{
		//Message lookup for Component
		if (routeToComponent(toolState, receivedMessage))
			return;
		else
		{
		}
	}

	/**
	 * Unit status data is likewise passed only to a matching component.
	 */
	public void _onUnitStatusData(ToolIdentifier toolState, Delivery key, String serverId, long mktSeqNbr, ReceiveMessage receivedMessage) 
	{
		//Message lookup for Component
		if (routeToComponent(toolState, receivedMessage))
			return;
	}

	/**
	 * Argument order differs from Delivery's: server first here, last in the constructor.
	 */
	private Delivery createIdentifier(String policyServerId, String serviceId, String marketId)
	{
		return new Delivery(serviceId, marketId, policyServerId);
	}

	/**
	 * Inquires activity for one member on that member's server. The Delivery is built with null
	 * service and market, so only the server is set.
	 */
	public void loadActions(DataComponent c, ToolIdentifier toolWs, ServiceMember member) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { TransactionReportingConfig.inquireCsTransactionActivity, w_SupplementalCriteria.toString() };
		
		InquireMessage inquire = new InquireMessage(toolState, w_InquireCriteria, false);
		Delivery theKey = createIdentifier(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

	/**
	 * Subscribes to transaction activity for one member on the member's server, with OBJ_ID from
	 * buildKey. The returned key is what removal methods such as saveEntry use to unsubscribe.
	 */
	public UnitDeliveryKey newEntry(DataComponent c, ToolIdentifier toolWs, ServiceMember member) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		String policyServer = member.getServer();
		String fieldSubscribeTrsTransactionActivity = TransactionReportingConfig.subscribeTrsTransactionActivity;
		String w_Key = TransactionReportingConfig.buildKey(fieldSubscribeTrsTransactionActivity, policyServer, RequestedMemberCode);
		toolState.setProperty("OBJ_ID", w_Key);
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { fieldSubscribeTrsTransactionActivity, w_SupplementalCriteria.toString() };
		
		Delivery w_theKey = createIdentifier(policyServer, TransactionReportingConfig.getServiceId(), TransactionReportingConfig.transactionReportingMktId);
		UnitDeliveryKey output = new UnitDeliveryKey(toolState, w_theKey);
		SubscribeMessage msg = new SubscribeMessage(toolState, w_InquireCriteria, false, false);
		msg.setDelivery(w_theKey);
		send(c, msg);
		return output;
	}

	/**
	 * Sends an unsubscribe built from a key returned by one of the subscribe methods, reusing both
	 * its identifier (with OBJ_ID) and its Delivery.
	 */
	public void saveEntry(DataComponent c, UnitDeliveryKey key) {
		UnsubscribeMessage msg = new UnsubscribeMessage(key.toolIdentifier);
		msg.setDelivery(key.delivery);
		send(c, msg);
	}

	/**
	 * Same unsubscribe as saveEntry: identifier and Delivery are taken from the key.
	 */
	public void addEntry(DataComponent c, UnitDeliveryKey key) {
		UnsubscribeMessage msg = new UnsubscribeMessage(key.toolIdentifier);
		msg.setDelivery(key.delivery);
		send(c, msg);
	}

	/**
	 * Inquires all transactions of a member; the source field is sent as "*", so no source filter
	 * is applied.
	 */
	public void loadTransactions(DataComponent c, ToolIdentifier toolWs, ServiceMember member) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		// Criteria become "RequestedMember=<code>;<source>=*;" using Constants' signs.
		w_SupplementalCriteria.append(TransactionReportingConfig.fixSource).append(Constants.equalsSign);
		w_SupplementalCriteria.append("*").append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { TransactionReportingConfig.inquireCsTransactions, w_SupplementalCriteria.toString() };
		
		InquireMessage inquire = new InquireMessage(toolState, w_InquireCriteria, false);
		Delivery theKey = createIdentifier(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

	/**
	 * Subscribes to transaction updates for a member with the same wildcard source criterion as
	 * loadTransactions; the returned key is used to unsubscribe.
	 */
	public UnitDeliveryKey newUpdatedEntry(DataComponent c, ToolIdentifier toolWs, ServiceMember member) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		String policyServer = member.getServer();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		String fieldSubscribeTrsTransactions = TransactionReportingConfig.subscribeTrsTransactions;
		String w_Key = TransactionReportingConfig.buildKey(fieldSubscribeTrsTransactions, policyServer, RequestedMemberCode);
		toolState.setProperty("OBJ_ID", w_Key);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		w_SupplementalCriteria.append(TransactionReportingConfig.fixSource).append(Constants.equalsSign);
		w_SupplementalCriteria.append("*").append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { fieldSubscribeTrsTransactions, w_SupplementalCriteria.toString() };
		
		Delivery w_theKey = createIdentifier(policyServer, TransactionReportingConfig.getServiceId(), TransactionReportingConfig.transactionReportingMktId);
		UnitDeliveryKey output = new UnitDeliveryKey(toolState, w_theKey);
		SubscribeMessage msg = new SubscribeMessage(toolState, w_InquireCriteria, false, false);
		msg.setDelivery(w_theKey);
		send(c, msg);
		return output;
	}

	/**
	 * Unsubscribes using the stored key, exactly as saveEntry and addEntry do.
	 */
	public void updateEntry(DataComponent c, UnitDeliveryKey key) {
		UnsubscribeMessage msg = new UnsubscribeMessage(key.toolIdentifier);
		msg.setDelivery(key.delivery);
		send(c, msg);
	}

	/**
	 * Inquires a single task of a member, sending the task id both with the member code in the
	 * criteria.
	 */
	public void notifyError(DataComponent c, ToolIdentifier toolWs, ServiceMember member, String taskIdentifier) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		w_SupplementalCriteria.append(TransactionReportingConfig.fieldTaskId).append(Constants.equalsSign);
		w_SupplementalCriteria.append(taskIdentifier).append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { TransactionReportingConfig.inquireCsTasks, w_SupplementalCriteria.toString() };
		
		InquireMessage inquire = new InquireMessage(toolState, w_InquireCriteria, false);
		Delivery theKey = createIdentifier(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

	/**
	 * Inquires the history of one transaction, identified by execution id and trade date, for a
	 * member.
	 */
	public void notifyChange(DataComponent c, ToolIdentifier toolWs, ServiceMember member, String transactionIdentifier, String transactionDate) {
		ToolIdentifier toolState = toolWs.copy();

		// The id is escaped once and the escaped form goes into both the state and the criteria,
		// so they match.
		transactionIdentifier = FieldCodeMapper.escapeValue(TransactionReportingConfig.fixExecId, transactionIdentifier);
		toolState.setProperty(TransactionReportingConfig.fixExecId, transactionIdentifier);
		toolState.setProperty(TransactionReportingConfig.fixTradeDate, transactionDate);
		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);
		toolState.setProperty(TransactionReportingConfig.fixExecId, transactionIdentifier);
		toolState.setProperty(TransactionReportingConfig.fixTradeDate, transactionDate);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append(TransactionReportingConfig.fixExecId).append(Constants.equalsSign);
		w_SupplementalCriteria.append(transactionIdentifier).append(Constants.semicolonSign);
		w_SupplementalCriteria.append(TransactionReportingConfig.fixTradeDate).append(Constants.equalsSign);
		w_SupplementalCriteria.append(transactionDate).append(Constants.semicolonSign);
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { TransactionReportingConfig.inquireCsTransactionHistory, w_SupplementalCriteria.toString() };
		
		InquireMessage inquire = new InquireMessage(toolState, w_InquireCriteria, false);
		Delivery theKey = createIdentifier(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

	/**
	 * Inquires the file list of a member on the member's server.
	 */
	public void loadFiles(DataComponent c, ToolIdentifier toolWs, ServiceMember member) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { TransactionReportingConfig.inquireCsFiles, w_SupplementalCriteria.toString() };
		
		InquireMessage inquire = new InquireMessage(toolState, w_InquireCriteria, false);
		Delivery theKey = createIdentifier(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

	/**
	 * Subscribes to file updates for a member; OBJ_ID comes from buildKey and the criteria are
	 * given inline.
	 */
	public UnitDeliveryKey newRemovedEntry(DataComponent c, ToolIdentifier toolWs, ServiceMember member) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		String policyServer = member.getServer();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		String fieldSubscribeTrsFiles = TransactionReportingConfig.subscribeTrsFiles;
		String w_Key = TransactionReportingConfig.buildKey(fieldSubscribeTrsFiles, policyServer, RequestedMemberCode);
		toolState.setProperty("OBJ_ID", w_Key);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		
		Delivery w_theKey = createIdentifier(policyServer, TransactionReportingConfig.getServiceId(), TransactionReportingConfig.transactionReportingMktId);
		UnitDeliveryKey output = new UnitDeliveryKey(toolState, w_theKey);
		SubscribeMessage msg = new SubscribeMessage(toolState, new String[]{fieldSubscribeTrsFiles, w_SupplementalCriteria.toString()}, false, false);
		msg.setDelivery(w_theKey);
		send(c, msg);
		return output;
	}

	/**
	 * Unsubscribes using the key returned by newRemovedEntry or another subscribe builder.
	 */
	public void removeEntry(DataComponent c, UnitDeliveryKey key) {
		UnsubscribeMessage msg = new UnsubscribeMessage(key.toolIdentifier);
		msg.setDelivery(key.delivery);
		send(c, msg);
	}

	/**
	 * Inquires the history of one file, passing transactionIdentifier as the file field value.
	 */
	public void notifyStatus(DataComponent c, ToolIdentifier toolWs, ServiceMember member, String transactionIdentifier) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append(TransactionReportingConfig.fFile).append(Constants.equalsSign);
		w_SupplementalCriteria.append(transactionIdentifier).append(Constants.semicolonSign);
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { TransactionReportingConfig.inquireCsFileHistory, w_SupplementalCriteria.toString() };
		
		InquireMessage inquire = new InquireMessage(toolState, w_InquireCriteria, false);
		Delivery theKey = createIdentifier(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

		
	/**
	 * Submits a manual report built from the data map. OBJ_ID joins request name, execution id,
	 * trade date and member with SEP. The criteria start with every map entry, then member,
	 * operator user name, a manual source and the action. manualWindowId travels in the state.
	 */
	public void exportData(DataComponent c, ServiceMember member, Map data, String action, ToolIdentifier toolWs, String manualWindowId) {
		String infoMember = member.getCode();
		ToolIdentifier toolState = toolWs.copy();
		toolState.setProperty(TransactionReportingConfig.manualWindowId, manualWindowId);
		
		String transactionIdentifier = (String)data.get(TransactionReportingConfig.fixExecId);
		String transactionDate = (String)data.get(TransactionReportingConfig.fixTradeDate);
		StringBuffer w_Key = new StringBuffer();
		w_Key.append(TransactionReportingConfig.submitTrsManualReport).append(TransactionReportingConfig.SEP);
		w_Key.append(transactionIdentifier).append(TransactionReportingConfig.SEP);
		w_Key.append(transactionDate).append(TransactionReportingConfig.SEP);
		w_Key.append(infoMember);
		toolState.setProperty("OBJ_ID", w_Key.toString());
		toolState.setProperty(TransactionReportingConfig.fixExecId, transactionIdentifier);
		toolState.setProperty(TransactionReportingConfig.fixTradeDate, transactionDate);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		// Map entries are written first as key=value; pairs; the fixed fields are appended after
		// them.
		TransactionReportingConfig.appendMapEntries(data, w_SupplementalCriteria, Constants.equalsSign, Constants.semicolonSign);
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(infoMember).append(Constants.semicolonSign);
		w_SupplementalCriteria.append("RequestedGMOperator").append(Constants.equalsSign);
		w_SupplementalCriteria.append(getUserName()).append(Constants.semicolonSign);
		w_SupplementalCriteria.append(TransactionReportingConfig.fixSource).append(Constants.equalsSign);
		w_SupplementalCriteria.append(TransactionReportingConfig.svrSourceManual).append(Constants.semicolonSign);
		w_SupplementalCriteria.append(TransactionReportingConfig.fOperation).append(Constants.equalsSign);
		w_SupplementalCriteria.append(action).append(Constants.semicolonSign);
		
		String[] w_SubscribeCriteria = new String[2];
		w_SubscribeCriteria[0] = TransactionReportingConfig.submitTrsManualReport;
		w_SubscribeCriteria[1] = w_SupplementalCriteria.toString();
		
		// No server is given here, unlike the other submits, which use the member's server.
		Delivery w_theKey = createIdentifier((String)null, TransactionReportingConfig.getServiceId(), TransactionReportingConfig.transactionReportingMktId);
		SubmitMessage msg = new SubmitMessage(toolState, w_SubscribeCriteria);
		msg.setDelivery(w_theKey);
		send(c, msg);
	}

	/**
	 * Submits a file for a member. A binary file goes as the file itself, otherwise a text submit
	 * names the file and the member. OBJ_ID is request name, file name and member joined by SEP.
	 */
	public void importFile(DataComponent c, ServiceMember member, File fileData, boolean isBinary, ToolIdentifier toolWs, String isManual) 
	{
		ToolIdentifier toolState = toolWs.copy();
		String infoMember = member.getCode();
		String fileName = fileData.getName();
		StringBuffer w_Key = new StringBuffer();
		w_Key.append(TransactionReportingConfig.submitTrsFileReport).append(TransactionReportingConfig.SEP);
		w_Key.append(fileName).append(TransactionReportingConfig.SEP);
		w_Key.append(infoMember);
		toolState.setProperty("OBJ_ID", w_Key.toString());
		toolState.setProperty(TransactionReportingConfig.fFile, fileName);
		StringBuffer w_SupplementalCriteria = new StringBuffer();

		Delivery w_theKey = createIdentifier(member.getServer(), TransactionReportingConfig.getServiceId(), TransactionReportingConfig.transactionReportingMktId);
		// The criteria buffer is only filled in the text branch; the binary message is built from
		// the request name and the File.
		if (isBinary)
		{
			SubmitBinaryMessage msg = new SubmitBinaryMessage(toolState, TransactionReportingConfig.submitTrsFileReport, fileData, true);
			msg.setDelivery(w_theKey);
			send(c, msg);
		}
		else
		{
			w_SupplementalCriteria.append(TransactionReportingConfig.fFile).append(Constants.equalsSign);
			w_SupplementalCriteria.append(fileName).append(Constants.semicolonSign);
			w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
			w_SupplementalCriteria.append(infoMember).append(Constants.semicolonSign);
			
			String[] w_SubscribeCriteria = new String[2];
			w_SubscribeCriteria[0] = TransactionReportingConfig.submitTrsFileReport;
			w_SubscribeCriteria[1] = w_SupplementalCriteria.toString();
			
			SubmitMessage msg = new SubmitMessage(toolState, w_SubscribeCriteria);
			msg.setDelivery(w_theKey);
			send(c, msg);
		}
	}

	/**
	 * Submits a schedule for a member. OBJ_ID joins request name, member and task id. The criteria
	 * hold the map entries, then member, batch name, description and task id.
	 */
	public void importData(DataComponent c, ServiceMember member, Map data, ToolIdentifier toolWs, String taskIdentifier, String batchName, String batchDescription) {
		ToolIdentifier toolState = toolWs.copy();
		
		String infoMember = member.getCode();
		StringBuffer w_Key = new StringBuffer();
		w_Key.append(TransactionReportingConfig.submitTrsSchedule).append(TransactionReportingConfig.SEP);
		w_Key.append(infoMember).append(TransactionReportingConfig.SEP);
		w_Key.append(taskIdentifier);
		toolState.setProperty("OBJ_ID", w_Key.toString());
		toolState.setProperty(TransactionReportingConfig.fieldTaskId, taskIdentifier);
		toolState.setProperty("RequestedMember", infoMember);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		Delivery w_theKey = createIdentifier(member.getServer(), TransactionReportingConfig.getServiceId(), TransactionReportingConfig.transactionReportingMktId);
		
		TransactionReportingConfig.appendMapEntries(data, w_SupplementalCriteria, Constants.equalsSign, Constants.semicolonSign);
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(infoMember).append(Constants.semicolonSign);
		w_SupplementalCriteria.append(TransactionReportingConfig.fieldTaskName).append(Constants.equalsSign);
		w_SupplementalCriteria.append(batchName).append(Constants.semicolonSign);
		w_SupplementalCriteria.append(TransactionReportingConfig.fieldTaskDs).append(Constants.equalsSign);
		w_SupplementalCriteria.append(batchDescription).append(Constants.semicolonSign);
		w_SupplementalCriteria.append(TransactionReportingConfig.fieldTaskId).append(Constants.equalsSign);
		w_SupplementalCriteria.append(taskIdentifier).append(Constants.semicolonSign);
		
		String[] w_SubscribeCriteria = new String[2];
		w_SubscribeCriteria[0] = TransactionReportingConfig.submitTrsSchedule;
		w_SubscribeCriteria[1] = w_SupplementalCriteria.toString();
		
		SubmitMessage msg = new SubmitMessage(toolState, w_SubscribeCriteria);
		msg.setDelivery(w_theKey);
		send(c, msg);
	}

	/**
	 * Asks for confirmation before sending. The dialog value is null when no choice was made, and
	 * only option 0 counts as yes. A missing requestKey gives a null frame. The send-now submit
	 * carries WND_ID so an unrouted reply reaches this frame in _onSubmitNotify. On an exception
	 * the status line is cleared.
	 */
	public void setRequestedMember(String requestKey, ServiceMember member) {
		AbstractReportingToolFrame toolFrame = (AbstractReportingToolFrame)toolFrames.get(requestKey);
		MessageDialog dialog = AbstractReportingToolFrame.getMessagePane(toolFrame, 
				  					   true, 
				  					   "Transaction Reporting", 
						  			   "Do you want to force data send for " + member.toString(), 
						  			   2, 
						  			   0);
		dialog.setVisible(true);
		Object dialogValue = dialog.getOptionPane().getValue();
		if (dialogValue == null)
			return;

		// The dialog value is cast to Integer; 0 is the first option.
		boolean yesSelected = ((Integer)dialogValue).intValue() == 0;
		if (!yesSelected)
			return;
		
		toolFrame.setStatusMessage("Please wait, submitting send now request", false);
		try
		{

			// The identifier is copied from the tool unit here, not taken from a caller as in the
			// other builders.
			ToolIdentifier toolState = getToolUnit().copy(); 
			toolState.setProperty("OBJ_ID", TransactionReportingConfig.submitTrsSendNow + TransactionReportingConfig.SEP + member.getCode());
			toolState.setProperty("WND_ID", requestKey);
			toolState.setProperty("RequestedMember", member.getCode());
			
			StringBuffer w_SupplementalCriteria = new StringBuffer();
			w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
			w_SupplementalCriteria.append(member.getCode()).append(Constants.semicolonSign);
			w_SupplementalCriteria.append(TransactionReportingConfig.fixSource).append(Constants.equalsSign);
			w_SupplementalCriteria.append(TransactionReportingConfig.svrSourceManual).append(Constants.semicolonSign);
			
			String[] w_SubscribeCriteria = new String[2];
			w_SubscribeCriteria[0] = TransactionReportingConfig.submitTrsSendNow;
			w_SubscribeCriteria[1] = w_SupplementalCriteria.toString();
			
			SubmitMessage msg = new SubmitMessage(toolState, w_SubscribeCriteria);
			msg.setDelivery(createIdentifier(member.getServer(), TransactionReportingConfig.getServiceId(), TransactionReportingConfig.transactionReportingMktId));
			send((DataComponent)null, msg);
		}
		catch (Exception mcfe)
		{
			mcfe.printStackTrace();
			toolFrame.setStatusMessage("", true);
		}
	}

	/**
	 * Registers a component under its ID so routeToComponent can find it; a second component with
	 * the same ID replaces the first.
	 */
	public void attachTo(DataComponent c) {
		log(Level.INFO, "Add data component " + Thread.currentThread());
		dataComponent.put(c.getDataComponentID(), c);
	}

	/**
	 * With autoRefresh, server IDs reported by the tool API are added when they appear in a fixed
	 * list of two known IDs, keeping earlier entries and skipping duplicates. Without it, the list
	 * holds whatever notifyServiceServers added. The same live list is returned, not a copy.
	 */
	public List getServerList() 
	{
		if (TransactionReportingConfig.autoRefresh)
		{
			List knownServerList = new ArrayList();
			knownServerList.add("WI2KADVSVR01");
			knownServerList.add("WI2KADVSVR02");

			List supportedServerList = getToolApi().getServerList();
			
			Iterator iter = supportedServerList.iterator();
			String serverID;
			while (iter.hasNext())
			{
				serverID = (String)iter.next();
				if (knownServerList.contains(serverID))
				{
					if (!serverList.contains(serverID))
						serverList.add(serverID);
				}
			}
		}
		return serverList;
	}
	
	/**
	 * Removing the ID stops further replies from routing to this component.
	 */
	public void closeView(DataComponent c) 
	{
		log(Level.INFO, "Removing data component " + c);
		dataComponent.remove(c.getDataComponentID());
	}

	public void onComponentReady(DataComponent c) {
	}

	public void onComponentStopped(DataComponent c) {
	}

	/**
	 * The component argument is not used; every request goes out through sendMessageToServer and is
	 * logged at INFO level.
	 */
	public void send(DataComponent c, SendMessage msg) {
		// The message is sent before logging, so a logging problem cannot stop the send.
		sendMessageToServer(msg);
		if (isLog(Level.INFO))
			writeLog(Level.INFO, null, msg.toString());
	}


	/**
	 * Writes to the tool's own named logger from configuration.
	 */
	public void log(Level logLevel, String message) {
		AppLogger.log(TransactionReportingConfig.transactionLoggerName, logLevel, message);
	}

	/**
	 * Lets callers skip building log text when the level is disabled.
	 */
	public boolean isLog(Level toCheck) {
		return AppLogger.isLoggable(TransactionReportingConfig.transactionLoggerName, toCheck);
	}

	/**
	 * Joins prefix and message with a tab and ends with a newline: prefix "P", message "m" logs
	 * "P\tm\n". A null prefix logs just "m\n".
	 */
	public static void writeLog(Level logType, String prefix, String message)
	{
		StringBuffer dataToLog = new StringBuffer();
		if (prefix != null)
			dataToLog.append(prefix).append("\t").append(message);
		else
			dataToLog.append(message);
		
		dataToLog.append("\n");
		AppLogger.log(TransactionReportingConfig.transactionLoggerName, logType, dataToLog.toString());
	}

	/**
	 * This is the first step of the startup chain. Its reply is handled in _onInquireNotify and
	 * _onInquireData.
	 */
	private void inquireClientServiceServers()
	{
		// A single criterion, the service id field set to the configured service id, in key=value;
		// form.
		StringBuffer criteria = new StringBuffer();
		criteria.append(TransactionReportingConfig.fServiceId).append(Constants.equalsSign).append(TransactionReportingConfig.getServiceId()).append(Constants.semicolonSign);

		InquireMessage inviteMsg = new InquireMessage(getToolUnit(), new String[] { "Inquire.System.ClientServiceServers", criteria.toString() });
		sendMessageToServer(inviteMsg);
		if (isLog(Level.INFO))
			writeLog(Level.INFO, "INQUIRE_Q           ", inviteMsg.toString());
	}

	/**
	 * Asks for all system members with an empty criteria string; the reply ends startup.
	 */
	private void inquireSystemMembers()
	{
		InquireMessage inviteMsg = new InquireMessage(getToolUnit(), new String[] {TransactionReportingConfig.inquireSystemMembers, "" });
		sendMessageToServer(inviteMsg);
		if (isLog(Level.INFO))
			writeLog(Level.INFO, "INQUIRE_Q           ", inviteMsg.toString());
	}

	
	/**
	 * Adds servers that are both in the notified ServerList and in the tool API's list, in the
	 * API's order and without duplicates. Example: notified A and B, API lists B and C, so B is
	 * added. Because of the finally, the final notification moves on to the member inquiry even
	 * when the data is unusable.
	 */
	protected void notifyServiceServers(String data, boolean isFinal) {
		Properties eventProperties;
		try 
		{
			if (isLog(Level.INFO))
				writeLog(Level.INFO,"                    ", "TransactionReportingTool::onNotifyServiceServers " + data);
			// The data is parsed with a literal ';' separator, while the list inside the
			// ServerList field is split on Constants.fieldSeparator.
			eventProperties = PropertyParser.parse(data, ';');
			if (eventProperties == null)
			{
				writeLog(Level.SEVERE,"                    ", "TransactionReportingTool::onNotifyServiceServers. Properties are null. Data: " + data);
				return;
			}
			
			String serverList = eventProperties.getProperty("ServerList");
			// Without a ServerList field nothing is added, but the finally still runs.
			if (serverList == null)
			{
				writeLog(Level.SEVERE,"                    ", "TransactionReportingTool::onNotifyServiceServers. MISSING FIELD ServerList. Data: " + data);
				return;
			}
			
			List servers = PropertyParser.split(serverList, Constants.fieldSeparator);
			
			List supportedServerList = getToolApi().getServerList();
			
			Iterator iter = supportedServerList.iterator();
			String serverCode;
			while (iter.hasNext())
			{
				serverCode = (String)iter.next();
				// The local variable serverList shadows the field, so the field is reached through
				// this.
				if (servers.contains(serverCode) && !this.serverList.contains(serverCode))
					this.serverList.add(serverCode);
			}
			
			servers.clear();
			iter = null;
			servers = null;
		}
		finally 
		{
			if (isFinal)
				inquireSystemMembers();
		}
	}

}
