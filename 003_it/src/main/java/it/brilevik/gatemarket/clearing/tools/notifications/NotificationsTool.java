/*
 * Connects the notifications window to the server: it builds inquiry and submit messages as
 * key/value text, sends them, and routes the replies to NotificationsToolFrame. initialize sets up
 * logging, creates the frame, wires the menu item to toggleFrame and subscribes to "OnBehalfOf"
 * events. Each inquiry's message id is stored in pendingNotification. When a last reply or a
 * failed notify removes the final pending id, the frame is refreshed on the event thread. Every
 * request builder switches to the "OBO" message name when the clearing data store is loaded, and
 * adds a MemberOBO pair when an entry is registered for the local ABI code.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.awt.Frame;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolMessage;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class NotificationsTool extends ClearingAdapterToolInstance {

	// ---------------------------------------------------------------------
	private boolean firstTime;
	private NotificationsToolFrame notificationsToolFrame;
	private StringBuilder frameSettings; // frame settings received before the frame is first shown
	/**
	 * Message ids (as Long) of inquiries still waiting for their final reply. Submits are not
	 * tracked here.
	 */
	private List pendingNotification;

	// ---------------------------------------------------------------------
	@Override // {{{ initialize()
	public void initialize() {

		this.setSaveFrameAvaiable(true);

		this.firstTime = true;

		String logFileName = "Notifications Tool";
		// Log file and level are both looked up by this tool's id.
		Level logLevel = TradeLogger.getLogLevel(getToolUnit().getToolId());
		this._initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), logFileName, logLevel);
		this.startupMessage("Starting Notifications tool");

		this.notificationsToolFrame = new NotificationsToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);

		// Each click on the menu item shows the frame, or brings it to the front if it is already
		// open.
		this.getMenuItem(new String[]{"TOOLS", "TOOLS_NOTIFICATIONS"}).addActionListener(
				actionEvent -> NotificationsTool.this.toggleFrame());

		// Must exist before any inquiry is sent, because sendInquiry adds to it.
		this.pendingNotification = Collections.synchronizedList(new ArrayList());

		// Needed so that brokerMessage receives "OnBehalfOf" events.
		EventBus.subscribe("OnBehalfOf", this);

		this.startupExecuted();
	} // }}}

	// ---------------------------------------------------------------------
	protected void toggleFrame() { // {{{
		// On the first call, the frame gets a default 800x600 centred size if no saved settings
		// have arrived. Otherwise the buffered settings text is applied and the buffer is dropped.
		if (this.firstTime) {
			this.firstTime = false;
			this.init(this.notificationsToolFrame);
			if (this.frameSettings == null) {
				this.notificationsToolFrame.setSize(800, 600);
				this.notificationsToolFrame.setInCenterOfScreen();
			} else {
				String tmp = this.frameSettings.toString();
				this.notificationsToolFrame.applySettings(tmp);
				this.frameSettings.delete(0, this.frameSettings.length());
				this.frameSettings = null;
			}
		}

		// An open frame is only restored from a minimised state and raised, with no new inquiry. A
		// hidden frame is cleared and reloaded before it is shown.
		if (this.notificationsToolFrame.isVisible()) {
			// make sure it is state NORMAL
			this.notificationsToolFrame.setExtendedState(Frame.NORMAL);
			this.notificationsToolFrame.toFront();
		} else {
			notificationsToolFrame.clearAll();
			this.inquireOnStartup();
			this.notificationsToolFrame.setVisible(true);

		}
	} // }}}

	// ---------------------------------------------------------------------
	public void inquireOnStartup() { // {{{
		// Old ids are dropped first, so that the pending count reflects only this new round of
		// inquiries and the refresh fires when that round ends.
		this.pendingNotification.clear();
		(new ToolLoaderThread(this, "NotificationsTool:StartupInquire")).start();
	} // }}}

	// ---------------------------------------------------------------------
	@Override // {{{ onSubmitReply()
	public void _onInquireNotify(ToolIdentifier serverMessage, Delivery session, boolean success, String errorMessage, String name, long requestId, long uitime, ReceiveMessage toolMessage) {

		// Only failures are handled here. The alert is shown, the request stops counting as
		// pending, and the frame refreshes if nothing else is outstanding.
		if (!success) {
			// mostro a video l'alert
			this.notificationsToolFrame.showSubmitResult(name, errorMessage, requestId);
			// Long.valueOf makes this call remove(Object), which removes the id by value. A bare
			// long would be read as a list index.
			this.pendingNotification.remove(Long.valueOf(requestId));

			// refresh the frame once no more replies are pending
			if (this.pendingNotification.size() == 0) {
				refreshFrameAsync();
			}
		}
	} // }}}

	// ---------------------------------------------------------------------
	@Override // {{{ onNotifyMessage()
	public void _onInquireData(ToolIdentifier serverMessage, Delivery session, boolean success, String errorMessage, String name, String data, boolean lastMessage, long requestId, long uitime, ReceiveMessage toolMessage) {

		// The saved window settings reply: the raw text is kept for toggleFrame, and wndID becomes
		// the frame's serial number. Long.parseLong throws NumberFormatException if wndID is
		// missing or not numeric.
		if (name.equals("Notify.UserSetting.Frame")) {

			/* data may be NULL */
			if (data != null) {
				this.frameSettings = new StringBuilder(data);

				Properties tmp = PropertyParser.parse(data, Constants.PAIR_SEPARATOR);
				String snstr = tmp.getProperty("wndID");
				long sn = Long.parseLong(snstr);

				this.notificationsToolFrame.setToolFrameSerialNumber(sn);

				// Asks for this user's data settings for the same window, as user and wndID pairs,
				// each ending with the pair separator.
				this.loadUserSettings("Inquire.UserSetting.Data",
						(new StringBuffer())
						.append("user").append(Constants.KEY_VALUE_SEPARATOR).append(this.getUserName()).append(Constants.PAIR_SEPARATOR)
						.append("wndID").append(Constants.KEY_VALUE_SEPARATOR).append(this.notificationsToolFrame.getToolFrameSerialNumber()).append(Constants.PAIR_SEPARATOR).toString());
			}
		} else if (name.equals("Notify.UserSetting.Data")) {
			// Item and Data are handed to the frame, which tells table entries from filter entries
			// by the key prefix.
			if (data != null && data.length() != 0) {

				Properties tmp = PropertyParser.parse(data, Constants.PAIR_SEPARATOR);
				String d1 = tmp.getProperty("Data");
				String k1 = tmp.getProperty("Item");

				this.notificationsToolFrame.setFrameData(k1, d1);
			}

		} else {
			// All other replies, including failed ones, are routed to the frame before the pending
			// bookkeeping runs.
			this.notificationsToolFrame.routeInquiryData(success, errorMessage, name, data, lastMessage, requestId);
			// last message of the reply
			if (lastMessage) {

				// remove table request...
				this.pendingNotification.remove(Long.valueOf(requestId));

				// refresh the frame if there are no other pending requests
				if (this.pendingNotification.size() == 0) {
					this.refreshFrameAsync();
				}

				// -- INQUIRY CHAIN //--

				if ("NotifyClassNames".equals(name)) {
					this.inquireStandardNotifications();
					this.inquireRiskNotifications();
				}
			}
		}
	} // }}}

	// ---------------------------------------------------------------------
	private void refreshFrameAsync() { //{{{
		// initializeOnShow is queued through GuiConstants.runOnEdt instead of being called on the
		// reply thread.
		GuiConstants.runOnEdt(() -> NotificationsTool.this.notificationsToolFrame.initializeOnShow());
	} // }}}

	// ---------------------------------------------------------------------
	public void submitEmailNotifications(String[] emails, RequestIdCallback callback) { // {{{

		// emails must have at least three entries, or an ArrayIndexOutOfBoundsException is thrown.
		// A null entry is appended as the text "null".
		String msgName = "SubmitEmailNotifications";
		StringBuffer msgData = new StringBuffer()
				.append("Email1").append(Constants.KEY_VALUE_SEPARATOR).append(emails[0]).append(Constants.PAIR_SEPARATOR)
				.append("Email2").append(Constants.KEY_VALUE_SEPARATOR).append(emails[1]).append(Constants.PAIR_SEPARATOR)
				.append("Email3").append(Constants.KEY_VALUE_SEPARATOR).append(emails[2]).append(Constants.PAIR_SEPARATOR);

		if (ClearingDataStore.getInstance().isLoaded()) {
			msgName = msgName + "OBO";
			String abiCode = ClearingDataStore.getInstance().getMyABICode();
			MarketEntry marketEntry = ClearingDataStore.getInstance().findRegisteredSeries(abiCode);

			if (marketEntry != null) {
				msgData.append("MemberOBO").append(Constants.KEY_VALUE_SEPARATOR)
						.append(marketEntry.getExtraCode()).append(Constants.PAIR_SEPARATOR);
			}
		}

		// Every request here is sent as a three-element array: message name, payload prefixed with
		// "GKMarket=CCG;", and "1".
		this.sendSubmit(new String[]{msgName, "GKMarket=CCG;" + msgData.toString(), "1"}, callback);
	} // }}}

	// ---------------------------------------------------------------------
	public void submitStandardNotifications(String subscrName, String marginName, RequestIdCallback callback) { // {{{

		// Both variants send Enable=N. A null marginName gives a standard submit with an empty
		// EmailList. Otherwise a risk submit is sent with three empty limit email lists.
		String msgName = "SubmitStandardNotifications";
		StringBuffer msgData = new StringBuffer()
				.append("SubscriptionName").append(Constants.KEY_VALUE_SEPARATOR).append(subscrName).append(Constants.PAIR_SEPARATOR)
				.append("Enable").append(Constants.KEY_VALUE_SEPARATOR).append("N").append(Constants.PAIR_SEPARATOR);

		if (marginName != null) {
			// The name is chosen before the OBO check, so the "OBO" suffix applies to either
			// variant.
			msgName = "SubmitRiskNotifications";
			msgData.append("MarginLimitName").append(Constants.KEY_VALUE_SEPARATOR).append(marginName).append(Constants.PAIR_SEPARATOR)
					.append("Limit1ToEmailList").append(Constants.KEY_VALUE_SEPARATOR).append(Constants.PAIR_SEPARATOR)
					.append("Limit2ToEmailList").append(Constants.KEY_VALUE_SEPARATOR).append(Constants.PAIR_SEPARATOR)
					.append("Limit3ToEmailList").append(Constants.KEY_VALUE_SEPARATOR).append(Constants.PAIR_SEPARATOR);
		} else {
			msgData.append("EmailList").append(Constants.KEY_VALUE_SEPARATOR).append(Constants.PAIR_SEPARATOR);
		}

		if (ClearingDataStore.getInstance().isLoaded()) {
			msgName = msgName + "OBO";
			String abiCode = ClearingDataStore.getInstance().getMyABICode();
			MarketEntry marketEntry = ClearingDataStore.getInstance().findRegisteredSeries(abiCode);

			if (marketEntry != null) {
				msgData.append("MemberOBO").append(Constants.KEY_VALUE_SEPARATOR)
						.append(marketEntry.getExtraCode()).append(Constants.PAIR_SEPARATOR);
			}
		}

		this.sendSubmit(new String[]{msgName, "GKMarket=CCG;" + msgData.toString(), "1"}, callback);
	} // }}}

	// ---------------------------------------------------------------------
	public void submitSubscription(String subscrName, String enable, String emailList, RequestIdCallback callback) { // {{{

		// Always a standard subscription submit, with enable and emailList sent exactly as given.
		StringBuffer tmp = new StringBuffer()
				.append("SubscriptionName").append(Constants.KEY_VALUE_SEPARATOR).append(subscrName).append(Constants.PAIR_SEPARATOR)
				.append("Enable").append(Constants.KEY_VALUE_SEPARATOR).append(enable).append(Constants.PAIR_SEPARATOR)
				.append("EmailList").append(Constants.KEY_VALUE_SEPARATOR).append(emailList).append(Constants.PAIR_SEPARATOR);

		String msgName = "SubmitStandardNotifications";
		if (ClearingDataStore.getInstance().isLoaded()) {
			msgName = msgName + "OBO";
			String abiCode = ClearingDataStore.getInstance().getMyABICode();
			MarketEntry marketEntry = ClearingDataStore.getInstance().findRegisteredSeries(abiCode);

			if (marketEntry != null) {
				tmp.append("MemberOBO").append(Constants.KEY_VALUE_SEPARATOR)
						.append(marketEntry.getExtraCode()).append(Constants.PAIR_SEPARATOR);
			}
		}

		this.sendSubmit(new String[]{msgName, "GKMarket=CCG;" + tmp.toString(), "1"}, callback);
	} // }}}

	// ---------------------------------------------------------------------
	public void submitRiskNotifications(SubscriptionRecord record, RequestIdCallback callback) { // {{{

		String msgName = "SubmitRiskNotifications";
		// The record's string already ends with a pair separator, so MemberOBO can be appended
		// straight after it.
		String tmp = record.toSubmitString();

		if (ClearingDataStore.getInstance().isLoaded()) {
			msgName = msgName + "OBO";
			String abiCode = ClearingDataStore.getInstance().getMyABICode();
			MarketEntry marketEntry = ClearingDataStore.getInstance().findRegisteredSeries(abiCode);

			if (marketEntry != null) {
				tmp += "MemberOBO" + Constants.KEY_VALUE_SEPARATOR
						+ marketEntry.getExtraCode() + Constants.PAIR_SEPARATOR;
			}
		}

		this.sendSubmit(new String[]{msgName, "GKMarket=CCG;" + tmp, "1"}, callback);
	} // }}}

	// ---------------------------------------------------------------------
	@Override // {{{ onSubmitFailure()
	public void _onSubmitNotify(
			ToolIdentifier serverMessage, Delivery session, boolean success, String errorMessage, String name, long requestId, long uitime, ReceiveMessage toolMessage) {

		// Failures are logged at SEVERE and shown to the user. Acks are dispatched by message name
		// in handleSubmitAck.
		if (!success) {
			AppLogger.log("Notifications Tool", Level.SEVERE,
					String.format("Submit Error: %s - %s", name, errorMessage));
			this.notificationsToolFrame.showSubmitResult(name, errorMessage, requestId);
		} else {
			this.notificationsToolFrame.handleSubmitAck(name, requestId);
		}
	} // }}}

	// ---------------------------------------------------------------------
	public void inquireEmailNotifications() { // {{{

		String msgName = "InquireEmailNotifications";

		// Without OBO the payload is just "GKMarket=CCG;".
		StringBuffer msgData = new StringBuffer();

		if (ClearingDataStore.getInstance().isLoaded()) {
			msgName = msgName + "OBO";
			String abiCode = ClearingDataStore.getInstance().getMyABICode();
			MarketEntry marketEntry = ClearingDataStore.getInstance().findRegisteredSeries(abiCode);

			if (marketEntry != null) {
				msgData.append("MemberOBO").append(Constants.KEY_VALUE_SEPARATOR)
						.append(marketEntry.getExtraCode()).append(Constants.PAIR_SEPARATOR);
			}
		}

		this.sendInquiry(new String[]{msgName, "GKMarket=CCG;" + msgData.toString(), "1"});
	} // }}}

	// ---------------------------------------------------------------------
	public void inquireClassNames() { // {{{

		// This request has no OBO variant and no parameters.
		String msgName = "InquireClassNames";
		this.sendInquiry(new String[]{msgName, "GKMarket=CCG;", "1"});
	} // }}}

	// ---------------------------------------------------------------------
	public void inquireLimitsNames() { // {{{

		// 	InquireLimitsNames | AbiCode = $AbiCode[;MemberOBO=$Extra-Code]

		ClearingDataStore store = ClearingDataStore.getInstance();

		String msgName = "InquireLimitsNames";
		// The AbiCode pair is sent even when the data store is not loaded.
		StringBuffer msgData = new StringBuffer()
				.append("AbiCode").append(Constants.KEY_VALUE_SEPARATOR).append(store.getMyABICode()).append(Constants.PAIR_SEPARATOR);

		if (store.isLoaded()) {

			msgName = msgName + "OBO";
			String abiCode = store.getMyABICode();
			MarketEntry marketEntry = store.findRegisteredSeries(abiCode);

			if (marketEntry != null) {
				msgData.append("MemberOBO").append(Constants.KEY_VALUE_SEPARATOR)
						.append(marketEntry.getExtraCode()).append(Constants.PAIR_SEPARATOR);
			}
		}

		this.sendInquiry(new String[]{msgName, "GKMarket=CCG;" + msgData.toString(), "1"});
	} // }}}

	// ---------------------------------------------------------------------
	public void inquireStandardNotifications() { // {{{

		// 	InquireStandardNotifications | SubscriptionName = * [;MemberOBO=$Extra-Code].

		String msgName = "InquireStandardNotifications";

		// The wildcard asks for every standard subscription.
		StringBuffer msgData = new StringBuffer()
				.append("SubscriptionName=*;");

		if (ClearingDataStore.getInstance().isLoaded()) {
			msgName = msgName + "OBO";
			String abiCode = ClearingDataStore.getInstance().getMyABICode();
			MarketEntry marketEntry = ClearingDataStore.getInstance().findRegisteredSeries(abiCode);

			if (marketEntry != null) {
				msgData.append("MemberOBO").append(Constants.KEY_VALUE_SEPARATOR)
						.append(marketEntry.getExtraCode()).append(Constants.PAIR_SEPARATOR);
			}
		}

		this.sendInquiry(new String[]{msgName, "GKMarket=CCG;" + msgData.toString(), "1"});
	} // }}}

	// ---------------------------------------------------------------------
	public void inquireRiskNotifications() { // {{{

		// 	InquireRiskNotifications | SubscriptionName = * ;MarginLimitName=*;[;MemberOBO=$Extra-Code]
		String msgName = "InquireRiskNotifications";

		StringBuffer msgData = new StringBuffer()
				.append("SubscriptionName=*;MarginLimitName=*;");

		if (ClearingDataStore.getInstance().isLoaded()) {

			msgName = msgName + "OBO";
			String abiCode = ClearingDataStore.getInstance().getMyABICode();
			MarketEntry marketEntry = ClearingDataStore.getInstance().findRegisteredSeries(abiCode);

			if (marketEntry != null) {
				msgData.append("MemberOBO").append(Constants.KEY_VALUE_SEPARATOR)
						.append(marketEntry.getExtraCode()).append(Constants.PAIR_SEPARATOR);
			}
		}

		this.sendInquiry(new String[]{msgName, "GKMarket=CCG;" + msgData.toString(), "1"});
	} // }}}

	// ---------------------------------------------------------------------
	// utils...
	// ---------------------------------------------------------------------
	private void sendInquiry(String[] data) { // {{{

		ToolIdentifier msg = this.getToolUnit().copy();
		// OBJ_ID is the message name plus the current time in milliseconds, for example
		// "InquireClassNames." followed by the millisecond count.
		msg.setProperty("OBJ_ID", data[0] + "." + System.currentTimeMillis());
		// data[1] --> GKMarket=CCG;key=value;key=value

		InquireMessage inquiry = new InquireMessage(msg, data, false);

		Delivery sess = new Delivery();
		inquiry.setDelivery(sess);

		// The id is recorded before sending, so a reply that arrives quickly still finds it
		// pending.
		long tmp = inquiry.getMessageID();
		this.pendingNotification.add(Long.valueOf(tmp));

		this.sendMessageToServer(inquiry);
	} // }}}

	// ---------------------------------------------------------------------
	private void sendSubmit(String[] data, RequestIdCallback iCallback) { // {{{
		// Submits are not added to pendingNotification. Instead the caller's callback receives the
		// message id, which comes back in handleSubmitAck.
		ToolIdentifier msg = this.getToolUnit().copy();
		Delivery session = new Delivery();

		SubmitMessage submitMsg = new SubmitMessage(msg, data);
		submitMsg.setDelivery(session);

		// OBJ_ID is set after the message is built because it includes the message id, in the form
		// name_id_millis.
		msg.setProperty("OBJ_ID", data[0] +
				"_" +
				submitMsg.getMessageID() +
				"_" +
				System.currentTimeMillis());

		if(iCallback != null) {
			iCallback.setRequestId(submitMsg.getMessageID());
		}
		this.sendMessageToServer(submitMsg);
	} // }}}

	// ---------------------------------------------------------------------
	@Override // {{{ onToolMessageData()
	public void brokerMessage(BrokerMessage message) {
		// Only an open frame is reloaded here. A hidden frame reloads anyway on its next
		// toggleFrame.
		if (message.getType().equals("OnBehalfOf") && this.notificationsToolFrame.isVisible()) {
			this.notificationsToolFrame.clearAll();
			this.inquireOnStartup();
		}
	} // }}}
}
