/*
 * Drives the control panel tool: it sends inquiries and subscriptions to the servers, turns their
 * replies into member maps, market connection records and login status, and passes them to a
 * CtrlPanelFrame. Startup asks for the members first; the last member row triggers the server
 * activity inquiry. Its rows are buffered until the last one, then sorted. Each buffered record
 * yields market connections for the frame and, once per subscription id, a market status
 * subscription. Status updates are matched back to those connections through the OBJ_ID property,
 * which doubles as the key of the subscriptions map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import unnamed.AcknowledgeListener;
import unnamed.ComponentLogLevel;
import unnamed.Constants;
import unnamed.LinkEvent;
import unnamed.LogEntry;
import unnamed.MarketConnection;
import unnamed.MarketStatus;
import unnamed.MemberRecord;
import unnamed.ResourceBundleRegistry;
import unnamed.ServerConfigParser;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * This class represents the Control Panel tool
 */

public class CtrlPanelTool extends ToolInstance implements CtrlInterface {
	/**
	 * Property key under which subscribeMarketStatus stores the requested member on the outgoing
	 * ToolIdentifier.
	 */
	public static final String KEY_MEMBER = "Member";

	/**
	 * The static labels and icons below are filled by loadNodeNames during initialize. Being
	 * static, every instance shares the values loaded by the last one initialized.
	 */
	public static String TREE_ROOT = "Control Panel";
	public static ImageIcon ICON_GROUP_BY;
	public static ImageIcon ICON_LOGIN_STATUS;
	public static ImageIcon ICON_SYSTEM_MONITOR;
	public static ImageIcon ICON_SYSTEM_LOGS;
	public static ImageIcon ICON_MKT_CONNECTION;
	public static ImageIcon ICON_CONTROL_PANEL;

	public static String MNU_GROUP_BY;
	public static String MNU_GROUP_BY_MARKET;
	public static String MNU_GROUP_BY_SERVER;

	public static String NODE_NAME_LOGIN_STATUS;
	public static String NODE_NAME_SYSTEM_MONITOR;
	public static String NODE_NAME_SERVICES_MKT_CONNECTION;
	public static String NODE_NAME_AUTOMATIC_SERVICES;
	public static String MNU_SHOW_WINDOW;
	public static String NODE_NAME_MARKET_CONTEXTS;
	public static String NODE_NAME_SYSTEM_LOGS;

	CtrlPanelFrame ctrlFrame;

	private JMenuItem menuItem_Trading_NewTradingManager;
	/**
	 * Two reverse maps filled together: code to name here, name to code in mapOfMemberCodes. A
	 * repeated name overwrites the earlier code in the reverse map. The subscriptions map below is
	 * keyed by buildSubscriptionId strings and holds the MarketConnection list built for each key.
	 */
	private Map mapOfMemberNames;
	private Map mapOfMemberCodes;
	// map of subscription to store info
	private Map subscriptions = new HashMap();

	/**
	 * Buffer of MemberRecord objects collected across several onInquireData calls. It is flushed
	 * and cleared only when the server activity row marked lastOne arrives.
	 */
	private List tempListOfServicesMktConnectionStatus = new LinkedList();

