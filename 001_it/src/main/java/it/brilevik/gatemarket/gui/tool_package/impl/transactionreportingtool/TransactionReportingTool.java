/*
 * Builds and sends the client requests of a transaction reporting tool, one member at a time:
 * inquiries, subscriptions, unsubscriptions and submits. Each request goes through the base tool's
 * server connection, and replies come back to registered data components or to open report frames.
 * Startup is a chain driven by replies. initialize asks for view layouts and the client service
 * servers; the servers reply triggers an inquiry for system members; the member replies end in
 * startupExecuted. Almost every request calls copy() on the caller's ToolIdentifier, tags the copy
 * with the requested member and usually an OBJ_ID key, and pairs a command type with a key/value
 * payload. Three maps hold the shared state: data components keyed by ID, frames keyed by serial
 * number string, and members keyed by member code.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.AbstractReportingToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.TransactionReportingFrameFactory;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery.TransactionsQueryFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import unnamed.TableLayoutComponent;
import unnamed.MissingTableException;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitBinaryMessage;
import unnamed.ServiceMember;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import unnamed.TableDescriptor;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;
import unnamed.UnnamedConstants;
import unnamed.UnitDeliveryKey;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;

/**
 * Data components and frames call back into this class through ReportingListener for their server
 * requests, and most of those calls end in send, which forwards to sendMessageToServer.
 */
public class TransactionReportingTool extends ToolInstance implements ReportingListener{

	/**
	 * Registered data components keyed by getDataComponentID. initialize replaces the field with a
	 * synchronized HashMap, so attachTo, closeView and routeToDataComponent may run on different
	 * threads. initialize must run before any message is routed, because the field stays null
	 * until then.
	 */
	private Map dataComponent;
	
	/**
	 * Servers that the reporting market announced and that the tool API also reports, kept in API
	 * order and without duplicates. getServerList returns this field itself rather than a new
	 * list.
	 */
	private List/*<String>*/ selectedServers;
	/**
	 * the members for the login member 
	 */
	private Map/*<String, ServiceMember>*/ members;
	
	//frames stuff
	Map/*<String (get ToolFrameSNumber), AbstractReportingToolFrame>*/ toolFrames;
	
	/**
	 * Created lazily by openQueryFrame on first use and reused by every later call.
	 */
	private TransactionsQueryFrame frame;
	
	/**
	 * Only the server list and member map exist after construction; the frame map and the data
	 * component map are created in initialize.
	 */
	public TransactionReportingTool(){
		selectedServers = new java.util.ArrayList();
		members = new HashMap();
	}
	
	@Override
	public java.util.ArrayList getTransactions() {
		// Builds a new list from the member values, so changes a caller makes to it leave the map
		// untouched; order follows HashMap iteration.
		return new java.util.ArrayList(members.values());
	}


	@Override
	public DataComponent getComponent() {
		return null;
	}

	@Override
	public boolean isReadOnly() {
		// Any nonzero capability value makes the tool read-only; only zero allows edits.
		return this.getToolCapability() != 0;
	}

	@Override
	public int getCount() {
		// Reports the functionality level, the same value onNotifyMembers compares with
		// FUNCTIONALITY_LEVEL_MEMBER before storing a member.
		return this.getToolFunctionalityLevel();
	}

	@Override
	public ServiceMember getMember(String member) {
		// Returns null for a code that no notification has stored yet; the cast holds because
		// onNotifyMembers puts only ServiceMember values into the map.
		return (ServiceMember)members.get(member);
	}

	@Override
	public TableDescriptor getTableDescriptor() {
		return null;
	}

	@Override
	public TableDescriptor getOtherTableDescriptor() {
		return null;
	}

	@Override
	public void initialize() {
		setSaveFrameAvaiable(true);

		// The frame map is created here, so openToolFrame, _onTrspEvent and _onSubmitNotify depend
		// on initialize having run first.
		toolFrames = new HashMap();
		String unitName = getToolUnit().getToolId();
		// Configuration must be loaded for this unit before the logger is set up, because the
		// logger name comes from TransactionReportingConfig.
		TransactionReportingConfig.load(unitName);
		
		String fLgNm = (String)ResourceLoader.getProperty(unitName, "LOG_FILE");
		// Level.parse accepts level names such as INFO or integer strings; an unknown name throws
		// IllegalArgumentException and stops initialization before any request is sent.
		Level dLv = Level.parse((String)ResourceLoader.getProperty(unitName, "LOG_LEVEL"));
		_initLogger(fLgNm, TransactionReportingConfig.transactionLoggerName, dLv);

		
		// Must exist before requestViewLayouts, because that method calls attachTo, which puts the
		// layout component into this map.
		dataComponent = Collections.synchronizedMap(new HashMap());
		requestViewLayouts();
		// Starts the startup chain. The reply for client service servers leads to
		// sendInquireSystemMembers, and the member replies lead to startupExecuted.
		sendInquireClientServers();
		// Two entries under TRANSACTION_REPORTING each get a listener built with this tool; the
		// string array passed to getMenuItem is the menu path.
		this.getMenuItem(new String[] {"TRANSACTION_REPORTING", "TRANSACTION_REPORTING_WINDOW"})
		.addActionListener(new OpenToolListener(this));
		this.getMenuItem(new String[] {"TRANSACTION_REPORTING", "QUERY_TRANSACTIONS_REPORTING_WINDOW"})
		.addActionListener(new ColumnGroup(this));

	}
	
	/** The server's layouts of the members' transactions, files and activity views (ToolID 4010 tables 1-3). */
	private void requestViewLayouts() {
		// The layout component takes this tool as its listener and a copy() of the unit
		// identifier, the same pattern the request methods below follow.
		TableLayoutComponent tableLayout = new TableLayoutComponent("TABLE_COLUMNS", this, getToolUnit().copy());
		// Registered before any request goes out, so the component is already in the data
		// component map when its replies reach routeToDataComponent.
		attachTo(tableLayout);
		// All three requests share one try, so a MissingTableException on an earlier request skips
		// the requests after it; the failure is only logged at SEVERE.
		try {
			tableLayout.requestTableLayout(TableLayoutComponent.TRANSACTIONS_TABLE);
			tableLayout.requestTableLayout(TableLayoutComponent.FILE_REPORTING_TABLE);
			tableLayout.requestTableLayout(TableLayoutComponent.TRANSACTION_ACTIVITY_TABLE);
		} catch (MissingTableException e) {
			log(Level.SEVERE, e.toString());
		}
	}

	/**
	 * Creates and initializes the query frame once, on the first call; later calls only reopen its
	 * selection and show it again. super.init runs before initialize8, the same order
	 * openToolFrame uses with initializeFrame.
	 */
	final void openQueryFrame(){
		if(frame == null){
			frame = TransactionsQueryFrame.getInstanceOf();
			super.init(frame);
			frame.initialize8(this);
		}
		frame.reopenSelected();
		frame.setVisible(true);
	}
	
