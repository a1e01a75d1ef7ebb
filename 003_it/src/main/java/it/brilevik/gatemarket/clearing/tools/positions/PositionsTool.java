/*
 * Runs the clearing positions tool: initialize builds the frame, wires the menu item, filters
 * tables by market and subscribes to bus topics. Each inquiry method sends one server request per
 * entry found for an abiCode and counts it in a per-kind counter. _onInquireData and
 * _onInquireNotify count replies down and hide the progress dialog once all four counters are
 * zero. Reply rows are parsed into maps and handed to the Swing event thread as runnables. Submit
 * methods tag each instruction with an OBJ_ID mapped to a caller row index, and their replies
 * return through _onSubmitNotify.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import unnamed.Constants;
import unnamed.DelimiterNormalizer;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import unnamed.PositionTransfersPanel;
import unnamed.ProgressDialog;
import unnamed.RectificationsPanel;
import unnamed.SubAccountTransfersPanel;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class PositionsTool extends ClearingAdapterToolInstance {

	/**
	 * Created in initialize; applyMarketFilter, showFrame and the reply handlers all dereference
	 * it, so initialize must run before any of them.
	 */
	PositionsToolFrame positionsToolFrame;

	/**
	 * hideProgress posts a hide request only while this is non-null.
	 */
	ProgressDialog progView;

	/**
	 * Lets showFrame run its one-time setup on the first call only.
	 */
	private boolean firstTime = true;

	/**
	 * Each inquiry counter rises once per request sent and falls once per request finished, either
	 * on its last data chunk or on a failed notice; progress hides when all four are zero.
	 */
	private int sentInqRect = 0;

	private int sentInqSubTransf = 0;

	private int sentInqPosTransf = 0;

	private int sentInqPos = 0;
	
	/**
	 * Maps each submit's OBJ_ID string to the row or index int the caller passed, autoboxed to
	 * Integer, so a reply can be tied back to its row.
	 */
	HashMap submitNotifyAssociation = new HashMap();
	
	/**
	 * Overwritten by every submit method except addSizedEntry; while true, those submits skip
	 * showing the progress dialog, so a batch does not open one per row.
	 */
	boolean multipleSubmit;

	private javax.swing.JMenuItem menuItemSender;

	/**
	 * Holds the raw frame settings text from a Notify.UserSetting.Frame reply until the first
	 * showFrame applies it.
	 */
	private StringBuilder frameSettings;

	/**
	 * The order matters: the logger is set up first, the frame must exist before applyMarketFilter
	 * dereferences its panels, and startupExecuted is called only after every subscription is in
	 * place.
	 */
	@Override
	public void initialize() {
		this.setSaveFrameAvaiable(true);
		String logName = "Positions Tool";
		// Log level and log file are both looked up by this tool's id.
		Level logLevel = TradeLogger.getLogLevel(getToolUnit().getToolId());
		this._initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), logName, logLevel);
		positionsToolFrame =
			new PositionsToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(),
					"MAIN_FRAME_TITLE"), this);
		// Opening the CLEARING_POSITIONS / VIEW_POSITIONS menu entry triggers ToolActionListener
		// for this tool.
		this.getMenuItem(new String[] {"CLEARING_POSITIONS", "VIEW_POSITIONS"}).
			addActionListener(new ToolActionListener(this));
		// Starts the tables filtered to the market ids the data store currently holds.
		this.applyMarketFilter(ClearingDataStore.getInstance().getMarketIds());
		// Registers this tool on five bus topics, the same object for each.
		EventBus.subscribe("USER_PREFERRED_MARKETS", this);
		EventBus.subscribe("OnBehalfOf", this);
		EventBus.subscribe("MARKET_STATUS", this);
		EventBus.subscribe("IntradaySerie", this);
		EventBus.subscribe("MonitorShowTool", this);
		this.startupExecuted();
	}

	/**
	 * Sets the same MarketId column filter on the positions view and on today's rectification,
	 * sub-account and both transfer tables. markets must be non-null, and toArray is called once
	 * per table.
	 */
	void applyMarketFilter(List markets) {
		positionsToolFrame
			.getPositionsToolPanel()
			.getViewPositionsPanel()
			.setColumnFilterValues("MarketId", markets.toArray());
		((RectificationsPanel) positionsToolFrame
				.getPositionsToolPanel()
				.getRectificationsForDate(ClearingConstants.today))
				.setColumnFilterValues("MarketId", markets.toArray());
		((SubAccountTransfersPanel) positionsToolFrame
			.getPositionsToolPanel()
			.getSubAccountChangesForDate(ClearingConstants.today))
			.setColumnFilterValues("MarketId", markets.toArray());
		((PositionTransfersPanel) positionsToolFrame
				.getPositionsToolPanel()
				.getTransfersForDate(ClearingConstants.today))
				.getReceivedPositionsPanel()
				.setColumnFilterValues("MarketId", markets.toArray());
		((PositionTransfersPanel) positionsToolFrame
				.getPositionsToolPanel()
				.getTransfersForDate(ClearingConstants.today))
				.getTransferredPositionsPanel()
				.setColumnFilterValues("MarketId", markets.toArray());
	}

	/**
	 * First call: initializes the frame, then either packs and maximizes it when no saved settings
	 * arrived, or applies the saved settings. Every call makes the frame visible.
	 */
	final void showFrame() {
		if (this.firstTime){
			this.firstTime = false;
			init(positionsToolFrame);
			// Null when no Notify.UserSetting.Frame reply carrying data arrived before the first
			// show.
			if (this.frameSettings == null) {
				positionsToolFrame.pack();
				positionsToolFrame
						.setExtendedState(JFrame.MAXIMIZED_BOTH);
			}
			else {
				String frameSettingsString = this.frameSettings.toString();
				positionsToolFrame.applySettings(frameSettingsString);
				// The builder is cleared and then dropped on the next line.
				this.frameSettings.delete(0, this.frameSettings.length());
				// Dropping the reference stops the settings from being applied again.
				this.frameSettings = null;
			}
			// Activates the panels only once, together with the first layout.
			positionsToolFrame.setPanelActive(true);
		}
		positionsToolFrame.setVisible(true);
	}

	/**
	 * Acts only on failed notices (complete false). It lowers the counter matching the request
	 * mnemonic, hides progress if all counters are zero, and always shows an error dialog.
	 * Example: with two rectification requests pending, one failure takes sentInqRect from 2 to 1,
	 * so progress stays up but the error still shows.
	 */
	@Override
	public void _onInquireNotify(ToolIdentifier message, Delivery asession, boolean complete, String requestMnem, String responseKey, long inqHandle, long responseHandle, ReceiveMessage callback) {
		if (!complete) {
			if (responseKey.equals("InquireRectifications"))
				this.sentInqRect--;
			if (responseKey.equals("InquireSubAccountTransfers"))
				this.sentInqSubTransf--;
			if (responseKey.equals("InquirePositionTransfers"))
				this.sentInqPosTransf--;
			if (responseKey.equals("InquireZipPositions"))
				this.sentInqPos--;
			if ((this.sentInqRect == 0) &&
				(this.sentInqSubTransf == 0) &&
				(this.sentInqPosTransf == 0) &&
				(this.sentInqPos == 0))
			{
				hideProgress();
			}
			GuiConstants.runOnEdt(new ShowErrorDialog(this, requestMnem, responseKey));
		}
	}

	/**
	 * Every submit reply, complete or not, goes to the event thread; the identifier passed along
	 * carries the OBJ_ID set when the submit was sent.
	 */
	@Override
	public void _onSubmitNotify(ToolIdentifier message, Delivery asession, boolean complete, String requestMnem, String responseKey, long inqHandle, long responseHandle, ReceiveMessage callback) {
		GuiConstants.runOnEdt(new HandleSubmitResponse(this, responseKey, complete, requestMnem, message));
	}

	/**
	 * Dispatches on responseKey. The row-bearing branches parse data and post a UI update only
	 * when data is non-null. They lower their counter only when last is true, which marks a
	 * request's final chunk, so each request is counted down once however many chunks it returns.
	 */
	@Override
	public void _onInquireData(ToolIdentifier message, Delivery asession, boolean complete, String requestMnem, String responseKey, String data, boolean last, long inqHandle, long responseHandle, ReceiveMessage callback)
	{
		// A frame-settings reply is kept for showFrame. Its wndID becomes the frame's serial
		// number, and a second query asks for this user's per-window data.
		if (responseKey.equals("Notify.UserSetting.Frame")) {
			if (data != null) {
				this.frameSettings = new StringBuilder(data);
				// If wndID is absent, Long.parseLong receives null and throws
				// NumberFormatException.
				long windowId = Long.parseLong(PropertyParser.parse(data, Constants.ENTRY_SEPARATOR).getProperty("wndID"));
				positionsToolFrame.setToolFrameSerialNumber(windowId);
				// Builds the query as user<kv>name<sep>wndID<kv>serial<sep>, using the same
				// separators PropertyParser splits on.
				loadUserSettings("Inquire.UserSetting.Data", new StringBuffer().append("user").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.ENTRY_SEPARATOR).append("wndID").append(Constants.KEY_VALUE_SEPARATOR).append(positionsToolFrame.getToolFrameSerialNumber()).append(Constants.ENTRY_SEPARATOR).toString());
			}
		} else if (responseKey.equals("Notify.UserSetting.Data")) {
			// Empty or null per-window data is ignored.
			if ((data == null) || (data.length() == 0)) {
				return;
			}
			Properties properties = PropertyParser.parse(data, Constants.ENTRY_SEPARATOR);

			String value = properties.getProperty("Data");

			String value1 = properties.getProperty("Item");

			// The Item value is the key and the Data value the payload; the frame routes it by its
			// TABLE_ prefix.
			positionsToolFrame.setFrameData(value1, value);
		}
		else if (responseKey.equals("NotifyRectifications")) {
			if (data != null) {
				Properties properties = PropertyParser.parse(data, Constants.ENTRY_SEPARATOR);
				String abiCode = properties.getProperty("SubAccount");
				// RESPONSE_KEY was set by inquireRectifications to the ClearingConstants.format
				// form of the date, which picks the per-date panel.
				String dateKey = message.getProperty(ClearingConstants.RESPONSE_KEY);
				properties.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(abiCode));
				final Map propertiesMap = this.propertiesForRectification(properties);
				GuiConstants.runOnEdt(new ApplyRectificationsUpdate(this, dateKey, propertiesMap));
			}
			// The counter is handled outside the data check, so a final chunk with null data still
			// ends the request.
			if (last){
				this.sentInqRect--;
				if ((sentInqRect == 0) && (sentInqSubTransf == 0) && (sentInqPosTransf == 0) && (sentInqPos == 0)){
					this.hideProgress();
				}
			}
		} else if (responseKey.equals("NotifyPositionTransfers")) {
			// Date carries the raw date string given to inquirePositionTransfers.
			final String dateKey = message.getProperty("Date");
			if (data != null) {
				Properties properties = PropertyParser.parse(data, Constants.ENTRY_SEPARATOR);
				properties.setProperty("RequestKey", DelimiterNormalizer.normalizeDelimiters(properties.getProperty("RequestKey")));
				properties.setProperty("AdditionalInfo", DelimiterNormalizer.normalizeDelimiters(properties.getProperty("AdditionalInfo")));
				properties.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(properties.getProperty("SubAccount")));
				properties.setProperty("TransferDate", dateKey);
				// Delivered is "D" or "R", depending on which of the paired requests this reply
				// answers.
				properties.setProperty("DeliveredReceived", message.getProperty("Delivered"));
				String transferType = properties.getProperty("TransferType");
				final Map propertiesMap = propertiesForTransfer(properties);
				// RESPONSE_KEY holds the dateStamp that was passed to inquirePositionTransfers.
				String delivered = message.getProperty(ClearingConstants.RESPONSE_KEY);
				GuiConstants.runOnEdt(new ApplyTransfersUpdate(this, delivered, propertiesMap, transferType));
			}
			if (last) {
				this.sentInqPosTransf--;
				if ((sentInqRect == 0) && (sentInqSubTransf == 0) && (sentInqPosTransf == 0) && (sentInqPos == 0)) {
					this.hideProgress();
					}
			}
		} else if (responseKey.equals("NotifySubAccountTransfers")) {
			// dateKey is the raw date and becomes the row's TransferDate. dateStr is the formatted
			// RESPONSE_KEY used to route the update.
			final String dateKey = message.getProperty("Date");
			final String dateStr = message.getProperty(ClearingConstants.RESPONSE_KEY);
			if (data != null) {
				Properties properties = PropertyParser.parse(data, Constants.ENTRY_SEPARATOR);
				properties.setProperty("TransferDate", dateKey);
				String otherSubAccount = properties.getProperty("OrigSubAccount");
				String subAccount = properties.getProperty("SubAccount");
				properties.setProperty("OrigSubAccount", DelimiterNormalizer.normalizeDelimiters(otherSubAccount));
				properties.setProperty("SubAccount", DelimiterNormalizer.normalizeDelimiters(subAccount));
				final Map propertiesMap = propertiesForTransfer(properties);
				GuiConstants.runOnEdt(new ApplySubAccountUpdate(this, dateStr, propertiesMap));
			}
			if (last){
				this.sentInqSubTransf --;
				if ((sentInqRect == 0) && (sentInqSubTransf == 0) && (sentInqPosTransf == 0) && (sentInqPos == 0)){
					this.hideProgress();
				}
			}
		}
	}

	/**
	 * Server messages are handled on the event thread, not on the calling thread.
	 */
	@Override
	public void brokerMessage(BrokerMessage msg) {
		GuiConstants.runOnEdt(new HandleServerMessage(this, msg));
	}

	/**
	 * Maps a subscription name to its tab title resource key. For example,
	 * "SubscribeRectifications" gives "RECTIFICATIONS_TAB_TITLE"; any unknown name gives "".
	 */
	final String tabTitleKey(String subscription) {
		String tabTitleKey;
		switch (subscription) {
			case "SubscribePositions":
				tabTitleKey = "POSITIONS_TAB_TITLE";
			break;
			case "SubscribeRectifications":
				tabTitleKey = "RECTIFICATIONS_TAB_TITLE";
			break;
			case "SubscribeSubAccountTransfers":
				tabTitleKey = "SUBACCCHANGES_TAB_TITLE";
			break;
			case "SubscribePositionTransfers":
				tabTitleKey = "TRANSFERS_TAB_TITLE";
			break;
			default:
				tabTitleKey = "";
		}
		return tabTitleKey;
	}

	/**
	 * Two date forms are used: yyyyMMdd in the request and its Date property, and
	 * ClearingConstants.format for RESPONSE_KEY, which reply routing reads. The progress check
	 * gets the whole collection before any request is sent. An empty collection sends nothing and
	 * leaves sentInqRect unchanged.
	 */
	@Override
	public void inquireRectifications(final Date date, String abiCode) {
		final String dateStr = new SimpleDateFormat("yyyyMMdd").format(date);
		final String dateKey = ClearingConstants.format(date);
		final Collection preferredMarkets = ClearingDataStore.getInstance().getSortedSeriesForMarket(abiCode);
		GuiConstants.runOnEdt(new StartProgressCheck(this, preferredMarkets));
		Iterator iterator = preferredMarkets.iterator();
		MarketEntry market;
		while(iterator.hasNext()){
			market = (MarketEntry) iterator.next();
			// Counted before the send, so the request is included in the total before its reply
			// can lower it.
			sentInqRect++;
			String inquiryMsg = "InquireRectifications";
			// The parameter line is a fixed GKMarket prefix followed by key<kv>value<sep> pairs;
			// the entry's id fills AbiCode and the abiCode argument fills MarketId.
			String inquiryParams = new StringBuffer()
				.append("GKMarket=CCG;")
				.append("RectificationDate").append(Constants.KEY_VALUE_SEPARATOR).append(dateStr).
				append(Constants.ENTRY_SEPARATOR).append("AbiCode").append(Constants.KEY_VALUE_SEPARATOR).
				append(market.getId()).append(Constants.ENTRY_SEPARATOR).
				append("MarketId").append(Constants.KEY_VALUE_SEPARATOR).
				append(abiCode).append(Constants.ENTRY_SEPARATOR).toString();

			String requestLine = "1";
			// Each instruction has three lines: mnemonic, parameters and "1".
			String[] inquiryLines = new String[] {inquiryMsg, inquiryParams, requestLine};
			// Each request gets its own copy of the tool unit, carrying the Date and RESPONSE_KEY
			// properties that the reply handler reads back.
			ToolIdentifier serverMsg = getToolUnit().copy();
			serverMsg.setProperty("Date", dateStr);
			serverMsg.setProperty(ClearingConstants.RESPONSE_KEY, dateKey);
			InquireMessage request = new InquireMessage(serverMsg, inquiryLines, true, true);
			Delivery session = new Delivery("100", "CCG", null);
			request.setDelivery(session);
			sendMessageToServer(request);
		}
	}

	/**
	 * Sends two requests per entry, first TransferType D and then R, and raises sentInqPosTransf
	 * for each. Example: three entries give six pending requests, and progress hides only after
	 * six last chunks or failures.
	 */
	@Override
	public void inquirePositionTransfers(String abiCode, String date, String dateStamp) {
		Collection availableMarkets = ClearingDataStore.getInstance().getSortedSeriesForMarket(abiCode);
		// This method uses the rectification progress check, unlike the other two inquiries.
		GuiConstants.runOnEdt(new StartRectificationProgressCheck(this, availableMarkets));
		String subAccount, inquiryMsg, inquiryParams, requestLine;
		MarketEntry market;
		Iterator availableMarketsIterator = availableMarkets.iterator();
		while(availableMarketsIterator.hasNext()){
			market = (MarketEntry) availableMarketsIterator.next();
			subAccount = market.getId();
			sentInqPosTransf++;
			inquiryMsg = "InquirePositionTransfers";
			inquiryParams = new StringBuffer().append("GKMarket=CCG;").
			append("TransferDate").append(Constants.KEY_VALUE_SEPARATOR).append(date).append(Constants.ENTRY_SEPARATOR).
			append("AbiCode").append(Constants.KEY_VALUE_SEPARATOR).append(subAccount).append(Constants.ENTRY_SEPARATOR).
			append("TransferType").
			append(Constants.KEY_VALUE_SEPARATOR).
			append("D").toString();
			requestLine = "1";
			String[] delivered = new String[]{inquiryMsg, inquiryParams, requestLine};
			ToolIdentifier serverMessage = getToolUnit().copy();
			serverMessage.setProperty("Date", date);
			serverMessage.setProperty("Delivered", "D");
			serverMessage.setProperty("TransferType", "D");
			// dateStamp travels back as RESPONSE_KEY and is used to route the rows.
			serverMessage.setProperty(ClearingConstants.RESPONSE_KEY, dateStamp);
			InquireMessage message = new InquireMessage(serverMessage, delivered, true, true);
			Delivery session = new Delivery("100", "CCG", null);
			message.setDelivery(session);
			sendMessageToServer(message);
			// Second request for the same entry and date, asking for received transfers.
			sentInqPosTransf++;
			inquiryMsg = "InquirePositionTransfers";
			inquiryParams = new StringBuffer().append("GKMarket=CCG;").
			append("TransferDate").append(Constants.KEY_VALUE_SEPARATOR).append(date).append(Constants.ENTRY_SEPARATOR).
			append("AbiCode").append(Constants.KEY_VALUE_SEPARATOR).append(subAccount).append(Constants.ENTRY_SEPARATOR).
			append("TransferType").
			append(Constants.KEY_VALUE_SEPARATOR).
			append("R").toString();
			requestLine = "1";
			String[] received = new String[]{inquiryMsg, inquiryParams, requestLine};
			serverMessage = getToolUnit().copy();
			serverMessage.setProperty("Date", date);
			serverMessage.setProperty("Delivered", "R");
			serverMessage.setProperty(ClearingConstants.RESPONSE_KEY, dateStamp);
			serverMessage.setProperty("TransferType", "R");
			message = new InquireMessage(serverMessage, received, true, true);
			session = new Delivery("100", "CCG", null);
			message.setDelivery(session);
			sendMessageToServer(message);
		}
	}

	/**
	 * date must be yyyyMMdd; it is parsed and reformatted into dateKey for reply routing. On
	 * ParseException the stack trace is printed, dateKey stays null, and the loop still sends its
	 * requests.
	 */
	@Override
	public void inquireSubAccountTransfers(String abiCode, String date) {
		Collection preferredMarkets = ClearingDataStore.getInstance().getSortedSeriesForMarket(abiCode);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String dateKey = null;
		try {
			dateKey = ClearingConstants.format(dateFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		GuiConstants.runOnEdt(new StartProgressWithMarketCheck(this, preferredMarkets));

		String seriesId, inquiryMsg, inquiryParams, requestLine;

		Iterator preferredMarketsIterator = preferredMarkets.iterator();

		MarketEntry preferredMarket;

		while (preferredMarketsIterator.hasNext()) {
			preferredMarket = (MarketEntry) preferredMarketsIterator.next();
			seriesId = preferredMarket.getId();
			this.sentInqSubTransf++;

			inquiryMsg = "InquireSubAccountTransfers";
			// RequestState is sent with an empty value.
			inquiryParams =
				new StringBuffer().append("GKMarket=CCG;").
				append("RequestDate").append(Constants.KEY_VALUE_SEPARATOR).append(date).append(Constants.ENTRY_SEPARATOR).
				append("AbiCode").append(Constants.KEY_VALUE_SEPARATOR).append(seriesId).append(Constants.ENTRY_SEPARATOR).
				append("RequestState").
				append(Constants.KEY_VALUE_SEPARATOR).
				append("").
				append(Constants.ENTRY_SEPARATOR).toString();

			requestLine = "1";

			String[] messageLines = new String[] {inquiryMsg, inquiryParams, requestLine};

			ToolIdentifier serverMessage = getToolUnit().copy();
			serverMessage.setProperty("Date", date);

			serverMessage.setProperty(ClearingConstants.RESPONSE_KEY, dateKey);

			InquireMessage message = new InquireMessage(serverMessage, messageLines, true, true);

			Delivery session = new Delivery("100", "CCG", null);
			message.setDelivery(session);
			sendMessageToServer(message);
		}
	}

	/**
	 * Sends one SubmitGrossPositionsRectification. Parameters fill keys by position, not by name:
	 * subAccount goes to AccountType, positionType to Operation and assignedQuantity to
	 * SubAccount. Volume is unassignedQuantity narrowed by intValue, so a null Long throws
	 * NullPointerException. This method does not change multipleSubmit.
	 */
	@Override
	public void addSizedEntry(final String abiCode, final String subAccount, final String isinCode, final String positionType, final Long unassignedQuantity, final String assignedQuantity, final int currEntryRow) {
		final String parametersValue = new StringBuffer().append("AccountType").
		append(Constants.KEY_VALUE_SEPARATOR).
		append(subAccount).
		append(Constants.ENTRY_SEPARATOR).
		append("ISINCode").
		append(Constants.KEY_VALUE_SEPARATOR).
		append(isinCode).
		append(Constants.ENTRY_SEPARATOR).
		append("Operation").
		append(Constants.KEY_VALUE_SEPARATOR).
		append(positionType).
		append(Constants.ENTRY_SEPARATOR).
		append("Volume").
		append(Constants.KEY_VALUE_SEPARATOR).
		append(unassignedQuantity.intValue()).
		append(Constants.ENTRY_SEPARATOR).
		append("AbiCode").
		append(Constants.KEY_VALUE_SEPARATOR).
		append(abiCode).
		append(Constants.ENTRY_SEPARATOR).
		append("SubAccount").
		append(Constants.KEY_VALUE_SEPARATOR).
		append(assignedQuantity).
		append(Constants.ENTRY_SEPARATOR).
		toString();
		String message = "SubmitGrossPositionsRectification";

		final String logicFile = new StringBuffer().append("GKMarket=").
		append("CCG").
		append(";").
		append(parametersValue).
		toString();

		String commandLine = "1";
		String[] instruction = new String[] {message, logicFile, commandLine};

		// Only row 0 opens the progress dialog, so a batch of rows shows one dialog.
		if (currEntryRow == 0){
			this.showProgress();
		}

		final ToolIdentifier submitMessage = getToolUnit().copy();

		// OBJ_ID is the millisecond clock as text with the row number appended. Example: clock
		// 5000 and row 12 give "500012".
		submitMessage.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + currEntryRow);

		this.submitNotifyAssociation.put(submitMessage.getProperty("OBJ_ID"), currEntryRow);

		Delivery sess = new Delivery();

		sess.setServiceID("100");

		sess.setMarketID("CCG");

		SubmitMessage submit = new SubmitMessage(submitMessage, instruction);

		submit.setDelivery(sess);

		sendMessageToServer(submit);

	}

	/**
	 * Sets multipleSubmit from gtPosTransferTable. Parameters fill keys by position: reset goes to
	 * AccountType, selectedItems to ISINCode, callWallet to PositionType, putWallet to
	 * ReceiverAbiCode, isin to AbiCode and logBuffer to SubAccount. Volume is selectedItem
	 * narrowed by intValue.
	 */
	public void submitTransferPositionRequest(String isin, String reset, String selectedItems, Long selectedItem, String callWallet, String putWallet, String currEntryData, String resourceName, String logBuffer, int expCell, boolean gtPosTransferTable) {
		this.multipleSubmit = gtPosTransferTable;
		final String parametersValue = new StringBuffer().
				append("AccountType").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(reset).append(Constants.ENTRY_SEPARATOR).
				append("ISINCode").append(Constants.KEY_VALUE_SEPARATOR).
				append(selectedItems).
				append(Constants.ENTRY_SEPARATOR).
				append("Volume").append(Constants.KEY_VALUE_SEPARATOR).
				append(selectedItem.intValue()).
				append(Constants.ENTRY_SEPARATOR).
				append("PositionType").append(Constants.KEY_VALUE_SEPARATOR).
				append(callWallet).
				append(Constants.ENTRY_SEPARATOR).
				append("ReceiverAbiCode").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(putWallet).
				append(Constants.ENTRY_SEPARATOR).
				append("GrossPositionRectification").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(currEntryData).
				append(Constants.ENTRY_SEPARATOR).
				append("AdditionalInfo").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(resourceName).
				append(Constants.ENTRY_SEPARATOR).
				append("AbiCode").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(isin).
				append(Constants.ENTRY_SEPARATOR).
				append("SubAccount").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(logBuffer).
				append(Constants.ENTRY_SEPARATOR).
				toString();
		String message = "SubmitTransferPositionRequest";

		String logicFile = new StringBuffer().append("GKMarket=").append("CCG").append(";").append(parametersValue).toString();
		String commandLine = "1";
		String[] instruction = new String[] {message, logicFile, commandLine};
		if (!multipleSubmit) {
			this.showProgress();
		}
		ToolIdentifier submitMessage = getToolUnit().copy();
		// expCell is the index recorded against this submit's OBJ_ID.
		submitMessage.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + expCell);
		submitNotifyAssociation.put(submitMessage.getProperty("OBJ_ID"), expCell);
		Delivery sess = new Delivery();
		sess.setServiceID("100");
		sess.setMarketID("CCG");
		SubmitMessage submit = new SubmitMessage(submitMessage, instruction);
		submit.setDelivery(sess);
		sendMessageToServer(submit);

	}

	/**
	 * Builds a three-field delete: escalationMessage goes to MarketId, currentEntryData to AbiCode
	 * and selectedItems to RequestKey. The loaded flag becomes multipleSubmit, and tool is the
	 * index stored for the reply.
	 */
	public void submitTransferPositionDelete(String escalationMessage, String currentEntryData, String selectedItems, int tool, boolean loaded) {
		this.multipleSubmit = loaded;

		final String parametersValue = new StringBuffer().
				append("MarketId").append(Constants.KEY_VALUE_SEPARATOR).
				append(escalationMessage).append(Constants.ENTRY_SEPARATOR).
				append("AbiCode").append(Constants.KEY_VALUE_SEPARATOR).
				append(currentEntryData).append(Constants.ENTRY_SEPARATOR).
				append("RequestKey").append(Constants.KEY_VALUE_SEPARATOR).
				append(selectedItems).
				append(Constants.ENTRY_SEPARATOR).
				toString();
		String message = "SubmitTransferPositionDelete";
		String logicFile = new StringBuffer().append("GKMarket=").append("CCG").append(";").append(parametersValue).toString();
		String commandLine = "1";
		String[] instruction = new String[] {message, logicFile, commandLine};
		if (!multipleSubmit) {
			this.showProgress();
		}
		ToolIdentifier submitMessage = getToolUnit().copy();
		submitMessage.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + tool);
		submitNotifyAssociation.put(submitMessage.getProperty("OBJ_ID"), tool);
		Delivery sess = new Delivery();
		sess.setServiceID("100");
		sess.setMarketID("CCG");
		SubmitMessage submit = new SubmitMessage(submitMessage, instruction);
		submit.setDelivery(sess);
		sendMessageToServer(submit);

	}

	/**
	 * Nine fields, filled by position; for example, abiCode goes to ISINCode and requestKey to
	 * GrossPositionRectification. cell is appended as an object, so null yields the text "null". n
	 * is the index stored for the reply.
	 */
	public void submitSubAccountTransfer(String escalationMessage, String currentEntryData, String selectedItems, String abiCode, Long cell, String escalation, String currentEntry, String requestKey, String position, int n, boolean totalwallet)
	{
		this.multipleSubmit = totalwallet;

		final String parametersValue = new StringBuffer().
				append("AbiCode").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(escalationMessage).
				append(Constants.ENTRY_SEPARATOR).
				append("AccountType").append(Constants.KEY_VALUE_SEPARATOR).append(currentEntryData).append(Constants.ENTRY_SEPARATOR).append("OrigSubAccount").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(selectedItems).
				append(Constants.ENTRY_SEPARATOR).
				append("ISINCode").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(abiCode).
				append(Constants.ENTRY_SEPARATOR).
				append("Quantity").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(cell).
				append(Constants.ENTRY_SEPARATOR).
				append("PositionType").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(escalation).
				append(Constants.ENTRY_SEPARATOR).
				append("SubAccount").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(currentEntry).
				append(Constants.ENTRY_SEPARATOR).
				append("GrossPositionRectification").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(requestKey).
				append(Constants.ENTRY_SEPARATOR).
				append("AdditionalInfo").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(position).
				append(Constants.ENTRY_SEPARATOR).
				toString();
		String message = "SubmitSubAccountTransfer";
		String logicFile = new StringBuffer().
				append("GKMarket=").
				append("CCG").
				append(";").
				append(parametersValue).
				toString();
		String commandLine = "1";
		String[] instruction = new String[] {message, logicFile, commandLine};
		if (!multipleSubmit) {
			this.showProgress();
		}
		ToolIdentifier submitMessage = getToolUnit().copy();
		submitMessage.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + n);
		submitNotifyAssociation.put(submitMessage.getProperty("OBJ_ID"), n);
		Delivery sess = new Delivery();
		sess.setServiceID("100");
		sess.setMarketID("CCG");
		SubmitMessage submit = new SubmitMessage(submitMessage, instruction);
		submit.setDelivery(sess);
		sendMessageToServer(submit);

	}

	/**
	 * The parameter multipleSubmit shadows the field, so this.multipleSubmit is assigned
	 * explicitly. The identifier also carries today's formatted date and the accept/refuse action,
	 * for the reply handler to read.
	 */
	public void submitTransferPositionConfirm(String isin, String documentLoader, String submitReceivedAction, String currentEntryNumber, String resourceName, String currentEntryData, String logBuffer, int curRect, boolean multipleSubmit) {
		this.multipleSubmit = multipleSubmit;

		final String parametersValue = new StringBuffer().
				append("AccountType").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(isin).
				append(Constants.ENTRY_SEPARATOR).
				append("ClientCode").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(documentLoader).
				append(Constants.ENTRY_SEPARATOR).
				append("AcceptRefuse").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(submitReceivedAction).
				append(Constants.ENTRY_SEPARATOR).
				append("ClientInfo").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(currentEntryNumber).
				append(Constants.ENTRY_SEPARATOR).
				append("RequestKey").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(resourceName).
				append(Constants.ENTRY_SEPARATOR).
				append("OpenClose").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(currentEntryData).
				append(Constants.ENTRY_SEPARATOR).
				append("SubAccount").
				append(Constants.KEY_VALUE_SEPARATOR).
				append(logBuffer).
				append(Constants.ENTRY_SEPARATOR).
				toString();
		String message = "SubmitTransferPositionConfirm";
		String logicFile = new StringBuffer().
				append("GKMarket=").
				append("CCG").
				append(";").
				append(parametersValue).
				toString();
		String commandLine = "1";
		String[] instruction = new String[] {message, logicFile, commandLine};
		if (!this.multipleSubmit) {
			this.showProgress();
		}
		ToolIdentifier submitMessage = getToolUnit().copy();
		submitMessage.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + curRect);
		submitMessage.setProperty("Date", ClearingConstants.format(ClearingConstants.today));
		submitMessage.setProperty("receivedSubmitAction", submitReceivedAction);
		submitNotifyAssociation.put(submitMessage.getProperty("OBJ_ID"), curRect);
		Delivery sess = new Delivery();
		sess.setServiceID("100");
		sess.setMarketID("CCG");
		SubmitMessage submit = new SubmitMessage(submitMessage, instruction);
		submit.setDelivery(sess);
		sendMessageToServer(submit);

	}

	/**
	 * Opening the dialog always happens on the event thread.
	 */
	public void showProgress() {
		GuiConstants.runOnEdt(new ShowOperationProgress(this));
	}

	/**
	 * Does nothing while progView is null.
	 */
	final void hideProgress() {
		if (progView != null) {
			 GuiConstants.runOnEdt(new HideProgressView(this));
		}
	}

	/**
	 * Copies the properties' own entries into a HashMap and trims Symbol; a missing Symbol throws
	 * NullPointerException. The rectification and transfer helpers below do the same.
	 */
	private Map propertiesWithSymbol(Properties properties) {
		Map result = new HashMap(properties);
		result.put("Symbol", ((String) properties.get("Symbol")).trim());
		return result;
	}

	private Map propertiesForRectification(Properties properties) {
		Map result = new HashMap(properties);
		result.put("Symbol", ((String) properties.get("Symbol")).trim());
		return result;
	}

	private Map propertiesForTransfer(Properties properties) {
		Map result = new HashMap(properties);
		result.put("Symbol", ((String) properties.get("Symbol")).trim());
		return result;
	}

	/**
	 * A plain copy, with no Symbol trimming.
	 */
	private Map copyProperties(Properties properties) {
		return new HashMap(properties);
	}
}