	/**
	 * On activation and on deactivation alike, the status entries held by the frame are cleared,
	 * unless the frame returns no list.
	 */
	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// drop the entries collected by the frame
		List list = ctrlFrame.getStatusEntries();
		if (list == null)
			return;
		list.clear();
	}

	/**
	 * Initialize the Tool
	 */
	@Override
	public void initialize() {
		// The member maps are created before any request is sent, because replies write into them.
		// loadLogSettings must run before initLogger, which reads the logFile and logLevel fields
		// it sets.
		mapOfMemberNames = new HashMap();
		mapOfMemberCodes = new HashMap();
		loadNodeNames();
		initMenuItem();
		setSaveFrameAvaiable(Constants.isFrameVisible());
		loadLogSettings();
		initLogger(logFile, logLevel);

		// The frame is created before the first inquiry so that later replies calling into
		// ctrlFrame find it. It is only attached as a tool frame later, by initFrameOnce.
		createFrame();
		inquireMemberStatus();
		startupExecuted();
		// The functionality level comes from getToolID in the base class. Login status is
		// subscribed only at the ALL or MEMBER levels, and the frame's login status is cleared
		// right after the request is sent.
		int functionalityLevel = this.getFunctionalityLevel();
		if (functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL
				|| functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
			subscribeLoginStatus(null);
			ctrlFrame.clearLoginStatus();
		}
	}

	/**
	 * The server host doubles as this tool's own member code, as handleMemberNotify compares
	 * member codes against it.
	 */
	@Override
	public String getMemberName() {
		return this.getServerHost();
	}

	/**
	 * Builds a login status subscription on a copy of the tool unit, using service id "10". A
	 * server name is set on the Delivery only when a member is given.
	 */
	private void subscribeLoginStatus(String member) {

		ToolIdentifier message = getToolUnit().copy();
		Delivery session = new Delivery();
		session.setServiceId("10");

		if (member != null) {
			session.setServerName(member);
		}

		// With a null member, Java string concatenation yields the OBJ_ID
		// "Subscribe.System.LoginStatus_null". _onUnitStatusData only checks the prefix, so it
		// still matches.
		message.setProperty("OBJ_ID", "Subscribe.System.LoginStatus" + "_" + member);
		String strData = "";
		String[] fields = new String[] { "Subscribe.System.LoginStatus", strData, String.valueOf(Constants.SUBSCRIPTION_MODE) };
		SubscribeMessage subscribeRequest =
			new SubscribeMessage(message, fields);
			subscribeRequest.setDelivery(session);
		send(subscribeRequest);

		// Each request logger checks isLoggable2 first, so the long message is only built when
		// INFO is enabled.
		if (isLoggable2(Level.INFO)) {
			logInfo(
				"SUBSCRIBE_Q         ",
				"[SubscriptionID: "
					+ subscribeRequest.getRequestId()
					+ "]. SUBSCRIBE CALLED. "
					+ "ClassName: "
					+ "Subscribe.System.LoginStatus"
					+ "; Fields: "
					+ strData
					+ "; Server: "
					+ session.getServerName()
					+ "; Market:"
					+ session.getMarket()
					+ "; ObjectID:"
					+ message.getProperty("OBJ_ID")
					+ "; ServiceID:"
					+ session.getServiceId());
		}
	}

	/**
	 * Hooks the TOOLS > TOOLS_CTRL_PANEL menu entry to a ShowFrameListener bound to this tool.
	 */
	private void initMenuItem() {
		menuItem_Trading_NewTradingManager =
			getMenuItem(new String[] { "TOOLS", "TOOLS_CTRL_PANEL" });
		menuItem_Trading_NewTradingManager.addActionListener(new ShowFrameListener(this));
	}

	/**
	 * lazy loading
	 */
	final void initFrameOnce() {
		// The flag ensures that attachToolFrame is called at most once, however many times this
		// method is reached.
		if (!bCtrFrameInit) {
			bCtrFrameInit = true;
			attachToolFrame(ctrlFrame);
		}
	}

	private boolean bCtrFrameInit = false;

	/**
	 * Only creates a frame when none exists, so repeated calls keep the same instance.
	 */
	private void createFrame() {
		if (ctrlFrame == null)
			ctrlFrame = new CtrlPanelFrame(this);
	}

	// messages

	private void loadNodeNames() {
		// Labels come from the resource bundle and icons from ResourceLoader, both keyed by the
		// tool id.
		String configFileName = getToolUnit().getToolId();
		NODE_NAME_LOGIN_STATUS = ResourceBundleRegistry.getString(configFileName, "LOGIN_STATUS");
		NODE_NAME_SYSTEM_MONITOR =
			ResourceBundleRegistry.getString(configFileName, "SYSTEM_MONITOR");
		NODE_NAME_SERVICES_MKT_CONNECTION =
			ResourceBundleRegistry.getString(configFileName, "SERVICES_MKT_CONNECTION");
		NODE_NAME_AUTOMATIC_SERVICES =
			ResourceBundleRegistry.getString(configFileName, "AUTOMATIC_SERVICES");
		NODE_NAME_MARKET_CONTEXTS =
			ResourceBundleRegistry.getString(configFileName, "MARKET_CONTEXTS");
		NODE_NAME_SYSTEM_LOGS =
			ResourceBundleRegistry.getString(configFileName, "NODE_NAME_SYSTEM_LOGS");
		MNU_GROUP_BY = ResourceBundleRegistry.getString(configFileName, "MNU_GROUP_BY");
		MNU_GROUP_BY_MARKET = ResourceBundleRegistry.getString(configFileName, "MARKET");
		MNU_GROUP_BY_SERVER = ResourceBundleRegistry.getString(configFileName, "SERVER");
		MNU_SHOW_WINDOW = ResourceBundleRegistry.getString(configFileName, "MNU_SHOW_WINDOW");
		ICON_GROUP_BY = (ImageIcon) ResourceLoader.getProperty(configFileName, "gif_ICON_SWITCH_GROUP_BY");
		ICON_LOGIN_STATUS = (ImageIcon) ResourceLoader.getProperty(configFileName, "gif_ICON_LOGIN_STATUS");
		ICON_MKT_CONNECTION = (ImageIcon) ResourceLoader.getProperty(configFileName, "gif_ICON_MKT_CONNECTION");
		ICON_SYSTEM_MONITOR = (ImageIcon) ResourceLoader.getProperty(configFileName, "gif_ICON_SYSTEM_MONITOR");
		ICON_SYSTEM_LOGS = (ImageIcon) ResourceLoader.getProperty(configFileName, "gif_ICON_SYSTEM_LOGS");
		ICON_CONTROL_PANEL = (ImageIcon) ResourceLoader.getProperty(configFileName, "gif_ICON_CONTROL_PANEL");
	}

	private Level logLevel;
	private String logFile;

	/**
	 * The level is read from the config file name, while the log file path is read from the tool
	 * id.
	 */
	private synchronized void loadLogSettings() {
		loadLogLevel();
		this.logFile = (String) ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_FILE");
	}

	private void loadLogLevel() {
		String logLevelStr = (String)ResourceLoader.getProperty(getToolUnit()
				.getConfigFileName(), "LOG_LEVEL");
		// The INFO setting maps to Level.ALL and WARNING maps to WARNING. Any other value falls
		// through to SEVERE.
		if (logLevelStr.equals(CtrlPanelConstants.LEVEL_INFO))
			logLevel = Level.ALL;
		else if (logLevelStr.equals(CtrlPanelConstants.LEVEL_WARNING))
			logLevel = Level.WARNING;
		else
			logLevel = Level.SEVERE;
	}

	public String loggerName = "Control Panel";

	/**
	 * Every log line is prefixed with a tag and a tab, and the untagged variants use a blank tag
	 * of twenty spaces. All variants write to the logger named by loggerName.
	 */
	public void logInfo(String tag, String message) {
		message = tag + "\t" + message;
		AppLogger.log(loggerName,Level.INFO, message);
	}

	@Override
	public void logInfo(String message) {
		logInfo("                    ", message);
	}

	public void logError2(String tag, String message) {
		message = tag + "\t" + message;

		AppLogger.log(loggerName,Level.SEVERE, message);
	}

	@Override
	public void logError(String message) {
		logError2("                    ", message);
	}

	public void logWarning(String message) {
		logWarningTagged("                    ", message);
	}

	public void logWarningTagged(String tag, String message) {
		message = tag + "\t" + message;
		AppLogger.log(loggerName,Level.WARNING, message);
	}

	/**
	 * This is the level check that every request and callback logger uses before building its
	 * message.
	 */
	@Override
	public synchronized boolean isLoggable2(Level level) {
		return AppLogger.isLoggable(loggerName,level);
	}

	/**
	 * Sets up the rotating log file of this tool
	 */
	private void initLogger(String pFile, Level pLogLevel) {
		// The formatter receives this tool and the timestamp pattern. The file handler is attached
		// to a logger created with the name in loggerName at the configured level, with the size
		// and count arguments passed as given.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
		LogFormatter logFormatter = new LogFormatter(this,
				dateFormatter);

		AppLogger.addFileHandler(pFile,
				5000000, 10,
				AppLogger.createLogger(this.loggerName, pLogLevel),
				logFormatter);
	}

	// inquires

	/**
	 * Inquires the server activity for all the members
	 */
	public void inquireServerActivity() {
		// This inquiry is sent with the tool unit itself, not a copy, and an empty data field. Its
		// rows arrive in onInquireData as "Notify.System.ServerActivityMonitor".
		InquireMessage inquireRequest =
			new InquireMessage(getToolUnit(), new String[] { "Inquire.System.ServerActivityMonitor", "" });
		send(inquireRequest);

		if (isLoggable2(Level.INFO))
			logInfo(
				"INQUIRE_Q           ",
				"[InquireID: "
					+ inquireRequest.getRequestId()
					+ "]. INQUIRE CALLED. "
					+ "ClassName: "
					+ "Inquire.System.ServerActivityMonitor");
	}

	/**
	 * Inquires the member status
	 */
	public void inquireMemberStatus() {
		// This is the first step of the startup chain. Its rows fill the member maps, and the last
		// row starts inquireServerActivity.
		InquireMessage inquireRequest =
			new InquireMessage(getToolUnit().copy(),
				new String[] {
					CtrlPanelConstants.INQUIRE_MEMBERS_TOPIC,
		"" });
		send(inquireRequest);
		if (isLoggable2(Level.INFO))
			logInfo(
				"INQUIRE_Q           ",
				"[InquireID: "
					+ inquireRequest.getRequestId()
					+ "]. INQUIRE CALLED. "
					+ "ClassName: "
					+ CtrlPanelConstants.INQUIRE_MEMBERS_TOPIC);
	}

	/**
	 * Replies arrive as "Notify.System.AllLogLevels" and are turned into log entries by
	 * handleLogLevelNotify.
	 */
	public void inquireAllLogLevels() {
		InquireMessage inquireRequest2 =
			new InquireMessage(getToolUnit().copy(),
				new String[] {
					"Inquire.System.AllLogLevels",
		"" });
		send(inquireRequest2);
		if (isLoggable2(Level.INFO))
			logInfo(
				"INQUIRE_Q           ",
				"[InquireID: "
					+ inquireRequest2.getRequestId()
					+ "]. INQUIRE CALLED. "
					+ "ClassName: "
					+ "Inquire.System.AllLogLevels");
	}

	/**
	 * Returns the base class tool id, which the rest of this class compares against the
	 * ToolInstance FUNCTIONALITY_LEVEL constants.
	 */
	@Override
	public int getFunctionalityLevel() {
		return super.getToolID();
	}

	// Callbacks
	@Override
	public void _onInquireNotify(
		ToolIdentifier serverMessage, Delivery session, boolean result, String specification, String className, long inquireID, long acknowledgeType, ReceiveMessage acknowledgeListener) {
		// A failed inquiry is always logged as an error, and it is also shown in the LogFrame when
		// that is enabled.
		if (!result) {
			logError2(
				"ON_INQUIRE          ",
				"[InquireID: "
					+ inquireID
					+ "]. INQUIRE KO. "
					+ "ClassName: "
					+ className
					+ " Specification: "
					+ specification);

			if (LogFrame.isLogEnabled())
				LogFrame.log(
					this.getToolUnit().getToolId(),
					LogPanel.ERROR,
					"On Inquire Notify " + className + " FAILED " + specification,
					false);

			// If the member inquiry fails, the server host is recorded as its own member name and
			// code. The server activity inquiry still runs, so connections can be built for this
			// host.
			if (className.equals(CtrlPanelConstants.NOTIFY_MEMBERS_TOPIC)
				|| className.equals(CtrlPanelConstants.INQUIRE_MEMBERS_TOPIC)) {
				mapOfMemberNames.put(this.getServerHost(), this.getServerHost());
				mapOfMemberCodes.put(this.getServerHost(), this.getServerHost());

				reinquire();
			}
		}
		else if (isLoggable2(Level.INFO)) {
			logInfo(
				"ON_INQUIRE          ",
				"[InquireID: "
					+ inquireID
					+ "]. INQUIRE OK. "
					+ "ClassName: "
					+ className
					+ "; Specification: "
					+ specification);
		}

	}

	@Override
	public void _onSubmitNotify(
		ToolIdentifier gkMessage, Delivery session, boolean result, String specification, String className, long submitID, long acknowledgeType, ReceiveMessage acknowledgeListener) {
		// A success is only traced at INFO. A failure is logged and shown in the LogFrame, and it
		// raises an error dialog unless the specification is "No Data".
		if (result) {
			if (isLoggable2(Level.INFO)) {
				logInfo(
					"ON_SUBMIT           ",
					"[SubmitID: "
						+ submitID
						+ "]. SUBMIT OK. "
						+ "ClassName "
						+ className
						+ "; Result "
						+ result
						+ "; Specification: "
						+ specification
						+ "; Data: "
						+ gkMessage.getProperty("DTA"));
			}
		}
		else {
			logError2(
				"ON_SUBMIT           ",
				"[SubmitID: "
					+ submitID
					+ "]. SUBMIT KO. "
					+ "ClassName "
					+ className
					+ "; Result "
					+ result
					+ "; Specification: "
					+ specification
					+ "; Data: "
					+ gkMessage.getProperty("DTA"));

			if (LogFrame.isLogEnabled())
				LogFrame.log(
					this.getToolUnit().getToolId(),
					LogPanel.ERROR,
					"On Submit Notify " + className + " FAILED " + specification,
					false);

			if (!specification.equals("No Data"))
				showErrorDialog(specification);
		}
	}

	public void showErrorDialog(String message) {
		// The frame is disabled while the dialog is up. The dialog is non-modal, and its close
		// button does nothing, so it can only be dismissed through the option pane buttons. Those
		// fire the property changes seen by FrameEnableListener.
		ctrlFrame.setEnabled(false);
		JOptionPane optionPane =
		new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);

		optionPane.addPropertyChangeListener(new FrameEnableListener(
				this));
		JDialog errorDialog =
			optionPane.createDialog(
				this.ctrlFrame,
				ResourceBundleRegistry.getString(
					getToolUnit().getToolId(),
					"ERROR_DIALOG_TITLE"));
		errorDialog.setModal(false);
		errorDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		errorDialog.setVisible(true);
	}

	/**
	 * Dispatches inquiry rows by class name. The two user setting tags are handled first and
	 * ignore failed results. Other successful rows go to the server activity, member or log level
	 * handlers. A failed row is logged as a warning when its specification is "No Data", and as an
	 * error otherwise.
	 */
	@Override
	public synchronized void onInquireData(
		ToolIdentifier serverMessage,
		Delivery session,
		boolean result,
		String specification,
		String className,
		String data,
		boolean lastOne,
		long inquireID,
		long acknowledgeType,
		AcknowledgeListener acknowledgeListener) {
		if (isLoggable2(Level.INFO)) {
			logInfo(
				"ON_INQUIRE_DATA     ",
				"[InquireID: "
					+ inquireID
					+ "]. "
					+ "NEW INQUIRE DATA. "
					+ "ClassName: "
					+ className
					+ "; Data: "
					+ data
					+ " [LastOne :"
					+ lastOne
					+ " ]");
		}
		if (className.equals(GuiConstants.NOTIFY_USER_SETTING_FRAME_TAG)
			|| className.equals(GuiConstants.NOTIFY_USER_SETTING_DATA_TAG)) {
			if (result) {
				// The frame settings reply lazily attaches the frame, applies the settings, and
				// then asks for the per-window data handled in the next branch.
				if (className.equals(GuiConstants.NOTIFY_USER_SETTING_FRAME_TAG)) {
					Properties properties =
						(Properties) PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
					showMarketContext(properties, data);
				}
				else // NOTIFY_USER_SETTING_DATA_TAG
				if (className.equals(GuiConstants.NOTIFY_USER_SETTING_DATA_TAG)) {
					// Empty data rows are dropped here, before parsing.
					if (data == null || data.length() == 0)
						return;
					Properties properties =
						(Properties) PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
					// The window id in the row is parsed as a long to find the target frame among
					// those known to toolFrameListener.
					String wndID =
						properties.getProperty(GuiConstants.WND_ID_CAPS_TAG);
					ToolFrame tf =
						super.toolFrameListener.getFrame(
							Long.parseLong(wndID));

					updateFrame(properties, tf, lastOne);
				}
			}

		}
		else if (result) {
			// Server activity rows are buffered until lastOne. handleServiceStatus then subscribes
			// per member and service.
			if (className.equals("Notify.System.ServerActivityMonitor")) {
				handleServiceStatus(data, lastOne);
			}
			else
				if (className.equals(CtrlPanelConstants.NOTIFY_MEMBERS_TOPIC)) {
					handleMemberNotify(data);
					// Only the last member row triggers the server activity inquiry. This way,
					// handleServiceStatus sees the complete member map.
					if (lastOne) {
						reinquire();
					}
				}
				else
					if (className.equals("Notify.System.AllLogLevels")) {
						handleLogLevelNotify(data);
					}
		}
		else {
			// This is the same fallback as in _onInquireNotify: the server host stands in as the
			// only member before the server activity inquiry is sent.
			if (className.equals(CtrlPanelConstants.NOTIFY_MEMBERS_TOPIC)
				|| className.equals(CtrlPanelConstants.INQUIRE_MEMBERS_TOPIC)) {
				mapOfMemberNames.put(this.getServerHost(), this.getServerHost());
				mapOfMemberCodes.put(this.getServerHost(), this.getServerHost());

				reinquire();
			}

			if (specification.equals("No Data"))
				logWarningTagged(
					"ON_INQUIRE_DATA     ",
					"INQUIRE KO. ClassName: ["
						+ className
						+ "]; Result: ["
						+ result
						+ "];specification: ["
						+ specification
						+ "]");
			else
				logError2(
					"ON_INQUIRE_DATA     ",
					"INQUIRE KO. ClassName: ["
						+ className
						+ "]; Result: ["
						+ result
						+ "];specification: ["
						+ specification
						+ "]");

			if (LogFrame.isLogEnabled())
				LogFrame.log(
					this.getToolUnit().getToolId(),
					LogPanel.ERROR,
					"On Inquire Data " + className + " FAILED " + specification,
					false);
		}
	}

	/**
	 * The ComponentID and LogLevel properties are parsed as integers. The resulting entry is
	 * handed to GuiConstants.invokeLater wrapped in an AddLogEntryTask, not applied here.
	 */
	private void handleLogLevelNotify(String data) {
		Properties properties = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
		LogEntry entry = new LogEntry();
		entry.setComponentId(Integer.parseInt(properties.getProperty("ComponentID")));
		entry.setComponentName(properties.getProperty("ComponentName"));
		entry.setLogKey(properties.getProperty("LogKey"));
		entry.setServer(properties.getProperty("Server"));

		entry.setLevel(ComponentLogLevel.byLevel(Integer.valueOf(properties.getProperty("LogLevel"))));

		GuiConstants.invokeLater(
			new AddLogEntryTask(this, entry));
			
	}

	@Override
	public void forwardLog(LogEntry logEntry) {
		// Builds key/value pairs, each ended by FIELD_SEPARATOR, including the last. For example,
		// component 7 gives "ComponentID<kv>7<fs>Server<kv>...". The component name is not sent.
		StringBuilder data = new StringBuilder();

		data.append("ComponentID").append(Constants.KEY_VALUE_SEPARATOR).append(
			logEntry.getComponentId()).append(Constants.FIELD_SEPARATOR);
		data.append("Server").append(Constants.KEY_VALUE_SEPARATOR).append(logEntry.getServer()).append(
			Constants.FIELD_SEPARATOR);
		data.append("LogKey").append(Constants.KEY_VALUE_SEPARATOR).append(logEntry.getLogKey()).append(
			Constants.FIELD_SEPARATOR);
		data.append("LogLevel").append(Constants.KEY_VALUE_SEPARATOR).append(logEntry.getLevel().getLevel()).append(
			Constants.FIELD_SEPARATOR);

		String strFields[] =
			new String[] { "Submit.System.SetLogLevel", data.toString() };

		ToolIdentifier message = getToolUnit().copy();
		// The Delivery is left without a server or service id.
		Delivery session = new Delivery();
		SubmitMessage submitRequest = new SubmitMessage(message, strFields);
		submitRequest.setDelivery(session);
		send(submitRequest);
	}

	/**
	 * Both the member success path and the member failure paths go through here to start the
	 * server activity inquiry.
	 */
	private void reinquire() {
		inquireServerActivity();
	}

	/**
	 * Stores one member row into both maps.
	 */
	private void handleMemberNotify(String data) {
		Properties properties = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
		String memberCode = properties.getProperty(CtrlPanelConstants.PROP_MEMBER);
		String memberName = properties.getProperty(CtrlPanelConstants.PROP_MEMBER_NAME);

		// At the USER level, only the row whose code equals this tool's server host is kept.
		if (this.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER
			&& !memberCode.equals(this.getServerHost())) {
			// hide other's activities for client
			return;
		}
		mapOfMemberNames.put(memberCode, memberName);
		mapOfMemberCodes.put(memberName, memberCode);
	}

	private void updateFrame(
		Properties properties,
		ToolFrame tf,
		boolean lastOne) {
		// The item value is written into the frame, and the frame is restored only on the last row
		// of the reply.
		String value = (String) properties.getProperty(GuiConstants.DATA_TAG);
		tf.setFrameData(properties.getProperty(GuiConstants.ITEM_TAG), value);
		if (lastOne)
			tf.restoreFrame();
	}

	private void showMarketContext(
		Properties properties,
		String data) {
		initFrameOnce();
		ctrlFrame.applySettings(data);
		// The follow-up request carries the user name and the frame's serial number as the window
		// id. The DATA_TAG reply is routed back to this frame by that id.
		String frData =
			GuiConstants.USER_TAG
				+ Constants.KEY_VALUE_SEPARATOR
				+ this.getUserName()
				+ Constants.FIELD_SEPARATOR
				+ GuiConstants.WND_ID_TAG
				+ Constants.KEY_VALUE_SEPARATOR
				+ ctrlFrame.getSerialNumber()
				+ Constants.FIELD_SEPARATOR;
		inquire(GuiConstants.INQUIRE_USER_SETTING_DATA_TAG, frData);

		if (isLoggable2(Level.INFO))
			logInfo(
				"INQUIRE_Q           ",
				"Inquire Called. ClassName: "
					+ GuiConstants.INQUIRE_USER_SETTING_DATA_TAG
					+ ";Data: "
					+ frData);
	}

	/**
	 * Each row names a server and a service. For every service other than "100", one record per
	 * known member is buffered. With 3 members and 2 such rows, 6 records are queued.
	 */
	private void handleServiceStatus(String data, boolean lastOne) {
		Map mapOfValues = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
		String server = (String) mapOfValues.get("Server");
		String serviceID = (String) mapOfValues.get("ServiceID");

		if (!"100".equals(serviceID)) {
			for (Iterator iter = mapOfMemberNames.keySet().iterator(); iter.hasNext();) {
				String memberCode = (String) iter.next();
				String memberName = (String) mapOfMemberNames.get(memberCode);
				tempListOfServicesMktConnectionStatus.add(
					new MemberRecord(memberCode, memberName, data, serviceID, server));
			}

		}

		// On the last row, the buffer is sorted by MemberRecord's own ordering and replayed in
		// that order. It is then cleared, so the next inquiry starts empty.
		if (lastOne) {
			Collections.sort(tempListOfServicesMktConnectionStatus);
			for (Iterator iter = tempListOfServicesMktConnectionStatus.iterator();
				iter.hasNext();
				) {
				MemberRecord record = (MemberRecord) iter.next();
				subscribeServiceStatus(
					record.memberCode,
					record.sortKey,
					record.data,
					record.serviceID,
					record.server);
			}
			tempListOfServicesMktConnectionStatus.clear();
		}
	}

	/**
	 * The record's sortKey field is passed here as memberName.
	 */
	private void subscribeServiceStatus(
		String memberCode,
		String memberName,
		String data,
		String serviceID,
		String server) {
		// The connections parsed from the row data are forwarded to the frame on every call, even
		// when the subscription already exists.
		List lstMCs = ServerConfigParser.loadServers(memberCode, memberName, data);

		for (int i = 0; i < lstMCs.size(); i++) {
			MarketConnection mc = (MarketConnection) lstMCs.get(i);
			ctrlFrame.forwardMktConnectionEvent(mc);
		}
		// Subscribes only once per server, service and member. A repeat keeps the first stored
		// connection list, which is the one later status updates modify.
		String id = buildSubscriptionId(server, serviceID, memberCode);
		if (!subscriptions.containsKey(id)) {
			subscriptions.put(id, lstMCs);
			subscribeMarketStatus(server, serviceID, id, memberCode);
		}

	}

	/**
	 * Joins the fixed class name, server, service and member with COMMENT_MARKER. For example,
	 * server S1, service 20 and member M1 give
	 * "Subscribe.System.ServiceMarketStatus<m>S1<m>20<m>M1".
	 */
	private String buildSubscriptionId(
		String requestedServer,
		String requestedService,
		String requestedMember) {
		return "Subscribe.System.ServiceMarketStatus"
			+ CtrlPanelConstants.COMMENT_MARKER
			+ requestedServer
			+ CtrlPanelConstants.COMMENT_MARKER
			+ requestedService
			+ CtrlPanelConstants.COMMENT_MARKER
			+ requestedMember;
	}

	@Override
	public void _onSubscribeData(
		ToolIdentifier message, Delivery session, boolean result, String specification, String className, String data, long status, long subscriptionID, ReceiveMessage listener) {
		if (isLoggable2(Level.INFO)) {
			logInfo(
				"ON_SUBSCRIBE_DATA   ",
				"[SubscriptionID: "
					+ subscriptionID
					+ "]. "
					+ "NEW SUBSCRIBE DATA. "
					+ "ClassName: "
					+ className
					+ "; Result: "
					+ result
					+ "; Specification: "
					+ specification
					+ "; Server: "
					+ session.getServerName()
					+ "; ObjectID: "
					+ message.getProperty("OBJ_ID")
					+ "; Data: "
					+ data);
		}

		// Failed subscription data is only traced at INFO, above. Successful data of an unknown
		// class is logged as an error.
		if (result) {
			if (className.equals("Notify.System.ServiceMarketStatus")) {
				MarketStatus marketStatus = ServerConfigParser.parseMarketStatus(data);
				updateServiceStatus(
					message,
					session,
					marketStatus.getStatus(),
					marketStatus.isEnabled(),
					marketStatus.getMarket());
			}
			else if (className.equals("Notify.System.LoginStatus")) {
				handleLoginStatus(data);
			}
			else {
				logError2(
					"ON_SUBSCRIBE_DATA   ",
					"[SubscriptionID: "
						+ subscriptionID
						+ "]. FAILED: "
						+ "ClassName "
						+ className
						+ "; Specification"
						+ specification);

				if (LogFrame.isLogEnabled())
					LogFrame.log(
						getToolUnit().getToolId(),
						LogPanel.ERROR,
						"On Subscribe Data " + className + " FAILED " + specification,
						false);
			}
		}
	}

	/**
	 * The frame may not exist yet when a link event arrives, so it is checked for null first.
	 */
	@Override
	public void handleLateMessageDefault(LinkEvent linkEvent) {
		if (ctrlFrame != null)
			ctrlFrame.handleLinkEvent(linkEvent);
	}

	private void handleLoginStatus(String data) {
		ctrlFrame.updateLoginStatus(data);
	}

	private void updateServiceStatus(
		ToolIdentifier message,
		Delivery session,
		byte status,
		boolean enabled,
		String market) {
		// The OBJ_ID of the incoming message equals the buildSubscriptionId key stored by
		// subscribeServiceStatus, which is how the connection list is found.
		String objectID = message.getProperty("OBJ_ID");

		ArrayList mcs = (ArrayList) subscriptions.get(objectID);
		if (mcs == null) {

			if (isLoggable2(Level.WARNING))
				logWarning(
					"SUBSCRIPTION NOT FOUND: "
						+ "ObjectID: "
						+ objectID
						+ "; Server: "
						+ session.getServerName()
						+ "; Service: "
						+ session.getServiceId()
						+ "; Market: "
						+ market);
			return;
		}

		for (int i = 0; i < mcs.size(); i++) {
			MarketConnection mc = (MarketConnection) mcs.get(i);
			String localMarket = mc.getMarket();
			// A null market applies the status to every connection under the subscription.
			// Otherwise, only connections of that market change, and each changed one is forwarded
			// to the frame.
			if (market == null || localMarket.equals(market)) {
				mc.setStatus(status);
				ctrlFrame.forwardMktConnectionEvent(mc);
			}
		}
	}

	@Override
	public void _onSubscribeNotify(
		ToolIdentifier message, Delivery session, boolean result, String specification, String className, long subscriptionID, long acknowledgeType, ReceiveMessage acknowledgeListener) {
		String objID = message.getProperty("OBJ_ID");

		if (!result) {
			logError2(
				"ON_SUBSCRIBE        ",
				"[SubscriptionID: "
					+ subscriptionID
					+ "]. "
					+ "SUBSCRIBE KO. "
					+ "ObjectID: "
					+ message.getProperty("OBJ_ID")
					+ "; ClassName: "
					+ className
					+ "; Server: "
					+ session.getServerName()
					+ "; Data: "
					+ message.getProperty("DTA")
					+ "; Specification: "
					+ specification);

			if (LogFrame.isLogEnabled())
				LogFrame.log(
					getToolUnit().getToolId(),
					LogPanel.ERROR,
					"On Subscribe Notify " + className + " FAILED " + specification,
					false);

			// A failed market status subscription sets all of its connections to status 4, the
			// same value used for a crash or a server down.
			if (objID.startsWith(
				"Subscribe.System.ServiceMarketStatus"
					+ CtrlPanelConstants.COMMENT_MARKER))
				updateServiceStatus(message, session, (byte) 4, true, null);

		}
		else {
			if (isLoggable2(Level.INFO)) {
				logInfo(
					"ON_SUBSCRIBE        ",
					"[SubscriptionID: "
						+ subscriptionID
						+ "]. "
						+ "SUBSCRIBE OK. "
						+ "ObjectID: "
						+ message.getProperty("OBJ_ID")
						+ "; ClassName: "
						+ className
						+ "; Server: "
						+ session.getServerName()
						+ "; Data: "
						+ message.getProperty("DTA")
						+ "; Specification: "
						+ specification);
			}
		}
	}

	@Override
	public void _onUnitStatusData(
		ToolIdentifier message, Delivery session, String args, long timeout, ReceiveMessage acknowledgeListener) {
		logInfo(
			AppLogger.DEFAULT_TAG,
			"NEW TOOLIDENTIFIER STATUS. " + message.toString() + " Status: " + args);

		String objID = message.getProperty("OBJ_ID");

		// The inner if/else-if belongs to this prefix test. CONNECTION_UP sets status 0, while
		// CONNECTION_CRASH and GK_SERVER_DOWN set status 4, on every connection of the
		// subscription.
		if (objID.startsWith(
			"Subscribe.System.ServiceMarketStatus"
				+ CtrlPanelConstants.COMMENT_MARKER))
			if (args.equals("CONNECTION_UP"))
				updateServiceStatus(message, session, (byte) 0, true, null);
			else if (args.equals("CONNECTION_CRASH")
				|| args.equals("GK_SERVER_DOWN"))
				updateServiceStatus(message, session, (byte) 4, true, null);

		// Because only the prefix is checked, this also matches the "_null" suffix used when
		// subscribing without a member.
		if (objID.startsWith("Subscribe.System.LoginStatus")) {
			if (args.equals("CONNECTION_CRASH")
				|| args.equals("GK_SERVER_DOWN")) {
				refreshLoginStatus();
			}
		}

	}

	private void refreshLoginStatus() {
		ctrlFrame.refreshLoginStatus();
	}

	private void subscribeMarketStatus(
		String server,
		String serviceID,
		String subscriptionID,
		String member) {

		ToolIdentifier tm = getToolUnit().copy();
		Delivery ts = new Delivery();
		// The request goes to the server name with "_ADMIN" appended, under the service id taken
		// from the server activity row.
		ts.setServerName(server + "_ADMIN");
		ts.setServiceId(serviceID);

		// The subscription id is stored as OBJ_ID so that data, notify and unit status callbacks
		// can find the connection list in the subscriptions map.
		tm.setProperty("OBJ_ID", subscriptionID);
		tm.setProperty(KEY_MEMBER, member);
		String strData =
			"User="
				+ this.getUserName()
				+ ";ServiceID="
				+ serviceID
				+ ";RequestedMember="
				+ member
				+ Constants.FIELD_SEPARATOR;

		// The last element is the subscription mode, "0" here, whereas the login status
		// subscription uses Constants.SUBSCRIPTION_MODE.
		String[] args =
			new String[] {
				"Subscribe.System.ServiceMarketStatus",
				strData,
				"0"
	};
		SubscribeMessage subscribeRequest = new SubscribeMessage(tm, args);
		subscribeRequest.setDelivery(ts);
		send(subscribeRequest);

		if (isLoggable2(Level.INFO))
			logInfo(
				"SUBSCRIBE_Q         ",
				"[SubscriptionID: "
					+ subscribeRequest.getRequestId()
					+ "]. "
					+ "SUBSCRIBE CALLED. "
					+ "ClassName: "
					+ "Subscribe.System.ServiceMarketStatus"
					+ "; Fields: "
					+ strData
					+ "; Server: "
					+ ts.getServerName()
					+ "; Market:"
					+ ts.getMarket()
					+ "; ObjectID:"
					+ tm.getProperty("OBJ_ID")
					+ "; ServiceID:"
					+ ts.getServiceId());
	}

	/**
	 * Looks up a name by code in the map filled from member rows. It returns null for an unknown
	 * code.
	 */
	public String getMemberName(String memberCode) {
		return (String) mapOfMemberNames.get(memberCode);
	}

	/**
	 * This is the reverse lookup of getMemberName, from a member name to its code.
	 */
	@Override
	public String translate(String memberName) {
		return (String) mapOfMemberCodes.get(memberName);
	}

	/**
	 * The message task is queued through GuiConstants.invokeLater and not run on the calling
	 * thread.
	 */
	@Override
	public void setTreeItemStatus(String dateTime, int logLevel) {
		GuiConstants.invokeLater(
			new ShowMessageTask(this, logLevel, dateTime));
	}
}