	/**
	 * Opens a report frame. A wndID of -1 asks for a fresh serial number; any other value restores
	 * the given one. frameData, when present, is applied after the frame is registered. A settings
	 * request then follows, built from the user name and the wndID argument: with user op1 and
	 * wndID 42 it reads user=op1;wndID=42 followed by FIELD_SEPARATOR.
	 */
	void openToolFrame(long wndID, String frameData, boolean userReq){
		AbstractReportingToolFrame frame = TransactionReportingFrameFactory.createFrame();
		if(wndID != -1L)
			frame.setToolFrameSerialNumber(wndID);
		else
			frame.setToolFrameSerialNumber(ToolFrame.generateSerialNumber());
		// super.init runs before initializeFrame, so the base tool has set up the frame before it
		// receives this tool.
		super.init(frame);
		frame.addWindowListener(new ToolFrameCloseListener(this));
		frame.initializeFrame(this, userReq);
		frame.setSaveEnabled(true);
		// Keyed by the decimal string of the serial number, the same form _onSubmitNotify and
		// setRequestedMember read from WND_ID. A frame with an existing serial replaces the
		// earlier entry.
		toolFrames.put(String.valueOf(frame.getToolFrameSerialNumber()), frame);
		if(frameData != null)
			frame.applySettings(frameData);
		//requesting user tool frame settings
		loadUserSettings(GuiConstants.FRAME_SETTINGS, 
				"user="+ this.getUserName() + ";wndID=" + wndID + UnnamedConstants.FIELD_SEPARATOR);
	}
	
	/**
	 * Replies for data components are handled first. Otherwise only empty notifies move startup
	 * forward: the client service servers notify triggers the system members inquiry, and the
	 * members notify marks startup done. A notify that carries data and is not routed is ignored.
	 */
	@Override
	public void _onInquireNotify(ToolIdentifier toolID, Delivery address,
			boolean containsData, String version, String mrkID, long sequence, long timestamp,
			ReceiveMessage dataListener) {
		if(routeToDataComponent(toolID, dataListener)){
			return;
		}
		// The literal id must match the one sendInquireClientServers uses as its command type.
		if(!containsData && mrkID.equals("Inquire.System.ClientServiceServers"))
			sendInquireSystemMembers();
		else if(!containsData && mrkID.equals(TransactionReportingConfig.notifySystemMembers)){
			startupExecuted();
		}

	}
	
	/**
	 * @return true if the message was routed to a DataComponent
	 */
	private boolean routeToDataComponent(ToolIdentifier toolID, ReceiveMessage dataListener){
		// Every handler calls this first, so every incoming message is logged at INFO here,
		// including messages that are not routed.
		if(this.isLog(Level.INFO))
			this.log(Level.INFO, dataListener.toString());
		// Messages without a DTCMP property are for the tool itself and return false without a
		// warning.
		String dtCmID = toolID.getProperty("DTCMP");
		if(dtCmID == null)
			return false;
		// Tries an exact ID match first. If none is found, it falls back to the first component
		// whose name is a prefix of the DTCMP value: DTCMP ABC-7 with no exact key matches a
		// component named ABC.
		DataComponent dc = (DataComponent)dataComponent.get(dtCmID);
		// Iterating a view of a Collections.synchronizedMap needs a lock on the map itself, or a
		// concurrent attachTo or closeView could cause a ConcurrentModificationException. HashMap
		// order decides which of several matching prefixes wins.
		if(dc == null) synchronized(dataComponent){
			for(Iterator iter = dataComponent.values().iterator(); iter.hasNext();){
				dc = (DataComponent)iter.next();
				if(dtCmID.startsWith(dc.getDataComponentName())){
					break;
				}
				// Reset after each miss, so dc is null when the loop ends without a match.
				dc = null;
			}
		}
		// A DTCMP value with no matching component is logged as a warning and returns false, so
		// the caller goes on to its own handling.
		if(dc != null){
			dataListener.perform(dc);
		}
		else
			log(Level.WARNING, "Data Component not found");
		return dc != null;
	}
	

	@Override
	public void _onTrspEvent(TrspEvent te) {
		// The base class handles the connection event first; then each open report frame is told
		// of the status through onConnectionStatus.
		super._onTrspEvent(te);
		//now inform all other frames
		for(Iterator iter = toolFrames.values().iterator(); iter.hasNext();){
			AbstractReportingToolFrame frame = (AbstractReportingToolFrame)iter.next();
			frame.onConnectionStatus(te);
		}
	}

	@Override
	public void _onInquireData(ToolIdentifier toolID, Delivery address,
			boolean containsData, String version, String mrkID, String reqtData,
			boolean isCached, long sequence, long timestamp,
			ReceiveMessage dataListener) {
		// Window open and frame update data are handled before data component routing, so these
		// two ids never reach a component.
		if(mrkID.equals(GuiConstants.WINDOW_OPEN_DATA)){
			if(containsData){
				// Empty data has nothing to restore, so no frame opens.
				if(reqtData == null || reqtData.length() == 0)
					return;
				Properties p = PropertyParser.parse(reqtData, UnnamedConstants.FIELD_SEPARATOR);
				long windowId;
				// A missing or non-numeric wndID gets a new serial: wndID=abc falls into the
				// catch, and the frame opens with generateSerialNumber().
				if(p.getProperty("wndID") != null)
					try{
						windowId = Long.parseLong(p.getProperty("wndID"));
					}catch (NumberFormatException nfe) {
						windowId = ToolFrame.generateSerialNumber();
					}
					else
						windowId = ToolFrame.generateSerialNumber();
				// The whole reqtData, wndID included, is passed on as frameData and applied to the
				// new frame; userReq is false on this path.
				openToolFrame(windowId, reqtData,false);
			}
			return;
		}
		else if(mrkID.equals(GuiConstants.FRAME_DATA_UPDATE)){
			// Frame updates return right after applying, whether or not data was present.
			applyFrameData(containsData, reqtData, isCached);
			return;
		}

		if(routeToDataComponent(toolID, dataListener))
			return;
		// Service server and member data may arrive cached; each of the two handlers moves startup
		// forward itself when isCached is set.
		if(containsData){ //means that there was some data
			if(mrkID.equals("Notify.System.ClientServiceServers")){
				onNotifyServiceServers(reqtData, isCached);
			}
			else if(mrkID.equals(TransactionReportingConfig.notifySystemMembers)){
				onNotifyMembers(reqtData, isCached);
			}
		}
		else if(!containsData && mrkID.equals(TransactionReportingConfig.notifySystemMembers)){
			startupExecuted();
		}
	}
	
