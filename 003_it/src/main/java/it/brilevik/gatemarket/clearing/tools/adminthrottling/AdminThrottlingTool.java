/*
 * Drives an admin screen for throttling limits: it loads global, member/API and per-user rules
 * from the server through inquiries, and writes edited limits back as a queue of submits. Server
 * callbacks arrive in the _on methods, and most are handed to tasks run on the event dispatch
 * thread; the user-setting branches act on the calling thread. The frame built in initialize
 * shares one ThrottlingState with this tool through setGlobalStruct: replies fill it, and
 * applyRules reads it. Member/API loading is counted down by inqToReceive, and finishApply
 * refreshes the tables and closes the progress dialog.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import unnamed.ProgressDialog;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolMessage;
import unnamed.TradeLogger;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class AdminThrottlingTool extends ToolInstance {

	AdminThrottlingToolFrame adminThrottlingToolFrame;

	/**
	 * Replaced by a new dialog on each showProgress; hideProgress disposes the current one but
	 * leaves the reference set.
	 */
	ProgressDialog progView;

	boolean firstTime = true;

	private boolean idemConnected = true;

	private String loggerName;

	// loaded/submitted data
	ThrottlingState gs;

	/**
	 * Counts member/API replies still expected: loadMemberApiRules sets it to 2, and
	 * onInquireReceived sends the user-rule inquiry when it reaches 0.
	 */
	private int inqToReceive;

	/**
	 * Submits waiting to be sent, in queue order; applyRules fills it and sendNextQueued takes
	 * from the front.
	 */
	List inqToSend = new LinkedList();

	private JMenuItem menuItem_AdminThrottling;

	/**
	 * Holds the raw text of the last Notify.UserSetting.Frame reply.
	 */
	StringBuilder frameSettings;

	@Override
	public void initialize() {
		super.setSaveFrameAvaiable(true);
		loggerName = "Admin Throttling Tool";
		Level level = TradeLogger.getLogLevel(getToolUnit().getToolId());
		_initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), loggerName, level);
		startupMessage("Starting Admin Throttling tool");

		// init frames
		adminThrottlingToolFrame = new AdminThrottlingToolFrame(ResourceBundleRegistry.getString(
																				getToolUnit().getToolId(),
																				"MAIN_FRAME_TITLE"),
				this);

		// Sent only after the frame exists, because replies are routed to
		// adminThrottlingToolFrame; by now the frame constructor has also given this tool its
		// ThrottlingState through setGlobalStruct.
		loadGlobalRules();

		// Looks up the menu entry by the path TOOLS, TOOLS_THROTTLING_ADMIN; selecting it runs a
		// ShowToolListener for this tool.
		menuItem_AdminThrottling = getMenuItem(new String[] {
				"TOOLS", "TOOLS_THROTTLING_ADMIN"});
		menuItem_AdminThrottling.addActionListener(new ShowToolListener(this));
	}

	public void setGlobalStruct(ThrottlingState gs) {
		this.gs = gs;
	}

	// --- INQUIRES HANDLE
	@Override
	public void _onInquireNotify(ToolIdentifier serverMessage, Delivery session, boolean finished, String key, String inqError, long firstLong, long secondLong, ReceiveMessage toolMessage) {

		// Errors and the end of any inquiry go to a task on the event dispatch thread, carrying
		// the finished flag, the error text and the key.
		GuiConstants.runOnEdt(new InquiryErrorTask(this, finished, inqError, key));
	}

	@Override
	public void _onInquireData(ToolIdentifier serverMessage, Delivery session, boolean finished, String key, String inqType, String inqData, boolean complete, long firstLong, long secondLong, ReceiveMessage toolMessage) {

		// A frame reply keeps the raw text, reads it as ';'-separated properties, and asks for
		// that window's stored data with a request of the form user, KV, name, FS, wndID, KV, id,
		// FS, where KV and FS are Constants.KEY_VALUE_SEPARATOR and Constants.FIELD_SEPARATOR.
		if(inqType.equals("Notify.UserSetting.Frame")) {
			// Null data sends no follow-up request.
			if(inqData != null) {
				this.frameSettings = new StringBuilder(inqData);
				Properties properties = PropertyParser.parse(inqData, ';');
				// A missing or non-numeric wndID makes Long.parseLong throw NumberFormatException.
				long wndId = Long.parseLong(properties.getProperty("wndID"));

				String inquireData = new StringBuffer().append("user").append(
																				Constants.KEY_VALUE_SEPARATOR).append(
																														getUserName()).append(
																																				Constants.FIELD_SEPARATOR).append(
																																													"wndID").append(
																																																	Constants.KEY_VALUE_SEPARATOR).append(
																																																											wndId).append(
																																																															Constants.FIELD_SEPARATOR).toString();

				loadUserSettings("Inquire.UserSetting.Data", inquireData);
			}
		} else if(inqType.equals("Notify.UserSetting.Data")) {
			// Null or empty data is dropped; otherwise the Item and Data properties go to the
			// frame as key and value, on the calling thread.
			if(inqData == null || inqData.length() == 0) return;
			Properties properties = PropertyParser.parse(inqData, Constants.FIELD_SEPARATOR);
			String value = properties.getProperty("Data");
			String key2 = properties.getProperty("Item");
			adminThrottlingToolFrame.setFrameData(key2, value);
		} else if(inqType.equals("Notify.CS.GlobalThrottlingRules")) {
			// Each throttling reply is passed, with its complete flag, to its own load task on the
			// event dispatch thread; inquiry types not listed here are ignored.
			GuiConstants.runOnEdt(new GlobalRulesLoadTask(this, inqData, complete));
		} else if(inqType.equals("Notify.CS.UserThrottlingRules")) {
			GuiConstants.runOnEdt(new UserRulesLoadTask(this, inqData, complete));
		} else if(inqType.equals("Notify.CS.ThrottlingMemberApiUser")) {
			GuiConstants.runOnEdt(new MemberApiLoadTask(this, inqData, complete));
		} else if(inqType.equals("Notify.CS.ThrottlingApi")) {
			GuiConstants.runOnEdt(new ApiLoadTask(this, inqData, complete));
		}
	}

	/**
	 * Example: after loadMemberApiRules sets the count to 2, the first call leaves 1, and the
	 * second reaches 0 and sends the user-rule inquiry; any further call goes below 0 and sends
	 * nothing.
	 */
	final void onInquireReceived() {
		inqToReceive--;
		if(inqToReceive == 0) {
			loadUserRules();
		}
	}

	/**
	 * Refreshes the tables, marks startup as executed, and closes the progress dialog if one was
	 * shown.
	 */
	final void finishApply() {
		adminThrottlingToolFrame.refreshTables();
		startupExecuted();
		hideProgress();
	}

	// --- INQ/SUB METHODS
	public void loadGlobalRules() {
		sendMessageToServer(new InquireMessage(getToolUnit(), new String[] {
				"Inquire.CS.GlobalThrottlingRules", ""}));
	}

	public void loadMemberApiRules() {
		// Set before either inquiry is sent, so the count is in place when the replies come back.
		inqToReceive = 2;
		sendMessageToServer(new InquireMessage(getToolUnit(), new String[] {
				"Inquire.CS.ThrottlingMemberApiUser", ""}));
		sendMessageToServer(new InquireMessage(getToolUnit(), new String[] {
				"Inquire.CS.ThrottlingApi", ""}));
	}

	private void loadUserRules() {
		sendMessageToServer(new InquireMessage(getToolUnit(), new String[] {
				"Inquire.CS.UserThrottlingRules", ""}));
	}

	public boolean isIdemConnected() {
		return idemConnected;
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier serverMessage, Delivery session, boolean complete, String key, String inqType, long firstLong, long secondLong, ReceiveMessage toolMessage) {

		// Each submit acknowledgement goes to a SendCompleteTask on the event dispatch thread,
		// with its complete flag and key.
		GuiConstants.runOnEdt(new SendCompleteTask(this, complete, key));
	}

	/**
	 * Builds a fresh dialog on each call and disables the frame until hideProgress enables it
	 * again.
	 */
	public void showProgress() {
		progView = new ProgressDialog(adminThrottlingToolFrame, ResourceBundleRegistry.getString(
																							getToolUnit().getToolId(),
																							"PROGRESS_VIEW_TITLE"),
				ResourceBundleRegistry.getString(getToolUnit().getToolId(), "APPLYING_RULES"));
		adminThrottlingToolFrame.setEnabled(false);
		progView.setVisible(true);

	}

	final void hideProgress() {
		// Does nothing if showProgress was never called; after closing the dialog, it enables the
		// frame again and brings it to the front.
		if(progView != null) {
			progView.setVisible(false);
			progView.dispose();
			adminThrottlingToolFrame.setEnabled(true);
			adminThrottlingToolFrame.toFront();
		}
	}

	/**
	 * Queues submits in a fixed order: the wildcard limit for all members, users and APIs, then
	 * one per API class limit, then one per stored rule, and the global settings last; only the
	 * first is then sent, by sendNextQueued.
	 */
	public void applyRules() {
		showProgress();

		// add wildcard global limits
		queueUserRule("*", "*", "*", gs.wildcardMaxNumQueries, true);

		// add class specific limits
		for(Iterator it2 = gs.apiLimits.keySet().iterator(); it2.hasNext();) {
			String className = (String) it2.next();
			Integer count = (Integer) gs.apiLimits.get(className);
			// A null limit, which ThrottlingTable stores when a cell is emptied, sends no rule for
			// that class.
			if(count != null) {
				queueUserRule("*", "*", className, count, false);
			}
		}

		// update/insert rules
		for(Iterator it2 = gs.rules.values().iterator(); it2.hasNext();) {
			ThrottlingRule tmp = (ThrottlingRule) it2.next();
			// A rule holds its user in api and its API in user (applyProperties and RuleTable
			// build it so), so its user goes into the User field and its API into the Api field.
			queueUserRule(	tmp.member,
							tmp.api,
							tmp.user,
							tmp.maxNumQueries,
							false);
		}

		// update global rule
		queueGlobalRule();

		sendNextQueued();
	}

	/**
	 * Example: server host h1 and user name u1 give h1|u1, which every submit carries as GKMember.
	 */
	private String getUser() {
		return getServerHost() + '|' + getUserName();
	}

	/**
	 * Builds the submit text as key, KEY_VALUE_SEPARATOR, value, FIELD_SEPARATOR for MemberCode,
	 * User, Api, MaxNumQueries, GKMember and Chain. It wraps the text with a copy of the tool unit
	 * and a new Delivery, and appends it to inqToSend without sending.
	 */
	private void queueUserRule(	String member,
								String user,
								String api,
								Integer maxNumQueries,
								boolean chain) {
		StringBuilder message = new StringBuilder();
		message.append("MemberCode").append(Constants.KEY_VALUE_SEPARATOR).append(member).append(
																									Constants.FIELD_SEPARATOR);
		message.append("User").append(Constants.KEY_VALUE_SEPARATOR).append(user).append(
																						Constants.FIELD_SEPARATOR);
		message.append("Api").append(Constants.KEY_VALUE_SEPARATOR).append(api).append(
																						Constants.FIELD_SEPARATOR);
		message.append("MaxNumQueries").append(Constants.KEY_VALUE_SEPARATOR).append(
																						maxNumQueries).append(
																																Constants.FIELD_SEPARATOR);
		message.append("GKMember").append(Constants.KEY_VALUE_SEPARATOR).append(
																				getUser()).append(
																									Constants.FIELD_SEPARATOR);
		// Chain is written as 0 when chain is true and 1 otherwise; applyRules passes true only
		// for the wildcard rule.
		message.append("Chain").append(Constants.KEY_VALUE_SEPARATOR).append(
																				chain ? 0 : 1).append(
																										Constants.FIELD_SEPARATOR);

		// Each message gets its own new Delivery.
		String[] mesgData = new String[] {
				"Submit.CS.UserThrottlingRules", message.toString()};
		ToolIdentifier serverMessage = getToolUnit().copy();
		Delivery session = new Delivery();
		SubmitMessage loginMessage = new SubmitMessage(serverMessage, mesgData);
		loginMessage.setDelivery(session);
		inqToSend.add(loginMessage);
	}

	/**
	 * Same layout as queueUserRule, carrying timeSlot, maxNumPendingQueries, maxNumQueries, an
	 * empty Service, GKMember and enabled taken from gs.
	 */
	private void queueGlobalRule() {
		StringBuilder message = new StringBuilder();
		message.append("TimeSlot").append(Constants.KEY_VALUE_SEPARATOR).append(
																				gs.timeSlot).append(
																												Constants.FIELD_SEPARATOR);
		message.append("MaxNumPendingQueries").append(Constants.KEY_VALUE_SEPARATOR).append(
																							gs.maxNumPendingQueries).append(
																																		Constants.FIELD_SEPARATOR);
		message.append("MaxNumQueries").append(Constants.KEY_VALUE_SEPARATOR).append(
																					gs.maxNumQueries).append(
																														Constants.FIELD_SEPARATOR);
		message.append("Service").append(Constants.KEY_VALUE_SEPARATOR).append(
																				"").append(
																							Constants.FIELD_SEPARATOR);
		message.append("GKMember").append(Constants.KEY_VALUE_SEPARATOR).append(
																				getUser()).append(
																									Constants.FIELD_SEPARATOR);
		message.append("Enabled").append(Constants.KEY_VALUE_SEPARATOR).append(
																				gs.enabled).append(
																												Constants.FIELD_SEPARATOR);

		String[] mesgData = new String[] {
				"Submit.CS.GlobalThrottlingRules", message.toString()};
		ToolIdentifier serverMessage = getToolUnit().copy();
		Delivery session = new Delivery();
		SubmitMessage loginMessage = new SubmitMessage(serverMessage, mesgData);
		loginMessage.setDelivery(session);
		inqToSend.add(loginMessage);
	}

	/**
	 * Sends at most one submit per call, taken from the front so queue order is kept; an empty
	 * queue makes the call a no-op.
	 */
	final void sendNextQueued() {
		if(inqToSend.size() == 0) {
			return;
		}

		sendMessageToServer((SubmitMessage) inqToSend.remove(0));
	}

	/**
	 * Shows the progress dialog, clears the panel, then asks the server for the global rules
	 * again.
	 */
	public void reload() {
		showProgress();
		adminThrottlingToolFrame.reset();
		loadGlobalRules();
	}

}
