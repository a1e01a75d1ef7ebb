/*
 * Runs a notification monitor. On initialize it builds the frame and hooks a menu item to it. It
 * then sends an assignments subscription to the server and registers on the event bus for market
 * status, every data component name and a fixed list of subscription topics. Both event-bus
 * messages and server subscription data end in showNotification. That method rewrites display
 * fields in place and looks up a Notify for the message. If the Notify's class is enabled, it
 * queues a table row through runOnEdt. Saved frame layout that arrives through _onInquireData is
 * held until showMonitorFrame first runs.
 */
package it.brilevik.gatemarket.clearing.tools.monitor;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.monitor.notifications.Notify;
import it.brilevik.gatemarket.clearing.tools.monitor.notifications.NotifyRegistry;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Pattern;

import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.IntegerFormat;
import unnamed.ResourceBundleRegistry;
import unnamed.StorageListFormat;
import unnamed.StorageNameFormat;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.ToolDeliveryKey;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class MonitorTool extends ClearingAdapterToolInstance {

	/**
	 * Created in initialize; showMonitorFrame, the setters and every notification path dereference
	 * it, so they all assume initialize has already run.
	 */
	private MonitorToolFrame monitorToolFrame;

	/**
	 * Saved frame layout received before the frame was first shown; showMonitorFrame applies it
	 * and then nulls it, and a null value there means the default size and position are used.
	 */
	private StringBuilder frameSettings;

	/**
	 * True until the first showMonitorFrame call, which performs the one-time init and geometry
	 * setup.
	 */
	private boolean firstTime;
	private boolean alwaysOnTop = false;
	private boolean openOnStartup = false;
	/**
	 * Notification classes the user has enabled; showNotification drops any Notify whose class is
	 * not in this list. It starts as the registry defaults and is replaced as a whole by
	 * setUserNotifications.
	 */
	private List userNotifications;

	/**
	 * Last connection flag read from a MARKET_STATUS event.
	 */
	private boolean idemConnected = true;

	@Override
	public void initialize() {
		setSaveFrameAvaiable(true);
		firstTime = true;
		// Saved MONITOR_NOTIFY settings or the settings dialog may later replace these defaults
		// through the frame.
		userNotifications = NotifyRegistry.getDefaultNotifyClasses();

		String toolClass = "Monitor Tool";
		Level logLevel = TradeLogger.getLogLevel(getToolUnit().getToolId());
		// Logging is configured from the tool id before the startup message is emitted.
		_initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), toolClass, logLevel);

		startupMessage("Starting Monitor tool");

		// The frame is built here but not shown; sizing and placement wait for showMonitorFrame.
		monitorToolFrame = new it.brilevik.gatemarket.clearing.tools.monitor.MonitorToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"MAIN_FRAME_TITLE"), this);
		// Every click goes through showMonitorFrame, so only the first one runs the frame setup.
		getMenuItem(new String[]{"TOOLS", "TOOLS_MONITOR"}).addActionListener(event -> showMonitorFrame());

		// The reply comes back through _onSubscribeData.
		subscribeToAssignments();

		monitorToolFrame.getMonitorToolPanel().setActive(false);

		EventBus.subscribe("MARKET_STATUS", this);

    	// Each data component name is also a topic; brokerMessage treats any topic other than
    	// MARKET_STATUS and OnBehalfOf as a notification whose payload map is stored under the
    	// topic name itself.
    	Set compNames = DataComponentFactory.getComponentNames();
    	for (Iterator iter = compNames.iterator(); iter.hasNext();) {
			EventBus.subscribe((String) iter.next(), this);
		}

		// These fixed topics take the same notification path in brokerMessage as the component
		// topics above.
		EventBus.subscribe("SubscribeIntradayMarginCalls", this);
		EventBus.subscribe("SubscribeIntradayMarginCallsSent", this);
		EventBus.subscribe("SubscribePositionLimitParameters", this);
		EventBus.subscribe("SubscribePositionLimitAlarms", this);
		EventBus.subscribe("SubscribeTradeLimitParameters", this);
		EventBus.subscribe("SubscribeTradeLimitAlarms", this);
		EventBus.subscribe("SubscribeMarginLimitParameters", this);
		EventBus.subscribe("SubscribeStandardPortfolioParameters", this);
		EventBus.subscribe("SubscribeCustomPortfolioParameters", this);
		EventBus.subscribe("SubscribeMarginLimitAlarms", this);
		EventBus.subscribe("SubscribeFirmStatus", this);
		// OnBehalfOf only clears the message list.
		EventBus.subscribe("OnBehalfOf", this);

		startupExecuted();
	}


	/**
	 * Without saved settings the frame is 500x250 in the bottom-right corner. On a 1920x1080
	 * screen its top-left lands at (1400, 760), leaving 20 px on the right and 70 px at the
	 * bottom.
	 */
	protected void showMonitorFrame() {

		if (firstTime) {
			firstTime = false;
			init(monitorToolFrame);
			if (frameSettings == null) {
				monitorToolFrame.setSize(500, 250);
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				monitorToolFrame.setLocation(screenSize.width - 500 - 20, screenSize.height - 250 - 70);
			} else {
				String frameSettingStr = frameSettings.toString();
				monitorToolFrame.applySettings(frameSettingStr);
				// The saved text is discarded once applied, so later calls never reapply it.
				frameSettings.delete(0, frameSettings.length());
				frameSettings = null;
			}
		}

		// Later calls only make the frame visible again.
		monitorToolFrame.setVisible(true);

	}

	/**
	 * Builds and sends a single SubscribeMessage for assignments; the parameters are the
	 * subscription name, a filter string and a flag, passed as they are.
	 */
	private void subscribeToAssignments() {

		String[] params = new String[3];

		params[0] = "SubscribeAssignments";
		params[1] = "GKMarket=CCG;";
		params[2] = "1";

		ToolIdentifier msgModel = getToolUnit().copy();
		Delivery sess = new Delivery("100", "CCG", null);

		// The current millisecond count is appended, so each call yields a distinct OBJ_ID such as
		// SubscribeAssignments followed by digits.
		msgModel.setProperty("OBJ_ID", "SubscribeAssignments" + System.currentTimeMillis());

		ToolDeliveryKey delKey = new ToolDeliveryKey(msgModel, sess);

		// The message gets its identifier from the key and its delivery set separately from the
		// same key.
		SubscribeMessage subReq = new SubscribeMessage(delKey.toolIdentifier.copy(), params);

		subReq.setDelivery(delKey.delivery);

		sendMessageToServer(subReq);

	}

	/**
	 * A Notify.UserSetting.Frame reply carries the frame layout. The layout is kept for
	 * showMonitorFrame, its wndID becomes the frame serial number, and an Inquire.UserSetting.Data
	 * request follows for this user and window. Each Notify.UserSetting.Data reply then carries
	 * one Item/Data pair, which the frame routes by its key prefix.
	 */
	@Override
	public void _onInquireData(ToolIdentifier messageModel, Delivery session, boolean test, String setId, String data, String meta, boolean firstOfChain, long seqNumber, long recordCount, ReceiveMessage callback) {



		if (data.equals("Notify.UserSetting.Frame")) {
			if (meta != null) {
				frameSettings = new StringBuilder(meta);
				Properties frameSettingProperties = PropertyParser.parse(meta, Constants.ENTRY_SEPARATOR);
				// wndID must be present and numeric; otherwise parseLong throws and no data
				// request is sent.
				long wndId = Long.parseLong(frameSettingProperties.getProperty("wndID"));
				monitorToolFrame.setToolFrameSerialNumber(wndId);
				StringBuffer sb = new StringBuffer();
				// Request meta is a user entry and a wndID entry, each written as key, separator,
				// value, entry separator, the same layout the reply was parsed with.
				sb.append("user").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.ENTRY_SEPARATOR);
				sb.append("wndID").append(Constants.KEY_VALUE_SEPARATOR).append(monitorToolFrame.getToolFrameSerialNumber())
				.append(Constants.ENTRY_SEPARATOR);
				loadUserSettings("Inquire.UserSetting.Data", sb.toString());
			}
		} else if (data.equals("Notify.UserSetting.Data")) {
			// Empty or null meta is ignored.
			if (meta != null && meta.length() != 0) {
				Properties metaProps = PropertyParser.parse(meta, Constants.ENTRY_SEPARATOR);
				String dataValue = metaProps.getProperty("Data");
				String key = metaProps.getProperty("Item");
				monitorToolFrame.setFrameData(key, dataValue);
			}
		}

	}

	/**
	 * Only the initial snapshot of the assignments subscription with non-null data is shown; later
	 * updates and other statuses are ignored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void _onSubscribeData(ToolIdentifier msgRef, Delivery sess, boolean initialData, String key, String status, String data, long lastUpdRecKey, long totRecs, ReceiveMessage callback) {

		if (initialData && status.equals("NotifySubAssignments") && data != null) {
			showNotification("SubscribeAssignments", PropertyParser.parse(data, Constants.ENTRY_SEPARATOR));
		}
	}

	/**
	 * MARKET_STATUS and OnBehalfOf update the frame and return. Any other type must carry a Map
	 * under its own type name. That map is copied before showNotification because formatValues
	 * rewrites entries in place, which leaves the event's own map unchanged.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void brokerMessage(BrokerMessage eventMessage) {

		String msgName = eventMessage.getType();

		 if("MARKET_STATUS".equals(msgName)) {
			 // The flag is read here and the frame change is passed to runOnEdt.
			 idemConnected = ((Boolean) eventMessage.get("CCG_STATUS")).booleanValue();
			 GuiConstants.runOnEdt(() -> monitorToolFrame.setMarketConnected(idemConnected));
			 return;
		}

		if("OnBehalfOf".equals(msgName)) {
			GuiConstants.runOnEdt(monitorToolFrame::clearMessages);
			return;
		}

		Map data = (Map) eventMessage.get(msgName);

		showNotification(msgName, new HashMap(data));
	}

	/**
	 * The row holds the notify class as colour key and the message name, which
	 * ShowToolMouseListener reads on double-click. It also holds the filled description and the
	 * current time. Its keys match the columns of MonitorToolPanel's model.
	 */
	private void showNotification(String msgName, Map data) {

		formatValues(msgName, data);

		// A null result means no matching notification, and the message is dropped.
		Notify notify = NotifyRegistry.findNotify(msgName, data);

		if (notify != null && userNotifications.contains(notify.getNotifyClass())) {

			// Medium-style time in the default locale, e.g. 2:05:33 PM.
			DateFormat timeFmt = DateFormat.getTimeInstance(DateFormat.MEDIUM);
			Map rowData = new HashMap();
        	rowData.put("HiddenColorKey", notify.getNotifyClass());
        	rowData.put("HiddenClassName", msgName);
        	rowData.put("Description", notify.fillDescription(data));
        	rowData.put("Time", timeFmt.format(new Date()));

        	GuiConstants.runOnEdt(() -> {
        		monitorToolFrame.getMonitorToolPanel().loadData(rowData, 0);
        	});

		}

	}


	/**
	 * Absent or empty fields are skipped. Volume goes through IntegerFormat. CurrentValue is
	 * parsed as a double and printed with default-locale grouping, e.g. "1234567.5" becomes
	 * "1,234,567.5" in an English locale. MarketId goes through a storage-name format.
	 */
	private void formatValues(String msgName, Map data) {

		// Converte l'abi code della resource nella stringa corrispondente
		if (msgName.equals("SubscribeFirmStatus")) {
			final String abiCode = (String) data.get("AbiCode");
			if(abiCode != null && !abiCode.isEmpty()) {
				// The value becomes the description followed by the code in brackets, e.g. code
				// 12345 with description X turns into "X (12345)".
				final String description = ClearingDataStore.getInstance().getSeriesDescription(abiCode);
				data.put("AbiCode", description + " (" + abiCode + ")");
			}
		}


		final String volume = (String) data.get("Volume");
		final String currentValue = (String) data.get("CurrentValue");
		final String marketId = (String) data.get("MarketId");

		if (volume != null && ! volume.isEmpty()) {
			final Format volumeFmt = new IntegerFormat();
			data.put("Volume", volumeFmt.format(volume));
    	}

		if (currentValue != null && ! currentValue.isEmpty()) {
			NumberFormat fmt = NumberFormat.getInstance();
			// A non-numeric CurrentValue throws NumberFormatException here.
			data.put("CurrentValue", fmt.format(new Double(currentValue)));
    	}

		// A comma-separated MarketId is a list. A pipe-separated one is first turned into comma
		// form, e.g. "A|B" becomes "A,B". Both kinds use StorageListFormat, and a single id uses
		// StorageNameFormat.
		if (marketId != null) {
			String marketIdFmt = marketId;
			Format storageNameFormat;
			if (marketId.contains(",")) {
				storageNameFormat = new StorageListFormat();
			}
			else if (marketId.contains("|")) {
				// The pipe is quoted because a bare | in a regex is alternation and would match
				// the empty string everywhere.
				marketIdFmt = marketId.replaceAll(Pattern.quote("|"), ",");
				storageNameFormat = new StorageListFormat();
			}
			else {
				storageNameFormat = new StorageNameFormat();
			}
			data.put("MarketId", storageNameFormat.format(marketIdFmt));
    	}

	}

	/**
	 * The frame iterates this list to save the MONITOR_NOTIFY entry.
	 */
	public List getUserNotifications() {
		return userNotifications;
	}

	/**
	 * When it comes from a saved MONITOR_NOTIFY entry, the list is the fixed-size result of
	 * Arrays.asList.
	 */
	public void setUserNotifications(List userNotifications) {
		this.userNotifications = userNotifications;
	}

	/**
	 * Values are the strings "true" or "false", under the same keys that applySettings and the
	 * frame's saveSettings read.
	 */
	public Map getSettings() {
		Map map = new HashMap(2);
		map.put("ALWAYS_ON_TOP", String.valueOf(alwaysOnTop));
		map.put("OPEN_AT_STARTUP", String.valueOf(openOnStartup));
		return map;
	}

	/**
	 * A missing key leaves the current value, and any text other than true (case ignored) parses
	 * as false. OPEN_AT_STARTUP set to true opens the frame at once.
	 */
	public void applySettings(Map settings) {
		String openAtStartup = (String) settings.get("OPEN_AT_STARTUP");
		String alwayOnTop = (String) settings.get("ALWAYS_ON_TOP");
		if (openAtStartup != null) {
			setOpenOnStartup(Boolean.parseBoolean(openAtStartup));
		}
		if (alwayOnTop != null) {
			setAlwaysOnTop(Boolean.parseBoolean(alwayOnTop));
		}
	}

	/**
	 * Turning this on opens the frame immediately; turning it off does not hide it.
	 */
	public void setOpenOnStartup(boolean open) {
		openOnStartup = open;
		if (open) {
			showMonitorFrame();
		}
	}

	/**
	 * Needs the frame created by initialize.
	 */
	public void setAlwaysOnTop(boolean onTop) {
		alwaysOnTop = onTop;
		monitorToolFrame.setAlwaysOnTop(alwaysOnTop);
	}

}