	/**
	 * Passes one key/value pair from reqtData to the frame named by its WINDOW_ID, found through
	 * toolFrameListener rather than the toolFrames map. The data must carry that id as a decimal
	 * number, since Long.parseLong throws NumberFormatException on a missing or non-numeric value.
	 * Empty or absent data does nothing.
	 */
	private void applyFrameData(boolean containsData, String reqtData, boolean isCached) {
		if(containsData){
			if(reqtData == null || reqtData.length() == 0)
				return;
			Properties p = PropertyParser.parse(reqtData, UnnamedConstants.FIELD_SEPARATOR);
			String wndID = p.getProperty(GuiConstants.WINDOW_ID);
			ToolFrame frame = toolFrameListener.getFrame(Long.parseLong(wndID));
			String dt = p.getProperty(GuiConstants.FRAME_DATA_VALUE);
			frame.setFrameData(p.getProperty(GuiConstants.FRAME_DATA_KEY),
					dt);
			// Only cached data also calls setFrameDataSetting on the frame; live updates set the
			// value alone.
			if(isCached){
				//frame is opening with cached data
				frame.setFrameDataSetting();
			}
		}
	}
	
	
	/**
	 * Builds a member from the MemberID, MemberName and Member properties. The code from Member is
	 * passed both as the first and as the last constructor argument. A missing key gives a null
	 * value.
	 */
	private ServiceMember parseMember(String reqtData)
	{
		Properties p = PropertyParser.parse(reqtData, UnnamedConstants.FIELD_SEPARATOR);
		String memberId = p.getProperty("MemberID");
		String memberName = p.getProperty("MemberName");
		String memberCode = p.getProperty("Member");
		return new ServiceMember(memberCode, this, getToolUnit().copy(), memberId, memberName, memberCode);
	}
	/**
	 * At member functionality level only the login member's own entry is kept. A later
	 * notification with the same code replaces the earlier entry. Parse failures are logged and
	 * skipped.
	 */
	private void onNotifyMembers(String reqtData, boolean isCached) {
		try{
			ServiceMember member = parseMember(reqtData);
			String codeW =member.getCode();
			// Compares the login member name with each notified code.
			if(this.getToolFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER &&
					!this.getMemberName().equals(codeW)){
				//will skip this
				return;
			}
			members.put(codeW, member);
		}catch (Exception ex) {
			ex.printStackTrace();
			log(Level.SEVERE, "Member notification could not be processed: " + ex + " Data: " + reqtData);
		}
		finally{
			// The finally runs after a skip, a success or a failure alike, so a cached reply
			// always moves startup forward.
			if(isCached)
				startupExecuted();
		}
	}

	/**
	 * subscribe to a member on the given server
	 */
	@Override
	public UnitDelivery2 subscribeMember(DataComponent dataComponent, ToolIdentifier toolUnit,
			ServiceMember member, String server) {
		// Per-request properties are set on the result of copy(), not on toolUnit, as in every
		// request method here.
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		toolID.setProperty("RequestedMember", code);
		String type = TransactionReportingConfig.MEMBER_OPEN_TYPE;
		// OBJ_ID joins the type, server and code through buildKey, giving one key per request
		// type, server and member.
		toolID.setProperty("OBJ_ID", 
				TransactionReportingConfig.buildKey(type, server, code));
		toolID.setProperty("Server", server);
		// The payload holds one field: the key RequestedMember, KEY_VALUE_SEPARATOR, the code,
		// then FIELD_SEPARATOR. Code M1 gives RequestedMember, separator, M1, separator.
		StringBuilder bf =new StringBuilder();
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		String[] cmdParms = new String[]{type, bf.toString()};
		// Subscriptions are addressed with market id and service id as well as the server; the
		// per-member inquiries below give only the server.
		Delivery address = createAddress(server, 
				TransactionReportingConfig.transactionReportingMktId,
				TransactionReportingConfig.getServiceId());
		// The returned UnitDelivery2 holds the same identifier and address as the message;
		// unsubscribe and the other cancel methods read both to build the matching
		// UnsubscribeMessage.
		UnitDelivery2 del = new UnitDelivery2(toolID, address);
		// Uses the two-argument SubscribeMessage constructor; subscribeMemberInfo and
		// subscribeSend pass two extra false flags.
		SubscribeMessage r = new SubscribeMessage(toolID, cmdParms);
		r.setDelivery(address);
		send(null, r);
		return del;
	}

	@Override
	public void _onSubmitBinaryNotify(ToolIdentifier toolID, Delivery address,
			boolean isContainsData, String lable, String mrkID, long sequence, long timestamp,
			ReceiveMessage dataListener) {
		// The base class sees binary notifies first; routing to a data component follows.
		super._onSubmitBinaryNotify(toolID, address, isContainsData, lable, mrkID, sequence, timestamp, dataListener);
		if(routeToDataComponent(toolID, dataListener))
			return;
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier toolUnit, Delivery address,
			boolean isContainsData, String lable, String mrkID, long sequence, long timestamp,
			ReceiveMessage dataListener) {
		// Submit replies that no component claims go to the frame whose serial number is in
		// WND_ID, the property setRequestedMember sets. Replies without WND_ID, or whose serial is
		// not in toolFrames, are dropped.
		if(routeToDataComponent(toolUnit, dataListener))
			return;
		String wndID = toolUnit.getProperty("WND_ID");
		if(wndID != null){
			AbstractReportingToolFrame frame = (AbstractReportingToolFrame)toolFrames.get(wndID);
			if(frame != null)
				frame.onRequestResponse(toolUnit, address, isContainsData, lable, mrkID, sequence, timestamp);
		}
		
	}

	/**
	 * Subscribe data, subscribe notifies and unit status data (this handler and the next two) are
	 * handled only by data components; unrouted messages are dropped after routeToDataComponent
	 * logs them.
	 */
	@Override
	public void _onSubscribeData(ToolIdentifier toolID, Delivery address,
			boolean containsOrNot, String lable, String mrkID, String reqtData,
			long sequence, long timestamp, ReceiveMessage dataListener) {
		if(routeToDataComponent(toolID, dataListener))
			return;
	}

	@Override
	public void _onSubscribeNotify(ToolIdentifier toolID, Delivery address,
			boolean isContainsData, String lable, String mrkID, long sequence, long timestamp,
			ReceiveMessage dataListener) {
		if(routeToDataComponent(toolID, dataListener))
			return;
	}

	@Override
	public void _onUnitStatusData(ToolIdentifier toolID, Delivery address,
			String status, long sequence, ReceiveMessage dataListener) {
		if(routeToDataComponent(toolID, dataListener))
			return;		
	}
		
	/**
	 * Argument order differs from the constructor: Delivery takes the service, the market, then
	 * the server.
	 */
	private Delivery createAddress(String server, String gmMarketID, String subUnitID){
		// The per-member inquiry methods pass null for both market and service and fill only the
		// server.
		return new Delivery(subUnitID, gmMarketID, server);
	}	
	
	/**
	 * Sends a MEMBER_INFO_TYPE inquiry for one member to that member's server. The third
	 * InquireMessage argument is false in every per-member inquiry here. Nothing is returned,
	 * since no later unsubscribe takes place.
	 */
	@Override
	public void inquireMemberInfo(DataComponent dataComponent,
			ToolIdentifier toolUnit, ServiceMember member) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		toolID.setProperty("RequestedMember", code);
		StringBuilder bf =new StringBuilder();
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		String[] cmdParms = new String[]{TransactionReportingConfig.MEMBER_INFO_TYPE, bf.toString()};
		InquireMessage r = new InquireMessage(toolID, cmdParms, false);
		r.setDelivery(createAddress(member.getServer(), null, null));
		send(dataComponent, r);
	}

	/**
	 * Works like subscribeMember, except that the server comes from the member, the type is
	 * MEMBER_SUBSCRIBE_TYPE, and the message goes out with the caller's data component.
	 */
	@Override
	public UnitDelivery2 subscribeMemberInfo(DataComponent dataComponent, ToolIdentifier toolUnit, ServiceMember member) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		String server = member.getServer();
		toolID.setProperty("OBJ_ID", 
				TransactionReportingConfig.buildKey(TransactionReportingConfig.MEMBER_SUBSCRIBE_TYPE, 
						server, code));

		toolID.setProperty("RequestedMember", code);
		StringBuilder bf =new StringBuilder();
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		String[] cmdParms = new String[]{TransactionReportingConfig.MEMBER_SUBSCRIBE_TYPE, bf.toString()};
		Delivery address = createAddress(server, TransactionReportingConfig.transactionReportingMktId, 
				TransactionReportingConfig.getServiceId());
		UnitDelivery2 del = new UnitDelivery2(toolID, address);
		SubscribeMessage sm = new SubscribeMessage(toolID, cmdParms, false, false);
		sm.setDelivery(address);
		send(dataComponent, sm);
		return del;
	}

	/**
	 * Cancels a subscription made by one of the subscribe methods, using the identifier and
	 * delivery stored in its UnitDelivery2; cancelSubscription, stopSubscription and
	 * endSubscription build the same message.
	 */
	@Override
	public void unsubscribe(DataComponent dataComponent, UnitDelivery2 repeatingDelivery) {
		UnsubscribeMessage r = new UnsubscribeMessage(repeatingDelivery.toolIdentifier);
		r.setDelivery(repeatingDelivery.delivery);
		send(dataComponent, r);
	}
	@Override
	public void cancelSubscription(DataComponent dataComponent, UnitDelivery2 repeatingDelivery){
		UnsubscribeMessage r = new UnsubscribeMessage(repeatingDelivery.toolIdentifier);
		r.setDelivery(repeatingDelivery.delivery);
		send(dataComponent, r);
	}
	
	/**
	 * Same shape as inquireMemberInfo, with MEMBER_ACTIVATE_TYPE as the command type.
	 */
	@Override
	public void activateMember(DataComponent dataComponent,
			ToolIdentifier toolUnit, ServiceMember member) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		toolID.setProperty("RequestedMember", code);
		StringBuilder bf =new StringBuilder();
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		String[] cmdParms = new String[]{TransactionReportingConfig.MEMBER_ACTIVATE_TYPE, bf.toString()};
		InquireMessage r = new InquireMessage(toolID, cmdParms, false);
		r.setDelivery(createAddress(member.getServer(), null, null));
		send(dataComponent, r);
	}

	/**
	 * Adds SCOPE_KEY with the literal value 1 after the member field. Shown schematically, member
	 * M1 gives RequestedMember=M1 then SCOPE_KEY=1, each closed by FIELD_SEPARATOR.
	 */
	@Override
	public void forceMemberSend(DataComponent dataComponent, ToolIdentifier toolUnit,
			ServiceMember member) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		toolID.setProperty("RequestedMember", code);
		StringBuilder bf =new StringBuilder();
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		bf.append(TransactionReportingConfig.SCOPE_KEY).append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append('1')
		.append(UnnamedConstants.FIELD_SEPARATOR);
		String[] cmdParms = new String[]{TransactionReportingConfig.MEMBER_FORCE_TYPE, bf.toString()};
		InquireMessage r = new InquireMessage(toolID, cmdParms, false);
		r.setDelivery(createAddress(member.getServer(), null, null));
		send(dataComponent, r);
		
	}

	/**
	 * Subscription form of forceMemberSend: the same member and SCOPE_KEY 1 payload, type
	 * MEMBER_SEND_TYPE, keyed by buildKey(type, server, code).
	 */
	@Override
	public UnitDelivery2 subscribeSend(DataComponent dataComponent, ToolIdentifier toolUnit,
			ServiceMember member) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		String server = member.getServer();
		toolID.setProperty("RequestedMember", code);
		String type = TransactionReportingConfig.MEMBER_SEND_TYPE;
		toolID.setProperty("OBJ_ID", 
				TransactionReportingConfig.buildKey(type, server, code));
		
		StringBuilder bf =new StringBuilder();
		//put member
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);

		bf.append(TransactionReportingConfig.SCOPE_KEY)
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append('1')
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		String[] cmdParms = new String[]{type, bf.toString()};

		Delivery address = createAddress(server, TransactionReportingConfig.transactionReportingMktId, 
				TransactionReportingConfig.getServiceId());
		
		UnitDelivery2 del = new UnitDelivery2(toolID, address);
		SubscribeMessage sm = new SubscribeMessage(toolID, cmdParms, false, false);
		sm.setDelivery(address);
		send(dataComponent, sm);
		return del;
	}

	@Override
	public void stopSubscription(DataComponent dataComponent, UnitDelivery2 repeatingDelivery) {
		UnsubscribeMessage r = new UnsubscribeMessage(repeatingDelivery.toolIdentifier);
		r.setDelivery(repeatingDelivery.delivery);
		send(dataComponent, r);
	}

	/**
	 * Appends PARAM_KEY with the parameter as given, without escaping, after the member field.
	 */
	@Override
	public void inquireWithParam(DataComponent dataComponent,
			ToolIdentifier toolUnit, ServiceMember member, String parameter) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		toolID.setProperty("RequestedMember", code);
		StringBuilder bf =new StringBuilder();
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		bf.append(TransactionReportingConfig.PARAM_KEY)
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(parameter)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		String[] cmdParms = new String[]{TransactionReportingConfig.PARAM_REQUEST_TYPE, bf.toString()};
		InquireMessage r = new InquireMessage(toolID, cmdParms, false);
		r.setDelivery(createAddress(member.getServer(), null, null));
		send(dataComponent, r);
		
	}

	/**
	 * Only the field name goes through FieldCodeMapper.escapeValue; the value is sent as given.
	 * Name, value and member appear both as identifier properties and, in that order, in the
	 * payload.
	 */
	@Override
	public void requestWithFieldValue(DataComponent dataComponent,
			ToolIdentifier toolUnit, ServiceMember member, String fieldName,
			String fieldValue) {
		ToolIdentifier toolID = toolUnit.copy();
		

		String tmpfieldName = FieldCodeMapper.escapeValue(TransactionReportingConfig.FIELD_NAME_KEY, fieldName);
		toolID.setProperty(TransactionReportingConfig.FIELD_NAME_KEY, tmpfieldName);
		toolID.setProperty(TransactionReportingConfig.FIELD_VALUE_KEY, fieldValue);
		
		String code = member.getCode();
		toolID.setProperty("RequestedMember", code);
		toolID.setProperty(TransactionReportingConfig.FIELD_NAME_KEY, tmpfieldName);
		toolID.setProperty(TransactionReportingConfig.FIELD_VALUE_KEY, fieldValue);
		
		StringBuilder bf =new StringBuilder();
		
		bf.append(TransactionReportingConfig.FIELD_NAME_KEY)
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(tmpfieldName)
		.append(UnnamedConstants.FIELD_SEPARATOR);

		bf.append(TransactionReportingConfig.FIELD_VALUE_KEY)
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(fieldValue)
		.append(UnnamedConstants.FIELD_SEPARATOR);

		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		String[] cmdParms = new String[]{TransactionReportingConfig.MEMBER_FIELD_TYPE, bf.toString()};
		InquireMessage r = new InquireMessage(toolID, cmdParms, false);
		r.setDelivery(createAddress(member.getServer(), null, null));
		send(dataComponent, r);
		
	}

	/**
	 * Same shape as inquireMemberInfo, with MEMBER_CLOSE_TYPE as the command type.
	 */
	@Override
	public void requestMemberClose(DataComponent dataComponent,
			ToolIdentifier toolUnit, ServiceMember member) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		toolID.setProperty("RequestedMember", code);
		StringBuilder bf =new StringBuilder();
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		String[] cmdParms = new String[]{TransactionReportingConfig.MEMBER_CLOSE_TYPE, bf.toString()};
		InquireMessage r = new InquireMessage(toolID, cmdParms, false);
		r.setDelivery(createAddress(member.getServer(), null, null));
		send(dataComponent, r);
	}

	/**
	 * Subscription form of requestMemberClose, keyed by buildKey(MEMBER_CLOSE_SUBSCRIBE_TYPE,
	 * server, code) and addressed with market and service.
	 */
	@Override
	public UnitDelivery2 subscribeMemberClose(DataComponent dataComponent, ToolIdentifier toolUnit,
			ServiceMember member) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		String server = member.getServer();
		toolID.setProperty("RequestedMember", code);
		String type = TransactionReportingConfig.MEMBER_CLOSE_SUBSCRIBE_TYPE;
		toolID.setProperty("OBJ_ID", 
				TransactionReportingConfig.buildKey(type, server, code));
		
		StringBuilder bf =new StringBuilder();
		//put member
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);

		String[] cmdParms = new String[]{type, bf.toString()};

		Delivery address = createAddress(server, TransactionReportingConfig.transactionReportingMktId, 
				TransactionReportingConfig.getServiceId());
		
		UnitDelivery2 del = new UnitDelivery2(toolID, address);
		SubscribeMessage sm = new SubscribeMessage(toolID, cmdParms, false, false);
		sm.setDelivery(address);
		send(dataComponent, sm);
		return del;
	}

	@Override
	public void endSubscription(DataComponent dataComponent, UnitDelivery2 repeatingDelivery) {
		UnsubscribeMessage r = new UnsubscribeMessage(repeatingDelivery.toolIdentifier);
		r.setDelivery(repeatingDelivery.delivery);
		send(dataComponent, r);
		
	}

	/**
	 * The list name field comes before the member field in the payload, the reverse of the order
	 * in inquireWithParam.
	 */
	@Override
	public void requestMemberList(DataComponent dataComponent,
			ToolIdentifier toolUnit, ServiceMember member, String listName) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		toolID.setProperty("RequestedMember", code);
		StringBuilder bf =new StringBuilder();
		bf.append(TransactionReportingConfig.NAME_KEY)
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(listName)
		.append(UnnamedConstants.FIELD_SEPARATOR);

		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		String[] cmdParms = new String[]{TransactionReportingConfig.MEMBER_LIST_TYPE, bf.toString()};
		InquireMessage r = new InquireMessage(toolID, cmdParms, false);
		r.setDelivery(createAddress(member.getServer(), null, null));
		send(dataComponent, r);
		
	}

	/**
	 * Subscribes to service status for the member on the given policyServer rather than on the
	 * member's own server, and also records that server under Server. From here through
	 * importData, criteria use Constants.equalsSign and Constants.semicolonSign instead of the
	 * UnnamedConstants separators.
	 */
	@Override
	public UnitDeliveryKey newEntryFor(DataComponent component, ToolIdentifier toolWs, ServiceMember member, String policyServer) {
		ToolIdentifier toolState = toolWs.copy();
		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		String fieldSubscribeTrsServiceStatus = TransactionReportingConfig.subscribeTrsServiceStatus;
		String w_Key = TransactionReportingConfig.buildKey(fieldSubscribeTrsServiceStatus, policyServer, RequestedMemberCode);
		toolState.setProperty("OBJ_ID", w_Key);

		String srcsystem = policyServer; 
		toolState.setProperty("Server", srcsystem);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		
		// The first element is the command type and the second is the criteria string, the same
		// two-element form the other requests use.
		String[] w_InquireCriteria = { fieldSubscribeTrsServiceStatus, w_SupplementalCriteria.toString() };
		
		Delivery w_theKey = createAddress(srcsystem, TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId());
		UnitDeliveryKey output = new UnitDeliveryKey(toolState, w_theKey);
		SubscribeMessage msg = new SubscribeMessage(toolState, w_InquireCriteria);
		msg.setDelivery(w_theKey);
		// The casts pick the send(DataComponent, SendMessage) overload for the null argument, so
		// no component goes with this subscription.
		send((DataComponent)null, (SendMessage)msg);
		
		return output;
	}

	/**
	 * One-off inquiry for the member's transaction activity, sent to the member's server.
	 */
	@Override
	public void loadActions(DataComponent c, ToolIdentifier toolWs, ServiceMember member) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { TransactionReportingConfig.inquireCsTransactionActivity, w_SupplementalCriteria.toString() };
		
		InquireMessage inquire = new InquireMessage(toolState, w_InquireCriteria, false);
		Delivery theKey = createAddress(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

	/**
	 * Subscription to transaction activity. The returned UnitDeliveryKey is what saveEntry,
	 * addEntry, updateEntry or removeEntry take to send the matching unsubscribe.
	 */
	@Override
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
		
		Delivery w_theKey = createAddress(policyServer, TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId());
		UnitDeliveryKey output = new UnitDeliveryKey(toolState, w_theKey);
		SubscribeMessage msg = new SubscribeMessage(toolState, w_InquireCriteria, false, false);
		msg.setDelivery(w_theKey);
		send(c, msg);
		return output;
	}

	@Override
	public void saveEntry(DataComponent c, UnitDeliveryKey key) {
		UnsubscribeMessage msg = new UnsubscribeMessage(key.toolIdentifier);
		msg.setDelivery(key.delivery);
		send(c, msg);
	}

	@Override
	public void addEntry(DataComponent c, UnitDeliveryKey key) {
		UnsubscribeMessage msg = new UnsubscribeMessage(key.toolIdentifier);
		msg.setDelivery(key.delivery);
		send(c, msg);
	}

	/**
	 * After the member, the criteria add the fixSource key with the literal value *. Shown
	 * schematically, member M1 gives RequestedMember=M1; fixSource=*;.
	 */
	@Override
	public void loadTransactions(DataComponent c, ToolIdentifier toolWs, ServiceMember member) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		w_SupplementalCriteria.append(TransactionReportingConfig.fixSource).append(Constants.equalsSign);
		w_SupplementalCriteria.append("*").append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { TransactionReportingConfig.inquireCsTransactions, w_SupplementalCriteria.toString() };
		
		InquireMessage inquire = new InquireMessage(toolState, w_InquireCriteria, false);
		Delivery theKey = createAddress(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

	/**
	 * Subscription form of loadTransactions with the same criteria, type subscribeTrsTransactions,
	 * keyed per policy server and member.
	 */
	@Override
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
		
		Delivery w_theKey = createAddress(policyServer, TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId());
		UnitDeliveryKey output = new UnitDeliveryKey(toolState, w_theKey);
		SubscribeMessage msg = new SubscribeMessage(toolState, w_InquireCriteria, false, false);
		msg.setDelivery(w_theKey);
		send(c, msg);
		return output;
	}

	@Override
	public void updateEntry(DataComponent c, UnitDeliveryKey key) {
		UnsubscribeMessage msg = new UnsubscribeMessage(key.toolIdentifier);
		msg.setDelivery(key.delivery);
		send(c, msg);
	}

	/**
	 * Inquires tasks for the member, filtered by taskIdentifier sent under fieldTaskId.
	 */
	@Override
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
		Delivery theKey = createAddress(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

	/**
	 * The transaction id is escaped with FieldCodeMapper before any use, so both the identifier
	 * property and the criteria carry the escaped form; the trade date is sent as given. The
	 * criteria order is exec id, trade date, member.
	 */
	@Override
	public void notifyChange(DataComponent c, ToolIdentifier toolWs, ServiceMember member, String transactionIdentifier, String transactionDate) {
		ToolIdentifier toolState = toolWs.copy();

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
		Delivery theKey = createAddress(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

	/**
	 * Same shape as loadActions, with inquireCsFiles as the command type.
	 */
	@Override
	public void loadFiles(DataComponent c, ToolIdentifier toolWs, ServiceMember member) {
		ToolIdentifier toolState = toolWs.copy();

		String RequestedMemberCode = member.getCode();
		toolState.setProperty("RequestedMember", RequestedMemberCode);

		StringBuffer w_SupplementalCriteria = new StringBuffer();
		w_SupplementalCriteria.append("RequestedMember").append(Constants.equalsSign);
		w_SupplementalCriteria.append(RequestedMemberCode).append(Constants.semicolonSign);
		
		String[] w_InquireCriteria = { TransactionReportingConfig.inquireCsFiles, w_SupplementalCriteria.toString() };
		
		InquireMessage inquire = new InquireMessage(toolState, w_InquireCriteria, false);
		Delivery theKey = createAddress(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

	/**
	 * Subscription to the member's files; the criteria array is built inline rather than in a
	 * named variable.
	 */
	@Override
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
		
		Delivery w_theKey = createAddress(policyServer, TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId());
		UnitDeliveryKey output = new UnitDeliveryKey(toolState, w_theKey);
		SubscribeMessage msg = new SubscribeMessage(toolState, new String[]{fieldSubscribeTrsFiles, w_SupplementalCriteria.toString()}, false, false);
		msg.setDelivery(w_theKey);
		send(c, msg);
		return output;
	}

	@Override
	public void removeEntry(DataComponent c, UnitDeliveryKey key) {
		UnsubscribeMessage msg = new UnsubscribeMessage(key.toolIdentifier);
		msg.setDelivery(key.delivery);
		send(c, msg);
	}

	/**
	 * File history inquiry; transactionIdentifier is sent under the fFile key, not under an exec
	 * id key.
	 */
	@Override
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
		Delivery theKey = createAddress(member.getServer(), null, null);
		inquire.setDelivery(theKey);
    	send(c, inquire);
	}

		
	/**
	 * Submits a manual report for one transaction. Exec id and trade date are read from data, and
	 * a missing entry appends the text null to the key. OBJ_ID joins submitTrsManualReport, the
	 * exec id, the trade date and the member with SEP: exec E9, date D1 and member M1 give those
	 * four parts in that order.
	 */
	@Override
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
		// All entries of data come first, then the member, the operator, the source fixed to
		// svrSourceManual, and the action under fOperation.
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
		
		// The address names only market and service, with no server; importFile and importData use
		// the member's server.
		Delivery w_theKey = createAddress((String)null, TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId());
		SubmitMessage msg = new SubmitMessage(toolState, w_SubscribeCriteria);
		msg.setDelivery(w_theKey);
		send(c, msg);
	}

	/**
	 * Sends the file contents as a SubmitBinaryMessage, or, when isBinary is false, a submit that
	 * names the file and the member. Only getName() is used, so the path never reaches the key: a
	 * file r.csv for member M1 gives OBJ_ID submitTrsFileReport, r.csv, M1 joined by SEP.
	 */
	@Override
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
		// Filled only in the text branch; the binary message carries the file and the command type
		// but no criteria.
		StringBuffer w_SupplementalCriteria = new StringBuffer();

		Delivery w_theKey = createAddress(member.getServer(), TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId());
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
	 * Submits a schedule for a member. OBJ_ID joins submitTrsSchedule, the member and the task id
	 * with SEP. The criteria hold the data entries, then the member, batch name, description and
	 * task id.
	 */
	@Override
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
		Delivery w_theKey = createAddress(member.getServer(), TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId());
		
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
	 * Submits valMap for the member. OBJ_ID joins MEMBER_MAP_TYPE, the field name and value taken
	 * from valMap, and the member code with SEP. The scope is the market id, not 1 as in
	 * forceMemberSend, and the address names no server.
	 */
	@Override
	public void submitMap(DataComponent dataComponent, ServiceMember member, Map valMap,
			String operation, ToolIdentifier toolUnit, String setting) {

		String code = member.getCode();

		ToolIdentifier toolID = toolUnit.copy();
		toolID.setProperty(TransactionReportingConfig.SETTING_KEY, setting);
		
		// Read under FIELD_NAME_KEY and FIELD_VALUE_KEY; an absent entry gives null, which
		// StringBuffer writes into OBJ_ID as the text null.
		String key = (String)valMap.get(TransactionReportingConfig.FIELD_NAME_KEY);
		String vl = (String)valMap.get(TransactionReportingConfig.FIELD_VALUE_KEY);
		toolID.setProperty("OBJ_ID", 
				new StringBuffer().append(TransactionReportingConfig.MEMBER_MAP_TYPE)
				.append(TransactionReportingConfig.SEP)
				.append(key)
				.append(TransactionReportingConfig.SEP)
				.append(vl)
				.append(TransactionReportingConfig.SEP)
				.append(code).toString());
		
		toolID.setProperty(TransactionReportingConfig.FIELD_NAME_KEY, key);
		toolID.setProperty(TransactionReportingConfig.FIELD_VALUE_KEY, vl);
		
		StringBuffer bf =new StringBuffer();
		// The map entries come before the fixed fields, so a map key equal to one of those fields
		// appears twice in the payload.
		TransactionReportingConfig.appendMapEntries(valMap,  bf, 
				UnnamedConstants.KEY_VALUE_SEPARATOR, UnnamedConstants.FIELD_SEPARATOR);
		
		//format payload
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		bf.append("RequestedGMOperator")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(getUserName())
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		bf.append(TransactionReportingConfig.SCOPE_KEY)
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(TransactionReportingConfig.transactionReportingMktId)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		bf.append(TransactionReportingConfig.fOperation)
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(operation)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		String[] cmdParms = new String[]{TransactionReportingConfig.MEMBER_MAP_TYPE, bf.toString()};
		SubmitMessage r = new SubmitMessage(toolID, cmdParms);
		r.setDelivery(createAddress(null, TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId()));
		send(dataComponent, r);
	}

	/**
	 * Sends the file either as a binary submit or as a submit carrying only its name.
	 */
	@Override
	public void uploadFile(DataComponent dataComponent, ServiceMember member, java.io.File file,
			boolean sendAsFile, ToolIdentifier toolUnit, String unused) {

		ToolIdentifier toolID = toolUnit.copy();
		
		String code = member.getCode();
		String fileName = file.getName();
		// OBJ_ID joins FILE_UPLOAD_TYPE, the bare file name and the member code with SEP; the name
		// is also stored under NAME_KEY.
		toolID.setProperty("OBJ_ID", 
				new StringBuffer().append(TransactionReportingConfig.FILE_UPLOAD_TYPE)
				.append(TransactionReportingConfig.SEP)
				.append(fileName)
				.append(TransactionReportingConfig.SEP)
				.append(code).toString());
		
		toolID.setProperty(TransactionReportingConfig.NAME_KEY, fileName);
		StringBuilder bf = new StringBuilder();
		Delivery address = createAddress(member.getServer(), 
				TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId());
		// The binary branch returns at once; bf is filled only in the name-only branch, with the
		// name before the member.
		if(sendAsFile){
			SubmitBinaryMessage fr = new SubmitBinaryMessage(toolID, 
					TransactionReportingConfig.FILE_UPLOAD_TYPE, file, true);
			fr.setDelivery(address);
			send(dataComponent, fr);
			return;
		}
		else{
			bf.append(TransactionReportingConfig.NAME_KEY)
			.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
			.append(fileName)
			.append(UnnamedConstants.FIELD_SEPARATOR);

			bf.append("RequestedMember")
			.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
			.append(code)
			.append(UnnamedConstants.FIELD_SEPARATOR);

			String[] cmdParms = new String[]{TransactionReportingConfig.FILE_UPLOAD_TYPE, bf.toString()};
			SubmitMessage sm = new SubmitMessage(toolID, cmdParms);
			sm.setDelivery(address);
			send(dataComponent, sm);
		}
		
	}

	/**
	 * OBJ_ID puts the member before param3 (type, code, param3), and param3 is also stored under
	 * PARAM_KEY on the identifier. Payload order: valMap entries, member, FIRST_PARAM_KEY param1,
	 * SECOND_PARAM_KEY param2, PARAM_KEY param3.
	 */
	@Override
	public void submitMultiParam(DataComponent dataComponent, ServiceMember member, Map valMap,
			ToolIdentifier toolUnit, String param1, String param2, String param3) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		toolID.setProperty("OBJ_ID", 
				new StringBuffer().append(TransactionReportingConfig.MULTI_PARAM_TYPE)
				.append(TransactionReportingConfig.SEP)
				.append(code)
				.append(TransactionReportingConfig.SEP)
				.append(param3).toString());
		
		toolID.setProperty(TransactionReportingConfig.PARAM_KEY, param3);		
		toolID.setProperty("RequestedMember", code);
		
		StringBuffer bf = new StringBuffer();

		Delivery address = createAddress(member.getServer(), TransactionReportingConfig.transactionReportingMktId, 
				TransactionReportingConfig.getServiceId());
		TransactionReportingConfig.appendMapEntries(valMap, bf, 
				UnnamedConstants.KEY_VALUE_SEPARATOR, UnnamedConstants.FIELD_SEPARATOR);
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);

		bf.append(TransactionReportingConfig.FIRST_PARAM_KEY)
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(param1)
		.append(UnnamedConstants.FIELD_SEPARATOR);

		bf.append(TransactionReportingConfig.SECOND_PARAM_KEY)
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(param2)
		.append(UnnamedConstants.FIELD_SEPARATOR);

		bf.append(TransactionReportingConfig.PARAM_KEY)
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(param3)
		.append(UnnamedConstants.FIELD_SEPARATOR);

		String[] cmdParms = new String[]{TransactionReportingConfig.MULTI_PARAM_TYPE, bf.toString()};
		SubmitMessage sm = new SubmitMessage(toolID, cmdParms);
		sm.setDelivery(address);
		send(dataComponent, sm);
		
	}

	/**
	 * Asks the user whether to force a send for the member on the local or the target system, then
	 * submits submitTrsSendNow. The frame taken from toolFrames by wndID owns the dialog and shows
	 * the wait status. Setting WND_ID on the identifier lets _onSubmitNotify route the reply back
	 * to this frame.
	 */
	@Override
	public void setRequestedMember(String wndID, ServiceMember member) {
		AbstractReportingToolFrame frame = (AbstractReportingToolFrame)toolFrames.get(wndID);
		String msg = "Do you want to force data send for "+member.toString()+" ?";
		String optLocal = "On local system";
		String optRemte = "On target system";
		String optNo = "No";
		MessageDialog p = AbstractReportingToolFrame.getMessagePane(frame, true, "Transaction Reporting", msg, JOptionPane.QUESTION_MESSAGE,
	        	JOptionPane.YES_NO_CANCEL_OPTION, new Object[] { optLocal,
	        			optRemte, optNo } );
		p.setVisible(true);
		Object o = p.getValue();
		// Closing the dialog gives null or a non-string value and cancels, the same as choosing
		// No.
		if(o == null || !(o instanceof String))
			return;
		String ans = (String)o;
		if(ans.equals(optNo))
			return;
		// Wait state is set before the message is built; the catch below clears it if building or
		// sending throws.
		frame.setStatusAndWaitState("Please wait, submitting send now request", false);
		try{
			ToolIdentifier toolID = getToolUnit().copy();
			toolID.setProperty("OBJ_ID", 
					new StringBuffer().append(TransactionReportingConfig.submitTrsSendNow)
					.append(TransactionReportingConfig.SEP)
					.append(member.getCode()).toString());
			toolID.setProperty("WND_ID", wndID);
			toolID.setProperty("RequestedMember", member.getCode());
			StringBuilder bf =new StringBuilder();
			bf.append("RequestedMember")
			.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
			.append(member.getCode())
			.append(UnnamedConstants.FIELD_SEPARATOR);

			bf.append(TransactionReportingConfig.SCOPE_KEY).append(UnnamedConstants.KEY_VALUE_SEPARATOR)
			.append(TransactionReportingConfig.transactionReportingMktId)
			.append(UnnamedConstants.FIELD_SEPARATOR);
			
			// The target system choice adds ForceMasterSendNow=Y written literally with = and ;,
			// unlike the fields above, which use the UnnamedConstants separators. The local choice
			// sends without it.
			if(ans.equals(optRemte))
				bf.append("ForceMasterSendNow=Y;");
			
			String[] cmdParms = new String[]{TransactionReportingConfig.submitTrsSendNow, bf.toString()};
			SubmitMessage sm = new SubmitMessage(toolID, cmdParms);
			sm.setDelivery(createAddress(member.getServer(), 
					TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId()));
			send(null, sm);
		}catch (Exception ex) {
			ex.printStackTrace();
			frame.setStatusAndWaitState("", true);
		}
	}

	@Override
	public void attachTo(DataComponent dataComponent) {
		log(Level.INFO, "Add data component "+Thread.currentThread());
		this.dataComponent.put(dataComponent.getDataComponentID(), dataComponent);
	}


	@Override
	public List/*<String>*/ getServerList() {
		// In test mode, the two fixed test hosts are added when the tool API also reports them and
		// they are not already selected. Otherwise the list is returned as onNotifyServiceServers
		// filled it.
		if(TransactionReportingConfig.test){
			List/*<String>*/ test = new java.util.ArrayList();
			test.add("test-server-01.example");
			test.add("test-server-02.example");
			
			for(Iterator iter =getToolApi().getServerList().iterator(); iter.hasNext();){
				String srvr = (String)iter.next();
				if(test.contains(srvr) && !selectedServers.contains(srvr))
					selectedServers.add(srvr);
			}
		}
		return selectedServers;
	}
	
	@Override
	public void closeView(DataComponent dataComponent) {
		log(Level.INFO, "Removing data component "+dataComponent);
		this.dataComponent.remove(dataComponent.getDataComponentID());
	}

	@Override
	public void send(DataComponent dataComponent, SendMessage message) {
		sendMessageToServer(message);
		if (isLog(Level.INFO))
			logMessage(Level.INFO, null, message.toString());
	}

	@Override
	public void log(Level level, String message) {
		AppLogger.log(TransactionReportingConfig.transactionLoggerName, level, message);
	}

	@Override
	public boolean isLog(Level level) {
		return AppLogger.isLoggable(TransactionReportingConfig.transactionLoggerName, level);
	}

	@Override
	public void lock(DataComponent dataComponent) {
	}

	@Override
	public void unlock(DataComponent dataComponent) {
	}
	
	/**
	 * A tab joins header and payload, and a newline ends every entry. Header H and payload P log
	 * H, tab, P, newline; a null header logs P and a newline.
	 */
	public static void logMessage(Level level, String header, String payload) {
		String s;
		if (header != null)
			s = new StringBuffer().append(header).append('\t').append(payload)
					.toString();
		else
			s = new StringBuffer().append(payload).toString();
		AppLogger.log(TransactionReportingConfig.transactionLoggerName, level, (new StringBuilder()).append(s).append('\n').toString());
	}
	
	
	/**
	 * Asks for the client service servers of the reporting market, with MARKET_KEY and
	 * transactionReportingMktId as the only field. The data reply drives onNotifyServiceServers,
	 * and an empty notify goes straight to the members inquiry.
	 */
	private void sendInquireClientServers(){
			String mktArgs = new StringBuffer().append(TransactionReportingConfig.MARKET_KEY).append(UnnamedConstants.KEY_VALUE_SEPARATOR)
				.append(TransactionReportingConfig.transactionReportingMktId).append(UnnamedConstants.FIELD_SEPARATOR).toString();
			InquireMessage r = new InquireMessage(this.getToolUnit(), new String[]{"Inquire.System.ClientServiceServers", mktArgs});
			sendMessageToServer(r);
			if (isLog(Level.INFO))
				logMessage(Level.INFO, "INQUIRE_Q           ",r.toString());
	}

	private void sendInquireSystemMembers(){
		// Sends the members inquiry with an empty second criteria element; data replies reach
		// onNotifyMembers.
		InquireMessage r = new InquireMessage(this.getToolUnit(), 
				new String[]{TransactionReportingConfig.inquireSystemMembers, ""});
		sendMessageToServer(r);
		if (isLog(Level.INFO))
			logMessage(Level.INFO, "INQUIRE_Q           ", r.toString());
	}

	
	/**
	 * Keeps the servers from ServerList that the tool API also reports, in API order and without
	 * duplicates. ServerList naming A and B, with API servers B, C and A, adds B and then A.
	 * Missing properties or a missing field are logged and return early, and the finally still
	 * sends the members inquiry for cached data.
	 */
	protected void onNotifyServiceServers(String reqtData, boolean isCached) {
		try{
			if (isLog(Level.INFO))
				logMessage(Level.INFO, "                    ", new StringBuffer().append("TransactionReportingTool::onNotifyServiceServers ").append(
						reqtData).toString());
	
			Properties p = PropertyParser.parse(reqtData,
					UnnamedConstants.FIELD_SEPARATOR);
			if (p == null) {
				logMessage(Level.SEVERE, "                    ",
					new StringBuffer().append("TransactionReportingTool::onNotifyServiceServers. Properties are null. Data: ").append(reqtData).
						toString());
				return;
			}
			String serverList = p.getProperty("ServerList");
			if (serverList == null) {
				logMessage(
							Level.SEVERE,
							"                    ",
							(new StringBuffer())
									.append("TransactionReportingTool::onNotifyServiceServers. MISSING FIELD ServerList. Data: ")
									.append(reqtData).toString());
				return;
			}
			List servers = PropertyParser
				.split(serverList, 
						UnnamedConstants.LIST_SEPARATOR);
			// Iterates the API list rather than the announced one, so servers the API does not
			// report are never selected.
			for(Iterator iter =getToolApi().getServerList().iterator();
			iter.hasNext();){
				String serverName = (String)iter.next();
				if(servers.contains(serverName) && !selectedServers.contains(serverName))
					selectedServers.add(serverName);
			}
			servers.clear();
			p = null;
			serverList = null;
		}
		finally{
			if(isCached)
				sendInquireSystemMembers();
		}
		
	}


	/**
	 * Every entry of val is written as key and value in map iteration order, followed by the
	 * member. Keys and values must be Strings, or the casts throw ClassCastException.
	 */
	@Override
	public void inquireWithMap(DataComponent dataComponent, ToolIdentifier toolUnit,
			ServiceMember member, Map val) {
		ToolIdentifier toolID = toolUnit.copy();
		String code = member.getCode();
		toolID.setProperty("RequestedMember", code);
		StringBuilder bf =new StringBuilder();
		for(Iterator iter = val.entrySet().iterator(); iter.hasNext();){
			Map.Entry ent = (Map.Entry)iter.next();
			bf.append((String)ent.getKey())
			.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
			.append((String)ent.getValue())
			.append(UnnamedConstants.FIELD_SEPARATOR);
		}
		
		
		//format payload
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		
		String[] cmdParms = new String[]{TransactionReportingConfig.MAP_TYPE, bf.toString()};
		InquireMessage r = new InquireMessage(toolID, cmdParms, false);
		r.setDelivery(createAddress(member.getServer(), null, null));
		send(dataComponent, r);

	}

	/**
	 * Submits SIMPLE_TYPE with only the member and operator fields. OBJ_ID joins SIMPLE_TYPE and
	 * the code with SEP, and the address names no server.
	 */
	@Override
	public void submitSimpleMember(DataComponent dataComponent, ServiceMember member,
			ToolIdentifier toolUnit) {
		String code = member.getCode();
		ToolIdentifier toolID = toolUnit.copy();
		toolID.setProperty("OBJ_ID", 
				new StringBuffer().append(TransactionReportingConfig.SIMPLE_TYPE)
				.append(TransactionReportingConfig.SEP)
				.append(code).toString());
		
		
		StringBuffer bf = new StringBuffer();
		bf.append("RequestedMember")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(code)
		.append(UnnamedConstants.FIELD_SEPARATOR);
		
		bf.append("RequestedGMOperator")
		.append(UnnamedConstants.KEY_VALUE_SEPARATOR)
		.append(getUserName())
		.append(UnnamedConstants.FIELD_SEPARATOR);

		String[] cmdParms = new String[]{TransactionReportingConfig.SIMPLE_TYPE, bf.toString()};
		
		SubmitMessage r = new SubmitMessage(toolID, cmdParms);
		r.setDelivery(createAddress(null, TransactionReportingConfig.transactionReportingMktId, TransactionReportingConfig.getServiceId()));
		send(dataComponent, r);
	}
	
}
