/*
 * Runs the control panel tool. It sends inquiries, subscriptions and submits to the server and
 * turns each reply into updates of its CtrlPanelFrame. initialize loads labels, icons and log
 * settings, builds the frame, inquires the members and subscribes login status. The last member
 * notify triggers refreshInquiries, whose market-with-members replies collect markets per member
 * and then subscribe member and operator status for each pair. Service market status subscriptions
 * are keyed by an id stored as OBJ_ID, which routes later data, failures and connection changes
 * back to the saved entries.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe.MarketOperatorFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection.ServiceMarketEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection.ServiceMarketStatus;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection.ServiceStatusParser;
import it.brilevik.gatemarket.logger.AppLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Constants;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.ComponentLogLevel;
import unnamed.LinkEvent;
import unnamed.MarketConnection;
import unnamed.MarketStatus;
import unnamed.ServerConfigParser;
import unnamed.LogEntry;
import it.brilevik.trsp.TrspEvent;
import unnamed.TradeConstants;

/**
 * Implements CtrlPanelContext so the frame and its panels can call back here for submits, member
 * lookups and logging. Server replies arrive through the overridden _on methods below, which
 * dispatch on the reply's class name.
 */
public class CtrlPanelTool extends ToolInstance implements CtrlPanelContext{
	/**
	 * Built once by createCtrlFrame during initialize. Most handlers below dereference it without
	 * a check; only _onTrspEvent tests it for null.
	 */
	CtrlPanelFrame ctrlFrame;
	
	/**
	 * Filled by loadLogSettings and read only by initLogger, so changing the log configuration
	 * means changing what loadLogSettings reads.
	 */
	private Level logLevel;	
    private String logFile;
    /**
     * Every log method and isLoggable pass this name to AppLogger, so all of this tool's log
     * output and level checks go through one logger.
     */
    public String loggerName="Control Panel";
    public static String TREE_ROOT="Control Panel";
    /**
     * Maps a service market status subscription id, as built by buildServiceSubscriptionId, to the
     * ArrayList of ServiceMarketEntry items saved when that subscription was first made.
     * notifyServiceMarketStatus looks it up by the OBJ_ID of incoming data.
     */
    private Map subscriptions = new HashMap();    
	/** The market connections (Services Market Connection's table) of each service status subscription, by its id. */
	private Map marketConnections = new HashMap();
	/**
	 * Running counter used as the label of each service connection node. It is never reset, so
	 * labels stay unique across notifies and members: three entries give labels "0", "1" and "2",
	 * and the next notify starts at "3".
	 */
	private int nodeID=0;
	/**
	 * Menu item found under TOOLS then TOOLS_CTRL_PANEL; initMenuItems attaches a
	 * ShowFrameListener bound to this tool.
	 */
	private JMenuItem menuItem_Trading_NewTradingManager;
	
	/**
	 * Guard flag for initCtrlFrameOnce. It is set before init runs, so a second call never
	 * initialises the frame again.
	 */
	private boolean bCtrFrameInit=false;
	
	/**
	 * The icons are static, so they are shared by every instance and hold whatever the most recent
	 * loadResources call read.
	 */
	public static ImageIcon ICON_GROUP_BY;
	public static ImageIcon ICON_SYSTEM_LOGS;
	public static ImageIcon ICON_MARKET;
	public static ImageIcon ICON_SERVER;
	public static ImageIcon ICON_LOGIN_STATUS;
	public static ImageIcon ICON_SYSTEM_MONITOR;
	public static ImageIcon ICON_MKT_CONNECTION;
	public static ImageIcon ICON_USER;
	public static ImageIcon ICON_SERVICE_MARKET;
	public static ImageIcon ICON_MEMBER;
	public static ImageIcon ICON_LOAD;
	public static ImageIcon ICON_ROOT;
	public static ImageIcon ICON_CONTROL_PANEL;
	public static ImageIcon  ICON_AUTOMATIC_SERVICES;
	public static ImageIcon  ICON_MARKET_MEMBERS;
	public static ImageIcon  ICON_MEMBER32;
	
	public static ImageIcon  ICON_SWITCH_OFF;
	public static ImageIcon  ICON_SWITCH_WAIT;
	public static ImageIcon  ICON_SWITCH_ON;
	public static ImageIcon  ICON_LOGO;
	public static ImageIcon  REFRESH_SMALL;
	
	/**
	 * Menu labels loaded by loadResources. Being static, they carry the values of the last
	 * instance that ran initialize.
	 */
	public static String MNU_GROUP_BY;
	public static String MNU_GROUP_BY_MARKET;
	public static String MNU_GROUP_BY_SERVER;
	
	/**
	 * Localised tree node names, read from the resource bundle by tool id in loadResources.
	 */
	public static String NODE_NAME_LOGIN_STATUS;
	public static String NODE_NAME_SYSTEM_LOGS;
	public static String NODE_NAME_SYSTEM_MONITOR;
	public static String NODE_NAME_SERVICES_MKT_CONNECTION;
	public static String NODE_NAME_LOAD;
	public static String NODE_NAME_AUTOMATIC_SERVICES;
	public static String NODE_NAME_MARKET_OPERATORS;
	
	public static String MNU_SHOW_WINDOW;

	/**
	 * Created lazily by registerOperatorFrame and kept free of duplicates there.
	 */
	private ArrayList listOfNodeFrames;
	/**
	 * Member code to member name, the inverse of mapOfMemberCodes. It is filled by
	 * storeMemberEntry, or with the user's own member name as both key and value when the members
	 * inquiry fails.
	 */
	private Map mapOfMemberNames;
	/**
	 * Property name under which subscribeServiceMarketStatus stores the requested member on the
	 * subscription's ToolIdentifier.
	 */
	public static final String KEY_MEMBER = "Member";
	/**
	 * Market name to operator name, filled by storeMarketOperator. It stays null until the first
	 * user market operator notify, which is why getMemberDescription checks for null.
	 */
	private Map mapOfMarketOperator;
	/**
	 * key: nome membro, value:codice membro
	 */
	private Map mapOfMemberCodes;
	/**
	 * At USER functionality level the two "members" labels are loaded from the operator keys, so
	 * they read the same as the operator labels below.
	 */
	public static String MNU_DEACTIVE_ALL_MEMBERS;
	public static String MNU_ACTIVE_ALL_MEMBERS;	
	public static String MNU_DEACTIVE_ALL_OPERATORS;
	public static String MNU_ACTIVE_ALL_OPERATORS;

	
    /**
     * After the base class ends the phase, empties the frame's list of expanded nodes. Nothing is
     * cleared when the frame returns null.
     */
    @Override
    public void instanceToolPhaseEnd(boolean visible) {
        super.instanceToolPhaseEnd(visible);
        List list = ctrlFrame.getExpandedNodes();
        if (list == null) return;
        list.clear();
        list = null;
    }
    
	/**
	 * The order matters: the maps must exist before any reply can arrive, resources before the
	 * menu and frame use them, and the logger before the first logged inquiry.
	 */
	@Override
	public void initialize() {
		
		// Member replies and the failure fallback both write to these maps, so they are created
		// before any inquiry is sent.
		mapOfMemberNames = new HashMap();
		mapOfMemberCodes = new HashMap();
		
		// Sets the static labels and icons before the menu item and the frame are created.
		loadResources();
			
        initMenuItems();
        
        // Whether frame settings can be saved follows TP mode.
        setSaveFrameAvaiable(Constants.isTpMode());
        
		// Reads level and file name first, because initLogger needs both to configure the file
		// handler.
		loadLogSettings();
		
        initLogger(logFile,logLevel);
        createCtrlFrame();
		
		// Sends the members inquiry. Its replies start the chain of refreshInquiries, the
		// market-with-members replies and the status subscriptions.
		inquireInitialData();
		startupExecuted();
		// Login status is subscribed only at the ALL or MEMBER functionality level, and load
		// additionally needs TP mode. USER level gets neither subscription.
		int marketFunctionality = getFunctionalityLevel();
		if(marketFunctionality==ToolInstance.FUNCTIONALITY_LEVEL_ALL||marketFunctionality==ToolInstance.FUNCTIONALITY_LEVEL_MEMBER){
			subscribeLoginStatus();
			if(Constants.isTpMode()){
				subscribeLoad();
			}
		}
	}

	/**
	 * Calls init on the panel every time, even when it is already registered; the list itself
	 * keeps each panel once.
	 */
	@Override
	public void registerOperatorFrame(MarketOperatorFrame operatorPanel) {
		init(operatorPanel);
		if(listOfNodeFrames==null){
			listOfNodeFrames = new ArrayList();
		}
		if(!listOfNodeFrames.contains(operatorPanel))
			listOfNodeFrames.add(operatorPanel);
	}

	/**
	 * Returns the logged-in member name. handleMarketWithMembers compares replies against it to
	 * keep only the user's own member at MEMBER and USER level.
	 */
	@Override
	public String getSelectedNodeName() {
		return getMemberName();
	}
	
	/**
	 * The OBJ_ID "Subscribe.System.LoginStatus" set on the ToolIdentifier copy is what
	 * _onUnitStatusData matches by prefix to reset the tree on a crash. Service id "10" and market
	 * "DB" are passed as given, with an empty field list; data arrives as
	 * Notify.System.LoginStatus.
	 */
	private void subscribeLoginStatus() {
		ToolIdentifier ygwState = getToolUnit().copy();
		Delivery serviceIdentifier = new Delivery();
		
		serviceIdentifier.setServiceID("10");
		serviceIdentifier.setMarketID("DB");
				
		ygwState.setProperty("OBJ_ID","Subscribe.System.LoginStatus");
		
		String fields = "";
		SubscribeMessage subscribe = new SubscribeMessage(ygwState, new String[]{"Subscribe.System.LoginStatus", fields,Integer.toString(Constants.metaClass)});
        subscribe.setDelivery(serviceIdentifier);
        sendMessageToServer(subscribe);   
		if(isLoggable(Level.INFO)){
			logInfo("SUBSCRIBE_Q         ","[SubscriptionID: " + subscribe.getMessageID() + "]. SUBSCRIBE CALLED. "
					+ "ClassName: " + "Subscribe.System.LoginStatus" + "; Fields: " + fields+ "; "
					+ "Server: " +serviceIdentifier.getServerName()+"; "
					+ "Market:"+serviceIdentifier.getMarketID()+"; "
					+ "ObjectID:"+ygwState.getProperty("OBJ_ID")+"; "
					+ "ServiceID:"+serviceIdentifier.getServiceID());
		}
	}

	/**
	 * Same shape as subscribeLoginStatus, with OBJ_ID "Subscribe.System.Load". _onUnitStatusData
	 * has no branch for this prefix, so status changes on it are only logged. Its data arrives as
	 * Notify.System.Load and goes to updateLoad.
	 */
	private void subscribeLoad() {
		ToolIdentifier ygwState = getToolUnit().copy();
		Delivery serviceIdentifier = new Delivery();
		
		serviceIdentifier.setServiceID("10");
		serviceIdentifier.setMarketID("DB");
				
		ygwState.setProperty("OBJ_ID","Subscribe.System.Load");
		
		String fields = "";
		SubscribeMessage subscribe = new SubscribeMessage(ygwState, new String[]{"Subscribe.System.Load", fields,Integer.toString(Constants.metaClass)});
        subscribe.setDelivery(serviceIdentifier);
        sendMessageToServer(subscribe);   
		
		if(isLoggable(Level.INFO)){
			logInfo("SUBSCRIBE_Q         ","[SubscriptionID: " + subscribe.getMessageID() + "]. SUBSCRIBE CALLED. "
					+ "ClassName: " + "Subscribe.System.Load" + "; Fields: " + fields+ "; "
					+ "Server: " +serviceIdentifier.getServerName()+"; "
					+ "Market:"+serviceIdentifier.getMarketID()+"; "
					+ "ObjectID:"+ygwState.getProperty("OBJ_ID")+"; "
					+ "ServiceID:"+serviceIdentifier.getServiceID());
		}		
	}
		
    /**
     * Looks up the menu item by its path of resource keys and wires it to show this tool's frame.
     */
    private void initMenuItems() {

    	menuItem_Trading_NewTradingManager = getMenuItem(new String[] {
                "TOOLS",
                "TOOLS_CTRL_PANEL"
        });
    	menuItem_Trading_NewTradingManager.addActionListener(new ShowFrameListener(this));
    }

    /**
     * Package-private and not synchronized. Its caller here, updateFrame, runs inside the
     * synchronized _onInquireData.
     */
    final void initCtrlFrameOnce () {
    	if(!bCtrFrameInit) {
    		bCtrFrameInit=true;
    		init(ctrlFrame);
    	}
    }
    
    /**
     * Creates the frame only when none exists, so a repeated initialize keeps the existing frame.
     */
    private void createCtrlFrame() {
    	if(ctrlFrame==null) {
    		ctrlFrame = new CtrlPanelFrame(this);
    	
    		System.out.println("****************************** ctrlFrame "+ctrlFrame);
    	}
    }
    
    /**
     * Strings come from ResourceBundleRegistry and icons from ResourceLoader, all keyed by this
     * tool's id. Each icon property is cast to ImageIcon, so a property of another type throws
     * ClassCastException here.
     */
    private void loadResources() {
    	String toolID = getToolUnit().getToolId();

    	NODE_NAME_LOGIN_STATUS=ResourceBundleRegistry.getString(toolID, "LOGIN_STATUS");
    	NODE_NAME_SYSTEM_MONITOR = ResourceBundleRegistry.getString(toolID, "SYSTEM_MONITOR");
		NODE_NAME_SERVICES_MKT_CONNECTION =ResourceBundleRegistry.getString(toolID, "SERVICES_MKT_CONNECTION");		
    	NODE_NAME_LOAD = ResourceBundleRegistry.getString(toolID, "LOAD");
    	NODE_NAME_AUTOMATIC_SERVICES = ResourceBundleRegistry.getString(toolID, "AUTOMATIC_SERVICES");
    	NODE_NAME_MARKET_OPERATORS = ResourceBundleRegistry.getString(toolID, "MARKET_OPERATORS");
    	NODE_NAME_SYSTEM_LOGS = ResourceBundleRegistry.getString(toolID, "NODE_NAME_SYSTEM_LOGS");
    	
    	MNU_GROUP_BY = ResourceBundleRegistry.getString(toolID, "MNU_GROUP_BY");
    	MNU_GROUP_BY_MARKET =ResourceBundleRegistry.getString(toolID, "MNU_GROUP_BY_MARKET");
        MNU_GROUP_BY_SERVER =ResourceBundleRegistry.getString(toolID, "MNU_GROUP_BY_SERVER");
        
        MNU_SHOW_WINDOW=ResourceBundleRegistry.getString(toolID, "MNU_SHOW_WINDOW");
        
		// At USER level the members menu entries reuse the operator texts.
		if(getFunctionalityLevel()==ToolInstance.FUNCTIONALITY_LEVEL_USER)
			MNU_DEACTIVE_ALL_MEMBERS=ResourceBundleRegistry.getString(getToolUnit().getToolId(),"MNU_DEACTIVE_ALL_OPERATORS");
		else
			MNU_DEACTIVE_ALL_MEMBERS=ResourceBundleRegistry.getString(getToolUnit().getToolId(),"MNU_DEACTIVE_ALL_MEMBERS");

		if(getFunctionalityLevel()==ToolInstance.FUNCTIONALITY_LEVEL_USER)
			MNU_ACTIVE_ALL_MEMBERS=ResourceBundleRegistry.getString(getToolUnit().getToolId(),"MNU_ACTIVE_ALL_OPERATORS");
		else
			MNU_ACTIVE_ALL_MEMBERS=ResourceBundleRegistry.getString(getToolUnit().getToolId(),"MNU_ACTIVE_ALL_MEMBERS");
		
		MNU_ACTIVE_ALL_OPERATORS=ResourceBundleRegistry.getString(getToolUnit().getToolId(),"MNU_ACTIVE_ALL_OPERATORS");
		MNU_DEACTIVE_ALL_OPERATORS=ResourceBundleRegistry.getString(getToolUnit().getToolId(),"MNU_DEACTIVE_ALL_OPERATORS");

    	ICON_GROUP_BY = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_SWITCH_GROUP_BY");
    	ICON_SYSTEM_LOGS = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_SYSTEM_LOGS");
    	ICON_MARKET = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_MARKET");
    	ICON_SERVER = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_SERVER");
    	ICON_LOGIN_STATUS = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_LOGIN_STATUS");
    	ICON_MKT_CONNECTION = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_MKT_CONNECTION");
    	ICON_SYSTEM_MONITOR = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_SYSTEM_MONITOR");
    	ICON_USER = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_USER");
    	ICON_SERVICE_MARKET = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_SERVICE_MARKET");
    	ICON_MEMBER = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_MEMBER");
    	ICON_LOAD = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_LOAD");
    	ICON_ROOT = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_ROOT");
    	ICON_CONTROL_PANEL = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_CONTROL_PANEL");
    	ICON_AUTOMATIC_SERVICES = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_AUTOMATIC_SERICES");
    	ICON_MARKET_MEMBERS = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_MARKET_MEMBERS");
    	ICON_MEMBER32 = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_MEMBER32");
    	
		ICON_SWITCH_OFF = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_SWITCH_OFF");
		ICON_SWITCH_WAIT = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_SWITCH_WAIT");
		ICON_SWITCH_ON = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_SWITCH_ON");
		REFRESH_SMALL = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_REFRESH_SMALL");
		
		// The logo key depends on TP mode.
		if(Constants.isTpMode()){
			ICON_LOGO = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_LOGO_TP");
		}else{
			ICON_LOGO = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ICON_LOGO_BIT");
		}    
    }

	/**
	 * Synchronized like isLoggable; it only fills the two fields that initLogger then reads.
	 */
	private synchronized void loadLogSettings() {
		setLogLevel();
        logFile=(String)ResourceLoader.getProperty(getToolUnit().getToolId(),"LOG_FILE");
	}

    /**
     * Maps the configured string onto a java.util.logging level. A value equal to infoLevel gives
     * Level.ALL, so every record passes, not only INFO; warningLevel gives WARNING; any other
     * value, including unknown text, gives SEVERE.
     */
    private void setLogLevel(){
		String strLevel=(String)ResourceLoader.getProperty(getToolUnit().getToolId(),"LOG_LEVEL");
		if(strLevel.equals(CtrlPanelConstants.infoLevel))
		{
			logLevel=Level.ALL;
		}else if(strLevel.equals(CtrlPanelConstants.warningLevel)){
			logLevel=Level.WARNING;
		}else{
			logLevel=Level.SEVERE;
		}
    }

    /**
     * Writes "functionality", a tab, then the text at INFO. Callers pass tags padded to 20
     * characters, for example "ON_INQUIRE" plus 10 spaces, so the texts line up after the tab.
     */
    public void logInfo(String functionality, String logText) {
        StringBuffer sb= new StringBuffer();
        
        
        sb.append(functionality);        	        
        sb.append("\t");
        sb.append(logText);
        
        AppLogger.log(loggerName,Level.INFO,sb.toString());
    }

    /**
     * Uses a tag of 20 spaces, the same width as the padded tags, so status lines keep the same
     * column.
     */
    @Override
    public void showStatus(String s) {
		logInfo("                    ",s);
    }    

    /**
     * Same layout as logInfo at SEVERE. Callers do not guard it with isLoggable, so severe
     * messages are always built.
     */
    public void logSevere(String functionality, String logText) {
        StringBuffer sb= new StringBuffer();
        
        
        sb.append(functionality);        	        
        sb.append("\t");
        sb.append(logText);
        
        AppLogger.log(loggerName,Level.SEVERE,sb.toString());
    }
    
    /**
     * Untagged errors get the blank 20-character tag.
     */
    @Override
    public void logError(String logText) {
		logSevere("                    ",logText);
    }

    /**
     * Wraps logWarning with the blank tag. notifyServiceMarketStatus calls it only after checking
     * isLoggable(WARNING).
     */
    public void logWarningMessage(String logText) {
		logWarning("                    ",logText);
    }

    public void logWarning(String functionality, String logText) {
        StringBuffer sb= new StringBuffer();
        
        
        sb.append(functionality);
        sb.append("\t");
        sb.append(logText);
        
        AppLogger.log(loggerName,Level.WARNING,sb.toString());
    }
    
    /**
     * Callers check this before building long INFO strings, so the concatenation is skipped when
     * INFO is off for loggerName.
     */
    @Override
    public synchronized  boolean isLoggable(Level level) {
        
        return AppLogger.isLoggable(loggerName,level);
    }
    
    
    /**
     * The formatter gets a millisecond-precision timestamp pattern. The file handler is attached
     * to the logger that configureLogger returns for loggerName at the given level, with the
     * literal arguments 5000000 and 10 passed as shown.
     */
    private void initLogger (String strLogFile,Level level) {

        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
        TimestampLogFormatter tsLogFormatter= new TimestampLogFormatter(this, simpleDateFormat);
        
        AppLogger.createFileHandler(strLogFile,5000000,10,AppLogger.configureLogger(loggerName,level),tsLogFormatter);
    }
	
	/**
	 * Richiedo i membri
	 */
	public void inquireMarketWithMembers() {
		// Replies arrive as Notify.System.MarketWithMembers and are collected by
		// handleMarketWithMembers. refreshInquiries calls this only in TP mode.
		InquireMessage serviceInquire = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.MarketWithMembers", ""});
		sendMessageToServer(serviceInquire);
		if(isLoggable(Level.INFO)){
			logInfo("INQUIRE_Q           ","[InquireID: " + serviceInquire.getMessageID() + "]. INQUIRE CALLED. "
					+ "ClassName: " + "Inquire.System.MarketWithMembers");
		}
		
	}

	/** Asks for the log level of every component of the system (the System Logs node). */
	public void inquireAllLogLevels() {
		// Each reply line describes one component and goes through handleLogLevelNotify.
		InquireMessage inquireRequest2 = new InquireMessage(getToolUnit().copy(), new String[]{"Inquire.System.AllLogLevels", ""});
		sendMessageToServer(inquireRequest2);
		if(isLoggable(Level.INFO)){
			logInfo("INQUIRE_Q           ","[InquireID: " + inquireRequest2.getMessageID() + "]. INQUIRE CALLED. "
					+ "ClassName: " + "Inquire.System.AllLogLevels");
		}
	}

	/**
	 * Builds a LogEntry from one reply line and hands it to the Swing event thread via
	 * invokeLater, because this runs on the reply thread. A missing or non-numeric ComponentID or
	 * LogLevel throws NumberFormatException out of this handler.
	 */
	private void handleLogLevelNotify(String data) {
		Properties properties = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
		LogEntry entry = new LogEntry();
		entry.setComponentId(Integer.parseInt(properties.getProperty("ComponentID")));
		entry.setComponentName(properties.getProperty("ComponentName"));
		entry.setLogKey(properties.getProperty("LogKey"));
		entry.setServer(properties.getProperty("Server"));
		entry.setLevel(ComponentLogLevel.byLevel(Integer.valueOf(properties.getProperty("LogLevel"))));
		javax.swing.SwingUtilities.invokeLater(new AddLogEntryTask(this, entry));
	}

	/** Sends a component's new log level (Submit.System.SetLogLevel). */
	@Override
	public void forwardLog(LogEntry logEntry) {
		// Each field is written as name, KEY_VALUE_SEPARATOR, value, FIELD_SEPARATOR, so component
		// 7 on server S gives "ComponentID", separator, "7", field separator, then the Server
		// field the same way. The level is sent as the numeric getLevel() of its
		// ComponentLogLevel.
		StringBuilder data = new StringBuilder();
		data.append("ComponentID").append(Constants.KEY_VALUE_SEPARATOR).append(logEntry.getComponentId()).append(Constants.FIELD_SEPARATOR);
		data.append("Server").append(Constants.KEY_VALUE_SEPARATOR).append(logEntry.getServer()).append(Constants.FIELD_SEPARATOR);
		data.append("LogKey").append(Constants.KEY_VALUE_SEPARATOR).append(logEntry.getLogKey()).append(Constants.FIELD_SEPARATOR);
		data.append("LogLevel").append(Constants.KEY_VALUE_SEPARATOR).append(logEntry.getLevel().getLevel()).append(Constants.FIELD_SEPARATOR);
		SubmitMessage submitRequest = new SubmitMessage(getToolUnit().copy(), new String[] { "Submit.System.SetLogLevel", data.toString() });
		// The Delivery is left empty, with no service, market or server set.
		submitRequest.setDelivery(new Delivery());
		sendMessageToServer(submitRequest);
	}

	/**
	 * Replies arrive as Notify.System.ServerActivityMonitor and feed handleServerActivity, which
	 * builds the service connection nodes.
	 */
	public void inquireServerActivityMonitor() {
		InquireMessage serviceInquire = new InquireMessage(getToolUnit(), new String[]{"Inquire.System.ServerActivityMonitor", ""});
		sendMessageToServer(serviceInquire);
		if(isLoggable(Level.INFO)){
			logInfo("INQUIRE_Q           ","[InquireID: " + serviceInquire.getMessageID() + "]. INQUIRE CALLED. "
					+ "ClassName: " + "Inquire.System.ServerActivityMonitor");
		}		
	}
	
	/**
	 * Sends the inquiry named by CtrlPanelConstants.inquireMembers. Its notifies fill the member
	 * maps, and their last one, or a failure, calls refreshInquiries.
	 */
	public void inquireInitialData() {		
		getToolFunctionalityLevel();
		
		InquireMessage serviceInquire = new InquireMessage(getToolUnit().copy(), new String[]{CtrlPanelConstants.inquireMembers, ""});
		sendMessageToServer(serviceInquire);
		if(isLoggable(Level.INFO)){
			logInfo("INQUIRE_Q           ","[InquireID: " + serviceInquire.getMessageID() + "]. INQUIRE CALLED. "
					+ "ClassName: " + CtrlPanelConstants.inquireMembers);
		}
	}
	
	@Override
	public int getFunctionalityLevel() {
		return getToolFunctionalityLevel();
	}
	
	/**
	 * On a failed reply, logs at SEVERE and also to the shared LogFrame when that is enabled. A
	 * success is only logged at INFO.
	 */
	@Override
	public void _onInquireNotify(ToolIdentifier ygwState, Delivery serviceIdentifier, boolean requestOutcome, String messageInfo, String className, long messageId, long idMsg, ReceiveMessage receivedMessage) {
		if(requestOutcome==false){
			//INQUIRE-FAILED
			logSevere("ON_INQUIRE          ","[InquireID: " + messageId + "]. INQUIRE KO. ClassName: " + className + " Specification: " + messageInfo);
			if(LogFrame.isLogEnabled()){
				LogFrame.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer().append(
					"On Inquire Notify ").append(className).append(" FAILED ").append(messageInfo).toString(),false);
			}	
			// When the members inquiry fails, the user's own member name is stored as both code
			// and name. The member maps then hold one usable entry, and the rest of startup
			// proceeds through refreshInquiries.
			if(className.equals(CtrlPanelConstants.notifyMembers)||className.equals(CtrlPanelConstants.inquireMembers)){
				mapOfMemberNames.put(getMemberName(),getMemberName());
				mapOfMemberCodes.put(getMemberName(),getMemberName());
				refreshInquiries();

			}
		} else {
			if(isLoggable(Level.INFO)){
				logInfo("ON_INQUIRE          ","[InquireID: " + messageId + "]. INQUIRE OK. ClassName: " + className 
						+ "; Specification: " + messageInfo);
			}	
		}		
	}
	/**
	 * Logs the outcome, then forwards both successes and failures to the frame for the submits it
	 * knows about. Each branch reads back the properties that the submitting method stored on the
	 * ToolIdentifier copy.
	 */
	@Override
	public void _onSubmitNotify(ToolIdentifier ygwState, Delivery serviceIdentifier, boolean requestOutcome, String messageInfo, String className, long messsageId, long correlationId, ReceiveMessage receivedMessage) {
		if(requestOutcome){
			if(isLoggable(Level.INFO)){
				logInfo("ON_SUBMIT           ","[SubmitID: " + messsageId + "]. SUBMIT OK. ClassName " + className + "; Result "+requestOutcome+""
						+ "; Specification: " + messageInfo+"; Data: "+ygwState.getProperty("DTA"));
			}
		} else {
			logSevere("ON_SUBMIT           ","[SubmitID: " + messsageId + "]. SUBMIT KO. ClassName " + className + "; Result "+requestOutcome+""
					+ "; Specification: " + messageInfo+"; Data: "+ygwState.getProperty("DTA"));
			if(LogFrame.isLogEnabled()){
				LogFrame.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer().append(
					"On Submit Notify ").append(className).append(" FAILED ").append(messageInfo).toString(),false);
			}
		}
		// Member and operator status changes share one frame call; isMember tells the frame which
		// kind it was.
		boolean isMember = className.equals("Submit.MM.ModifyMarketMemberStatus");
		boolean isMarketOperator = className.equals("Submit.MM.ModifyMarketOperatorStatus");
		
		if(isMember||isMarketOperator){
			// The member property holds a code here; getMarketOperatorName turns it into the
			// display name through mapOfMemberNames, or null when it is unknown.
			String memberCode = getMarketOperatorName(ygwState.getProperty(CtrlPanelConstants.memberKey));
			String marketName = ygwState.getProperty(CtrlPanelConstants.marketNameKey);
			String operatorName = ygwState.getProperty(CtrlPanelConstants.operatorKey);
			String tmpStatus = ygwState.getProperty(CtrlPanelConstants.statusKey);
			ctrlFrame.addDetailedNode(memberCode,marketName,operatorName,tmpStatus,requestOutcome,isMember, messageInfo);		
		}else if(className.equals("Submit.System.EnableContext")){
			String memberCode = ygwState.getProperty(CtrlPanelConstants.memberKey);
			String marketName = ygwState.getProperty(CtrlPanelConstants.marketNameKey);
			String operatorName = ygwState.getProperty(CtrlPanelConstants.operatorKey);
			ctrlFrame.addNodeWithLabel(memberCode,marketName,operatorName,requestOutcome, messageInfo);
		}else if(className.equals("Submit.System.DisableContext")){
			String memberCode = ygwState.getProperty(CtrlPanelConstants.memberKey);
			String marketName = ygwState.getProperty(CtrlPanelConstants.marketNameKey);
			String operatorName = ygwState.getProperty(CtrlPanelConstants.operatorKey);
			ctrlFrame.addTreeItem(memberCode, marketName, operatorName,requestOutcome, messageInfo);
		}else if(className.equals(CtrlPanelConstants.submitSetRecoveryAttempts)){
			ctrlFrame.updateRecoveryAttempts(ygwState.getProperty(CtrlPanelConstants.memberKey), ygwState.getProperty(CtrlPanelConstants.marketNameKey),
					ygwState.getProperty(CtrlPanelConstants.CONTEXT), ygwState.getProperty(CtrlPanelConstants.RECOVERY_ATTEMPTS), requestOutcome, messageInfo);
		}else if(className.equals(CtrlPanelConstants.submitSetDSRecoveryAttempts)){
			ctrlFrame.updateDSRecoveryAttempts(ygwState.getProperty(CtrlPanelConstants.marketNameKey),
					ygwState.getProperty(CtrlPanelConstants.CONTEXT), ygwState.getProperty(CtrlPanelConstants.RECOVERY_ATTEMPTS), requestOutcome, messageInfo);
		}
	}
	
	/**
	 * Synchronized, so reply batches are processed one at a time, which protects the temporary
	 * market map and the member maps. User setting classes take a separate path from all other
	 * classes.
	 */
	@Override
	public synchronized void _onInquireData (ToolIdentifier ygwState,Delivery serviceIdentifier,boolean requestOutcome,String messageInfo, String className, String notifyData,boolean endOfData, long queryId, long payloadId, ReceiveMessage receivedMessage) {
		if(isLoggable(Level.INFO)){
			logInfo("ON_INQUIRE_DATA     ","[InquireID: " + queryId + "]. NEW INQUIRE DATA. ClassName: " + className + "; Data: "+notifyData+" [LastOne :"+endOfData+" ]");
		}
		// Both user setting classes skip the general branch, including its failure logging; when
		// they fail, nothing beyond the INFO line above is logged.
		if(!className.equals(TradeConstants.NOTIFY_USER_SETTING_FRAME)&&!className.equals(TradeConstants.NOTIFY_USER_SETTING_DATA)){
			if(requestOutcome){
				if(className.equals("Notify.System.ServerActivityMonitor")){
					handleServerActivity(notifyData);
				}else if(className.equals(CtrlPanelConstants.notifyMembers)){
					storeMemberEntry(notifyData);
					if(endOfData){
						refreshInquiries();
					}
				}else if(className.equals("Notify.System.MarketWithMembers")){
					handleMarketWithMembers(notifyData);
					// at user level the market operators are inquired first; their last notify processes the pending markets
					if(endOfData&&!inquireRequestedMember()){
						processPendingMarkets();
					}
				}else if(className.equals(CtrlPanelConstants.notifyUserMarketOperators)){
					// The operators' last notify completes the USER-level path by subscribing the
					// pending market pairs.
					storeMarketOperator(notifyData,endOfData);
					if(endOfData){
						processPendingMarkets();
					}
				}else if(className.equals("Notify.System.AllLogLevels")){
					handleLogLevelNotify(notifyData);
				}else if(className.equals(CtrlPanelConstants.NOTIFY_MEMBER_STATUS)){
					handleRequestedMemberStatus(notifyData);
				}else if(className.equals(CtrlPanelConstants.NOTIFY_CONTEXT_STATUS)){
					handleContextStatus(notifyData);
				}
			}else{
				// The same fallback as in _onInquireNotify, so either failure path leaves the
				// member maps with the user's own entry and continues with refreshInquiries.
				if(className.equals(CtrlPanelConstants.notifyMembers)||className.equals(CtrlPanelConstants.inquireMembers)){
					mapOfMemberNames.put(getMemberName(),getMemberName());
					mapOfMemberCodes.put(getMemberName(),getMemberName());
					refreshInquiries();

				}
				// A "No Data" answer is logged as a warning; any other failure text is logged as
				// severe.
				if(messageInfo.equals("No Data")){
					logWarning("ON_INQUIRE_DATA     ","INQUIRE KO. ClassName: [" + className+"]; Result: [" + requestOutcome +"];specification: [" + messageInfo +"]");
				}else{
					logSevere("ON_INQUIRE_DATA     ","INQUIRE KO. ClassName: [" + className+"]; Result: [" + requestOutcome +"];specification: [" + messageInfo +"]");
				}
				if(LogFrame.isLogEnabled()){
					LogFrame.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer().append(
						"On Inquire Data ").append(className).append(" FAILED ").append(messageInfo).toString(),false);
				}
			}
		}else{
			if(requestOutcome){
				// A windowType of the form MarketOperatorFrame.MEMBER, equalChar, name opens the
				// window named by the text after the first equalChar. Any other windowType is
				// taken as settings for the control panel frame itself.
				if(className.equals(TradeConstants.NOTIFY_USER_SETTING_FRAME)){
					Properties properties = PropertyParser.parse(notifyData,Constants.semicolonSign);
					String windowType = properties.getProperty("windowType");
					if(windowType.startsWith(MarketOperatorFrame.MEMBER+Constants.equalChar)){
						openWindow(windowType.substring(windowType.indexOf(Constants.equalChar)+1),notifyData);
					}else{
						updateFrame(properties, notifyData);

					}
					
				}else if(className.equals(TradeConstants.NOTIFY_USER_SETTING_DATA)){
					// Empty data ends the handler without touching any frame. Otherwise
					// WINDOW_ID_FIELD selects the target frame through toolFrameListener.
					if(notifyData!=null&&notifyData.length()!=0){
						Properties properties = PropertyParser.parse(notifyData, Constants.semicolonSign);
						String windowID = properties.getProperty(TradeConstants.WINDOW_ID_FIELD);
						updateFrame(properties, toolFrameListener.getFrame(Long.parseLong(windowID)),endOfData);
					}else{
						return;
					}
				}  
			}
		}
	}
	
	/**
	 * Subscribes member and operator status for every collected member and market pair. The map is
	 * then cleared and replaced by an empty one, so each batch is processed once.
	 */
	private void processPendingMarkets() {
		// Walks every member collected by handleMarketWithMembers. For M1 with markets [A, B], it
		// subscribes member and operator status for (M1, A) and (M1, B), four subscriptions in
		// all.
		Set keys = tmpMapOfMarketsByMemberCode.keySet();
		for(Iterator iter = keys.iterator(); iter.hasNext();){
			String memberCode = (String)iter.next();
			ArrayList markets = (ArrayList)tmpMapOfMarketsByMemberCode.get(memberCode);
			
			// Member status is requested before operator status for each pair. At USER level
			// subscribeMarketMemberStatus returns at once, leaving only the operator subscription.
			for(Iterator i=markets.iterator();i.hasNext();){
				String market = (String)i.next();
				subscribeMarketMemberStatus(memberCode,market);
				subscribeMarketOperatorStatus(memberCode,market);
			}
		}
		tmpMapOfMarketsByMemberCode.clear();
		tmpMapOfMarketsByMemberCode = new HashMap();
		
	}

	
	/**
	 * Delegates to the frame with the full notify data, so the frame can restore the window from
	 * its settings.
	 */
	private void openWindow(String windowName, String notifyData) {
		ctrlFrame.openWindow(windowName,notifyData);
	}

	/**
	 * Runs after the member maps are ready, from the last member notify or from a failed members
	 * inquiry.
	 */
	private void refreshInquiries() {
		inquireServerActivityMonitor();
		if(Constants.isTpMode()){
			inquireMarketWithMembers();  
		}
		int functionalityLevel = getFunctionalityLevel();
		if(Constants.isSaveFrameAvailable() && (functionalityLevel==ToolInstance.FUNCTIONALITY_LEVEL_ALL||functionalityLevel==ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)){
			// At the ALL level "*" asks for every member's contexts; at the MEMBER level only the user's own.
			String member = functionalityLevel==ToolInstance.FUNCTIONALITY_LEVEL_ALL ? "*" : getMemberName();
			// Market contexts are always asked for with wildcards for both market and context.
			inquireMarketContext("*","*");
			inquireMemberContext(member,"*","*");
		}
	}

	/**
	 * The data is marketNameKey and CONTEXT, each written as key, equalsSign, value,
	 * semicolonSign. Replies arrive as NOTIFY_CONTEXT_STATUS and go to handleContextStatus.
	 */
	public void inquireMarketContext(String market, String context) {
		String data = new StringBuffer().append(CtrlPanelConstants.marketNameKey).append(Constants.equalsSign).append(market).append(Constants.semicolonSign).
		append(CtrlPanelConstants.CONTEXT).append(Constants.equalsSign).append(context).append(Constants.semicolonSign).toString();
		InquireMessage inquire = new InquireMessage(getToolUnit().copy(), new String[]{CtrlPanelConstants.INQUIRE_MARKET_CONTEXT, data});
		sendMessageToServer(inquire);
		if(isLoggable(Level.INFO)){
			logInfo("INQUIRE_Q           ",inquire.toString());
		}
	}

	/**
	 * Like inquireMarketContext, with REQUESTED_MEMBER first. Replies arrive as
	 * NOTIFY_MEMBER_STATUS and go to handleRequestedMemberStatus.
	 */
	public void inquireMemberContext(String member, String market, String context) {
		String data = new StringBuffer().append(CtrlPanelConstants.REQUESTED_MEMBER).append(Constants.equalsSign).append(member).append(Constants.semicolonSign).
		append(CtrlPanelConstants.marketNameKey).append(Constants.equalsSign).append(market).append(Constants.semicolonSign).
		append(CtrlPanelConstants.CONTEXT).append(Constants.equalsSign).append(context).append(Constants.semicolonSign).toString();
		InquireMessage inquire = new InquireMessage(getToolUnit().copy(), new String[]{CtrlPanelConstants.INQUIRE_MEMBER_CONTEXT, data});
		sendMessageToServer(inquire);
		if(isLoggable(Level.INFO)){
			logInfo("INQUIRE_Q           ",inquire.toString());
		}
	}

	/** A market's dissemination context: its status and recovery attempts. */
	private void handleContextStatus(String notifyData) {
		// Passes market, context, status and recovery attempts straight to the frame; absent keys
		// arrive as null.
		Properties properties = PropertyParser.parse(notifyData, Constants.semicolonSign);
		ctrlFrame.setContextStatus(properties.getProperty(CtrlPanelConstants.marketNameKey), properties.getProperty(CtrlPanelConstants.CONTEXT),
				properties.getProperty(CtrlPanelConstants.CONTEXT_STATUS), properties.getProperty(CtrlPanelConstants.RECOVERY_ATTEMPTS));
	}

	/** A member's transaction context on a market, shown under the member's name. */
	private void handleRequestedMemberStatus(String notifyData) {
		// The member in the reply is a code; getMarketOperatorName turns it into the name the
		// frame shows, or null when the code is not in mapOfMemberNames.
		Properties properties = PropertyParser.parse(notifyData, Constants.semicolonSign);
		String member = properties.getProperty(CtrlPanelConstants.REQUESTED_MEMBER);
		ctrlFrame.setRequestedMemberStatus(getMarketOperatorName(member), properties.getProperty(CtrlPanelConstants.marketNameKey),
				properties.getProperty(CtrlPanelConstants.CONTEXT), properties.getProperty(GuiConstants.SERVICE_ID),
				properties.getProperty(CtrlPanelConstants.CONTEXT_STATUS), properties.getProperty(CtrlPanelConstants.RECOVERY_ATTEMPTS),
				properties.getProperty(CtrlPanelConstants.ADMIN_CONTEXT));
	}

	@Override
	public void submitSetRecoveryAttempts(String member, String market, String contextName, String serviceID, String requestedRecoveryAttempts, String recoveryAttempts) {
		// The request data carries the member code, found through getMemberCode from the given
		// name, and requestedRecoveryAttempts. The ToolIdentifier keeps the name and
		// recoveryAttempts so that _onSubmitNotify can hand them to updateRecoveryAttempts. For
		// member M, market X and context C, the OBJ_ID is "10.M.X.C".
		String data = new StringBuffer().append(CtrlPanelConstants.marketNameKey).append(Constants.equalsSign).append(market).append(Constants.semicolonSign).
		append(CtrlPanelConstants.REQUESTED_MEMBER).append(Constants.equalsSign).append(getMemberCode(member)).append(Constants.semicolonSign).
		append(CtrlPanelConstants.CONTEXT).append(Constants.equalsSign).append(contextName).append(Constants.semicolonSign).
		append(CtrlPanelConstants.RECOVERY_ATTEMPTS).append(Constants.equalsSign).append(requestedRecoveryAttempts).append(Constants.semicolonSign).toString();
		ToolIdentifier ygwState = getToolUnit().copy();
		Delivery serviceIdentifier = new Delivery();
		serviceIdentifier.setServiceID("10");
		serviceIdentifier.setMarketID("DB");
		ygwState.setProperty("OBJ_ID","10."+member+"."+market+"."+contextName);
		ygwState.setProperty(CtrlPanelConstants.memberKey, member);
		ygwState.setProperty(CtrlPanelConstants.marketNameKey, market);
		ygwState.setProperty(CtrlPanelConstants.CONTEXT, contextName);
		ygwState.setProperty(CtrlPanelConstants.RECOVERY_ATTEMPTS, recoveryAttempts);
		serviceIdentifier.setServerName(null);
		SubmitMessage submit = new SubmitMessage(ygwState, new String[]{CtrlPanelConstants.submitSetRecoveryAttempts, data});
		submit.setDelivery(serviceIdentifier);
		sendMessageToServer(submit);
		if(isLoggable(Level.INFO)){
			logInfo("SUBMIT_Q            ",submit.toString());
		}
	}

	@Override
	public void submitSetDSRecoveryAttempts(String market, String context, String key, String recoveryAttempts) {
		// The key argument goes into the request as RECOVERY_ATTEMPTS, while recoveryAttempts is
		// kept on the ToolIdentifier for the frame update in _onSubmitNotify. For market X and
		// context C, the OBJ_ID is "10.X.C".
		String data = new StringBuffer().append(CtrlPanelConstants.marketNameKey).append(Constants.equalsSign).append(market).append(Constants.semicolonSign).
		append(CtrlPanelConstants.CONTEXT).append(Constants.equalsSign).append(context).append(Constants.semicolonSign).
		append(CtrlPanelConstants.RECOVERY_ATTEMPTS).append(Constants.equalsSign).append(key).append(Constants.semicolonSign).toString();
		ToolIdentifier ygwState = getToolUnit().copy();
		Delivery serviceIdentifier = new Delivery();
		serviceIdentifier.setServiceID("10");
		serviceIdentifier.setMarketID("DB");
		ygwState.setProperty("OBJ_ID","10."+market+"."+context);
		ygwState.setProperty(CtrlPanelConstants.marketNameKey, market);
		ygwState.setProperty(CtrlPanelConstants.CONTEXT, context);
		ygwState.setProperty(CtrlPanelConstants.RECOVERY_ATTEMPTS, recoveryAttempts);
		serviceIdentifier.setServerName(null);
		SubmitMessage submit = new SubmitMessage(ygwState, new String[]{CtrlPanelConstants.submitSetDSRecoveryAttempts, data});
		submit.setDelivery(serviceIdentifier);
		sendMessageToServer(submit);
		if(isLoggable(Level.INFO)){
			logInfo("SUBMIT_Q            ",submit.toString());
		}
	}

	/**
	 * Parses with a literal ';' separator and stores each entry in both directions, code to name
	 * and name to code.
	 */
	private void storeMemberEntry(String notifyData) {
		Properties properties = PropertyParser.parse(notifyData, ';');
		String memberCode = properties.getProperty(CtrlPanelConstants.memberKey);
		String memberName = properties.getProperty(CtrlPanelConstants.memberNameKey);

		// At USER and MEMBER level only the entry whose code equals the user's member name is
		// kept. At any other level every member is stored.
		if(getFunctionalityLevel()==ToolInstance.FUNCTIONALITY_LEVEL_USER||getFunctionalityLevel()==ToolInstance.FUNCTIONALITY_LEVEL_MEMBER){
			if(memberCode.equals(getMemberName())){
				mapOfMemberNames.put(memberCode,memberName);
				mapOfMemberCodes.put(memberName,memberCode);
			}
		}else{
			mapOfMemberNames.put(memberCode,memberName);
			mapOfMemberCodes.put(memberName,memberCode);
		}
	}


	/**
	 * Stores one item of saved data on the window that the reply named. Only the batch's last
	 * notify calls setFrameDataSetting.
	 */
	private void updateFrame(Properties properties, ToolFrame toolFrame,boolean endOfData) {
		String fieldValue =properties.getProperty(TradeConstants.DATA_KEY);
		toolFrame.setFrameData(properties.getProperty(TradeConstants.ITEM_KEY), fieldValue);
		if(endOfData){
			toolFrame.setFrameDataSetting();
		}
	}

	/**
	 * Builds the frame's one-time init, applies the saved frame settings, then asks for the
	 * per-window data keyed by user and the frame's serial number. Those replies come back as
	 * NOTIFY_USER_SETTING_DATA and reach the other updateFrame.
	 */
	private void updateFrame(Properties properties,String notifyData) {
		initCtrlFrameOnce();
		ctrlFrame.applySettings(notifyData);
		String data = new StringBuffer().append(TradeConstants.USER_KEY).append(Constants.equalsSign).append(getUserName()).append(Constants.semicolonSign).
		append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign).append(ctrlFrame.getToolFrameSerialNumber()).append(Constants.semicolonSign).toString();
		
		loadUserSettings(TradeConstants.INQUIRE_USER_SETTING_DATA, data);
		if(isLoggable(Level.INFO)){
			logInfo("INQUIRE_Q           ","Inquire Called. ClassName: " + TradeConstants.INQUIRE_USER_SETTING_DATA + ";Data: " + data);
		}						
	}

	/**
	 * Keeps the latest operator per market, so a second notify for the same market replaces the
	 * first, and forwards each pair to the frame as it arrives.
	 */
	private void storeMarketOperator(String notifyData, boolean endOfData) {
		Properties properties = PropertyParser.parse(notifyData, Constants.semicolonSign);
		String marketName = properties.getProperty(CtrlPanelConstants.marketNameKey);
		String operatorName = properties.getProperty(CtrlPanelConstants.marketOperatorKey);

		if(mapOfMarketOperator==null)
			mapOfMarketOperator = new HashMap();
		mapOfMarketOperator.put(marketName,operatorName);
		ctrlFrame.forwardNodeStatus(marketName,operatorName);

	}

	/**
	 * Returns the operator stored for the market by storeMarketOperator. It returns null when none
	 * has arrived or the map was never created.
	 */
	@Override
	public String getMemberDescription(String marketName) {
		if(mapOfMarketOperator==null) return null;
		Object memberOperator = mapOfMarketOperator.get(marketName);
		if(memberOperator==null)
			return null;
		return (String)memberOperator;
	}
	
	/**
	 * @return false if the user is not at user functionality level, true once the inquire has been sent
	 */
	private boolean inquireRequestedMember(){
		// Sends RequestedMember set to the member name and RequestedGMOperator set to the user
		// name; replies arrive as notifyUserMarketOperators and go to storeMarketOperator.
		int marketFunctionality = getFunctionalityLevel();
		if(marketFunctionality!=ToolInstance.FUNCTIONALITY_LEVEL_USER) return false;
		StringBuffer inputData = new StringBuffer();
		inputData.append("RequestedMember").append(Constants.equalsSign).append(getMemberName()).
		append(Constants.semicolonSign).append("RequestedGMOperator").append(Constants.equalsSign).append(getUserName()).
		append(Constants.semicolonSign);
		String inputString = inputData.toString();
		InquireMessage serviceInquire = new InquireMessage(getToolUnit(), new String[]{CtrlPanelConstants.inquireUserMarketOperators, inputString});
		sendMessageToServer(serviceInquire);
		if(isLoggable(Level.INFO)){
			logInfo("INQUIRE_Q           ","[InquireID: " + serviceInquire.getMessageID() + "]. INQUIRE CALLED. "+ 
					"ClassName: " + CtrlPanelConstants.inquireUserMarketOperators + "; Data: " + inputString);
		}
		return true;
		
	}
	
	/**
	 * Member code to the list of markets collected from market-with-members notifies.
	 * processPendingMarkets empties it after subscribing.
	 */
	private Map tmpMapOfMarketsByMemberCode = new HashMap();

	/**
	 * Collects member and market pairs for processPendingMarkets and lets the frame restore its
	 * tree state from each notify.
	 */
	private void handleMarketWithMembers(String notifyData) {
		Properties properties = PropertyParser.parse(notifyData, Constants.semicolonSign);
		int functionality = getFunctionalityLevel();
		// At MEMBER and USER level, notifies for other members are dropped before they reach the
		// frame. A notify without a member key throws NullPointerException here.
		if(functionality==ToolInstance.FUNCTIONALITY_LEVEL_MEMBER||functionality==ToolInstance.FUNCTIONALITY_LEVEL_USER){
			if(!((String)properties.get(CtrlPanelConstants.memberKey)).equals(getSelectedNodeName()))
				return;
		}
		ctrlFrame.restoreTreeState(properties);
		String market = properties.getProperty(CtrlPanelConstants.marketNameKey);
		String member = properties.getProperty(CtrlPanelConstants.memberKey);
		// Markets are kept once per member: notifies (M1, A), (M1, B), (M1, A) leave M1 mapped to
		// [A, B].
		ArrayList lista = (ArrayList)tmpMapOfMarketsByMemberCode.get(member);
		if(lista==null){
			lista = new ArrayList();
			tmpMapOfMarketsByMemberCode.put(member,lista);
		}
		if(!lista.contains(market))
			lista.add(market);
	}

	/**
	 * @param member
	 * @param market
	 */
	public void subscribeMarketOperatorStatus(String member, String market) {
		
		// OBJ_ID is the class name, doubleSlash, member, doubleSlash, market, which
		// _onSubscribeNotify and _onUnitStatusData match. The member name and market stored on the
		// ToolIdentifier are what those failure paths pass to the frame. Service id "60" is passed
		// as given.
		ToolIdentifier ygwState = getToolUnit().copy();
		Delivery serviceIdentifier = new Delivery();
		
		serviceIdentifier.setServiceID("60");
		serviceIdentifier.setMarketID(market);
				
		ygwState.setProperty("OBJ_ID","Subscribe.MM.MarketOperatorStatus"+
									CtrlPanelConstants.doubleSlash+member+CtrlPanelConstants.doubleSlash+market);
		ygwState.setProperty(CtrlPanelConstants.memberNameKey,(String)mapOfMemberNames.get(member));
		ygwState.setProperty(CtrlPanelConstants.marketNameKey,market);
		serviceIdentifier.setServerName(null);		
		
		String fields = "GKMarket"+Constants.equalsSign+market+Constants.semicolonSign+"RequestedMember"+Constants.equalsSign+member+Constants.semicolonSign;
		SubscribeMessage subscribe = new SubscribeMessage(ygwState, new String[]{"Subscribe.MM.MarketOperatorStatus", fields,Integer.toString(Constants.metaClass)});
        subscribe.setDelivery(serviceIdentifier);
        sendMessageToServer(subscribe);   
		if(isLoggable(Level.INFO)){
			logInfo("SUBSCRIBE_Q         ","[SubscriptionID: " + subscribe.getMessageID() + "]. SUBSCRIBE CALLED. "
					+ "ClassName: " + "Subscribe.MM.MarketOperatorStatus" + "; Fields: " + fields+ "; "
					+ "Server: " +serviceIdentifier.getServerName()+"; "
					+ "Market:"+serviceIdentifier.getMarketID()+"; "
					+ "ObjectID:"+ygwState.getProperty("OBJ_ID")+"; "
					+ "ServiceID:"+serviceIdentifier.getServiceID());
		}
		
	}	
	
	/**
	 * @param member
	 * @param market
	 */
	private void subscribeMarketMemberStatus(String member, String market) {
		
		int marketFunctionality = getToolFunctionalityLevel();
		if(marketFunctionality==ToolInstance.FUNCTIONALITY_LEVEL_USER) return;//ho gia' subscribe op status
		
		// Same message shape as the operator subscription, with the member status class name in
		// the OBJ_ID and request.
		ToolIdentifier ygwState = getToolUnit().copy();
		Delivery serviceIdentifier = new Delivery();
		
		serviceIdentifier.setServiceID("60");
		serviceIdentifier.setMarketID(market);
				
		ygwState.setProperty("OBJ_ID","Subscribe.MM.MarketMemberStatus"+
									CtrlPanelConstants.doubleSlash+member+CtrlPanelConstants.doubleSlash+market);
		ygwState.setProperty(CtrlPanelConstants.memberNameKey,(String)mapOfMemberNames.get(member));
		ygwState.setProperty(CtrlPanelConstants.marketNameKey,market);
		serviceIdentifier.setServerName(null);		
		
		String fields = "GKMarket"+Constants.equalsSign+market+Constants.semicolonSign+"RequestedMember"+Constants.equalsSign+member+Constants.semicolonSign;
		SubscribeMessage subscribe = new SubscribeMessage(ygwState, new String[]{"Subscribe.MM.MarketMemberStatus", fields,Integer.toString(Constants.metaClass)});
        subscribe.setDelivery(serviceIdentifier);
        sendMessageToServer(subscribe);   
		if(isLoggable(Level.INFO)){
			logInfo("SUBSCRIBE_Q         ","[SubscriptionID: " + subscribe.getMessageID() + "]. SUBSCRIBE CALLED. "
					+ "ClassName: " + "Subscribe.MM.MarketMemberStatus" + "; Fields: " + fields+ "; "
					+ "Server: " +serviceIdentifier.getServerName()+"; "
					+ "Market:"+serviceIdentifier.getMarketID()+"; "
					+ "ObjectID:"+ygwState.getProperty("OBJ_ID")+"; "
					+ "ServiceID:"+serviceIdentifier.getServiceID());
		}
		
	}	
	
	
	/**
	 * Creates the service connections once for every member in mapOfMemberNames, each time from
	 * the same notify data. With an empty map, the notify produces nothing.
	 */
	private void handleServerActivity(String notifyData) {
		Map map = PropertyParser.parse(notifyData, Constants.semicolonSign);
		String serverName = (String)map.get("Server");
		String service1 = (String)map.get("ServiceID");


			Set mbe = mapOfMemberNames.keySet();
			for(Iterator iterator = mbe.iterator(); iterator.hasNext();) {
				String memberCode = (String)iterator.next();
				String memberName  = (String)mapOfMemberNames.get(memberCode);
				createServiceConnections(memberCode, memberName, notifyData, service1,serverName);
			}
	}

	/**
	 * Parses the entries again on each call, so every member gets its own nodes with fresh labels
	 * and its name set as the entry's member. The market connections from ServerConfigParser go to
	 * the frame before the subscription check.
	 */
	private void createServiceConnections(String memberCode, String memberName, String notifyData,
										  String service, String serverName) {
		Object last = null;
		ServiceMarketEntry[] entries = ServiceStatusParser.parseServices(notifyData);
		ArrayList savedEntries = new ArrayList();
		for (int i = 0; i < entries.length; i++) {
			String label = String.valueOf(nodeID);
			nodeID++;
			ServiceMarketEntry item = entries[i];
			item.setLabel(label);
			item.setMember(memberName);
			ctrlFrame.addServicesConnectionNode(item);
			savedEntries.add(item);
		}
		List connections = ServerConfigParser.loadServers(memberCode, memberName, notifyData);
		for (int i = 0; i < connections.size(); i++)
			ctrlFrame.forwardMktConnectionEvent((MarketConnection) connections.get(i));
		// Only the first notify for a given server, service and member stores entries and
		// connections and subscribes. Later notifies still add frame nodes, but status updates
		// keep using the first saved entries.
		String subId = buildServiceSubscriptionId(serverName,service,memberCode);
		if(!subscriptions.containsKey(subId)) {

			subscriptions.put(subId,savedEntries);
			marketConnections.put(subId, connections);
			subscribeServiceMarketStatus(serverName, service, subId, memberCode);
		}
	}
	
	/**
	 * Joins the class name, server, service and member code with the doubleSlash separator. The
	 * result doubles as the subscription's OBJ_ID, which is how replies find the maps again.
	 */
	private String buildServiceSubscriptionId(String serverName, String service, String memberCode) {
		return "Subscribe.System.ServiceMarketStatus" + CtrlPanelConstants.doubleSlash +
				serverName + CtrlPanelConstants.doubleSlash + service+ CtrlPanelConstants.doubleSlash+memberCode;
	}

	/**
	 * Synchronized like _onInquireData and dispatches on the class name. A failed reply is only
	 * logged and does not change the frame.
	 */
	@Override
	public synchronized void _onSubscribeData(ToolIdentifier ygwState,
                                   Delivery serviceIdentifier, boolean requestOutcome,
                                   String messageInfo, String className, String notifyData,
                                   long queryId, long payloadId, ReceiveMessage receivedMessage) {
		if(isLoggable(Level.INFO)){
			logInfo("ON_SUBSCRIBE_DATA   ","[SubscriptionID: " + payloadId + "]. NEW SUBSCRIBE DATA. ClassName: " + className + "; Result: "+requestOutcome+
					""+ "; Specification: " + messageInfo + "; Server: " +serviceIdentifier.getServerName()+"; ObjectID: "+ygwState.getProperty("OBJ_ID")+"; Data: "+notifyData);
		}
		if(requestOutcome){
			if(className.equals("Notify.System.ServiceMarketStatus")){
	            // A service market status notify updates two views, the service tree nodes and the
	            // market connections table, each from its own parse of the same data.
	            ServiceMarketStatus status=ServiceStatusParser.parseMarketStatus(notifyData);
	            
	            notifyServiceMarketStatus(ygwState, serviceIdentifier,status.getStatus(),status.isSingleMarket(),status.getMarket(),status.getSubStatus());
	            MarketStatus connectionStatus = ServerConfigParser.parseMarketStatus(notifyData);
	            updateMarketConnections(ygwState, connectionStatus.getStatus(), connectionStatus.getMarket());
			}else if(className.equals("Notify.System.LoginStatus")) {
				updateLoginStatus(notifyData);
			}else if(className.equals("Notify.System.Load")) {
				updateLoad(notifyData);
			}else if(className.equals("Notify.MM.MarketMemberStatus")) {
				updateMarketMemberStatus(notifyData);
			}else if(className.equals("Notify.MM.MarketOperatorStatus")) {
				updateMarketOperatorStatus(notifyData);
			}
		} else {
			logSevere("ON_SUBSCRIBE_DATA   ","[SubscriptionID: " + payloadId + "]. FAILED: ClassName " + className + "; Specification" + messageInfo);
			if(LogFrame.isLogEnabled()){
				LogFrame.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer().append("On Subscribe Data ").append(className).append(" FAILED ").append(messageInfo).toString(),false);
			}
		}
	}
	
	
	private void updateMarketMemberStatus(String notifyData) {
		ctrlFrame.updateMarketMemberStatus(notifyData);
	}

	private void updateMarketOperatorStatus(String notifyData) {
		ctrlFrame.updateMarketOperatorStatus(notifyData);
	}


	
	/**
	 * Transport link events are ignored until the frame exists; after that, each one is passed on
	 * as a LinkEvent with the same id and description.
	 */
	@Override
	public void _onTrspEvent(TrspEvent linkStatus) {
		if(ctrlFrame!=null)
			ctrlFrame.onLinkStatusChanged(new LinkEvent(linkStatus.getEventId(), linkStatus.getDescription()));
	}


	/**
	 * A load notify is forwarded as-is to the frame's removeNode.
	 */
	private void updateLoad(String notifyData) {
		ctrlFrame.removeNode(notifyData);
	}

	/**
	 * Expands the node before updating the login status with the same data.
	 */
	private void updateLoginStatus(String notifyData) {
		ctrlFrame.expandNode(notifyData);
		ctrlFrame.updateLoginStatus(notifyData);
	}

	
	/**
	 * Finds the entries saved for the subscription by its OBJ_ID. When none match, it logs a
	 * warning and stops. A null market updates every entry; otherwise only entries of that market
	 * are updated. The status and reason codes go unchanged to the frame, node by node, by label.
	 */
	private void notifyServiceMarketStatus(ToolIdentifier ygwState, Delivery serviceIdentifier,byte updateCode , boolean singleServer,String tmarket,byte reasonCode) {
		String objId =ygwState.getProperty("OBJ_ID");
		ArrayList services =(ArrayList)subscriptions.get(objId);
		if(services==null) {
			if(isLoggable(Level.WARNING)){
				logWarningMessage("SUBSCRIPTION NOT FOUND: ObjectID: "+objId+"; Server: "+ serviceIdentifier.getServerName()+"; Service: "+serviceIdentifier.getServiceID()+"; Market: "+tmarket);
			}
			return;
		} else {
			for (int i = 0; i < services.size(); i++) {
				ServiceMarketEntry entry = (ServiceMarketEntry)services.get(i);
	            String strMarket =entry.getMarket();
	            if(tmarket==null||strMarket.equals(tmarket)){
		            String pid=entry.getServiceName();
					String label = entry.getLabel();
					ctrlFrame.addTreeNode(label, pid, updateCode, singleServer,reasonCode);
	            }
			}
		}
	}
	
	/**
	 * Sets the status of the market connections of the subscription (its OBJ_ID) on that market, or on every market
	 * for a null market, and shows them in the connections' table.
	 */
	private void updateMarketConnections(ToolIdentifier ygwState, byte status, String market) {
		List connections = (List) marketConnections.get(ygwState.getProperty("OBJ_ID"));
		// A subscription with no saved connections yields a null list, and the loop condition then
		// stops at once.
		for (int i = 0; connections != null && i < connections.size(); i++) {
			MarketConnection connection = (MarketConnection) connections.get(i);
			if (market == null || connection.getMarket().equals(market)) {
				connection.setStatus(status);
				ctrlFrame.forwardMktConnectionEvent(connection);
			}
		}
	}

	/**
	 * On a failed subscription, logs it and marks the matching frame items. A success is only
	 * logged.
	 */
	@Override
	public void _onSubscribeNotify(ToolIdentifier yWin, Delivery yappName, boolean value,
			String messageInfo, String className, long subscriptionId, long correlationId, ReceiveMessage receivedMessage) {
		String objId = yWin.getProperty("OBJ_ID");
		if(!value){
			logSevere("ON_SUBSCRIBE        ","[SubscriptionID: " + subscriptionId + "]. SUBSCRIBE KO. ObjectID: " + yWin.getProperty("OBJ_ID") 
					+ "; ClassName: " + className + "; Server: " +yappName.getServerName()+"; Data: "+yWin.getProperty("DTA")
					+ "; Specification: " + messageInfo);
			if(LogFrame.isLogEnabled()){
				LogFrame.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer().append("On Subscribe Notify ").append(className).append(" FAILED ").append(messageInfo).toString(),false);
			}
			// A failed service market status subscription gets the same codes, (byte) 6 and (byte)
			// 2 with UNREACHABLE_CODE, that _onUnitStatusData sends on a crash. The null market
			// applies them to all entries.
			if(objId.startsWith("Subscribe.System.ServiceMarketStatus"+CtrlPanelConstants.doubleSlash)){
				notifyServiceMarketStatus(yWin, yappName,(byte)6,true,null,(byte)2);
				updateMarketConnections(yWin, MarketConnection.UNREACHABLE_CODE, null);
			}else if(objId.indexOf("Subscribe.MM.MarketMemberStatus"+CtrlPanelConstants.doubleSlash)!=-1){
				updateMemberStatus(yWin.getProperty(CtrlPanelConstants.memberNameKey),yWin.getProperty(CtrlPanelConstants.marketNameKey));
			}else if(objId.indexOf("Subscribe.MM.MarketOperatorStatus"+CtrlPanelConstants.doubleSlash)!=-1){
				updateOperatorStatus(yWin.getProperty(CtrlPanelConstants.memberNameKey),yWin.getProperty(CtrlPanelConstants.marketNameKey));
			}
		}else {
			if(isLoggable(Level.INFO)){
				logInfo("ON_SUBSCRIBE        ","[SubscriptionID: " + subscriptionId + "]. SUBSCRIBE OK. ObjectID: " + yWin.getProperty("OBJ_ID") 
						+ "; ClassName: " + className + "; Server: " +yappName.getServerName()+"; Data: "+yWin.getProperty("DTA")
						+ "; Specification: " + messageInfo);
			}			
		}
	}

	/**
	 * Forwards the member name and market stored on the subscription, under this method's
	 * parameter names, to the frame's error display.
	 */
	private void updateOperatorStatus(String marketName,String service) {
			ctrlFrame.showError(marketName,service,null);
	}

	/**
	 * Called with the member name and market stored by subscribeMarketMemberStatus.
	 */
	private void updateMemberStatus(String memberCode,String marketName) {
		ctrlFrame.showMemberError(memberCode,marketName);
	}

@Override
public void _onUnitStatusData(ToolIdentifier ygwState,
                                 Delivery serviceIdentifier, String status,
                                 long correlationId, ReceiveMessage receivedMessage) {
	// Logs every status change, then acts only on the four OBJ_ID prefixes below. Statuses other
	// than those named leave the frame unchanged.
	logInfo(AppLogger.ON_NEW_STATUS_TAG, "NEW TOOLIDENTIFIER STATUS. "+ygwState.toString()+" Status: "+status);
	String objId =ygwState.getProperty("OBJ_ID");
	// CONNECTION_UP marks all of the subscription's entries with (byte) 5 and READY_CODE;
	// CONNECTION_CRASH or GK_SERVER_DOWN marks them with (byte) 6 and UNREACHABLE_CODE.
	if(objId.startsWith("Subscribe.System.ServiceMarketStatus"+CtrlPanelConstants.doubleSlash)) {
		if(status.equals("CONNECTION_UP")){
			notifyServiceMarketStatus(ygwState, serviceIdentifier,(byte)5,true,null,(byte)2);
			updateMarketConnections(ygwState, MarketConnection.READY_CODE, null);
		}else if(status.equals("CONNECTION_CRASH")||status.equals("GK_SERVER_DOWN")){
			notifyServiceMarketStatus(ygwState, serviceIdentifier,(byte)6,true,null,(byte)2);
			updateMarketConnections(ygwState, MarketConnection.UNREACHABLE_CODE, null);
		}
	}else if(objId.startsWith("Subscribe.System.LoginStatus")) {
		if(status.equals("CONNECTION_CRASH")||status.equals("GK_SERVER_DOWN")){
			setLoginError();
		}
	}else if(objId.startsWith("Subscribe.MM.MarketMemberStatus")) {
		if(status.equals("CONNECTION_CRASH")||status.equals("GK_SERVER_DOWN")){
			setMemberError(ygwState.getProperty(CtrlPanelConstants.memberNameKey),ygwState.getProperty(CtrlPanelConstants.marketNameKey));
		}
	}else if(objId.startsWith("Subscribe.MM.MarketOperatorStatus")) {
		if(status.equals("CONNECTION_CRASH")||status.equals("GK_SERVER_DOWN")){
			setOperatorError(ygwState.getProperty(CtrlPanelConstants.memberNameKey),ygwState.getProperty(CtrlPanelConstants.marketNameKey));
		}
	}
}

	/**
	 * Marks the operator with the literal status text "Error".
	 */
	private void setOperatorError(String operatorName, String market) {
		ctrlFrame.setServiceStatus(operatorName,market,"Error");
	}

	/**
	 * Marks the member with the literal status text "Error".
	 */
	private void setMemberError(String memberName,String market){
		ctrlFrame.setMemberStatus(memberName,market,"Error");
	}
	
	private void setLoginError() {
		ctrlFrame.resetTree();
	}		

	/**
	 * Unlike the other subscriptions, this one names a server and service in the Delivery and no
	 * market. The fields are written literally as User, ServiceID and RequestedMember pairs, each
	 * ended by ';'.
	 */
	private void subscribeServiceMarketStatus(String serverName, String service,String subId, String member) {
		ToolIdentifier ygwState = getToolUnit().copy();
		Delivery serviceIdentifier = new Delivery();
		serviceIdentifier.setServerName(serverName);
		serviceIdentifier.setServiceID(service);
		ygwState.setProperty("OBJ_ID", subId);
		ygwState.setProperty(KEY_MEMBER, member);
		
		String fields = "User=" + getUserName() + ";ServiceID=" + service+";RequestedMember="+member+";" ;
		SubscribeMessage subscribe = new SubscribeMessage(ygwState, new String[]{"Subscribe.System.ServiceMarketStatus",
												fields, Integer.toString(Constants.metaClass)});
		subscribe.setDelivery(serviceIdentifier);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO)){
			logInfo("SUBSCRIBE_Q         ","[SubscriptionID: " + subscribe.getMessageID() + "]. SUBSCRIBE CALLED. "
					+ "ClassName: " + "Subscribe.System.ServiceMarketStatus" + "; Fields: " + fields+ "; "
					+ "Server: " +serviceIdentifier.getServerName()+"; "
					+ "Market:"+serviceIdentifier.getMarketID()+"; "
					+ "ObjectID:"+ygwState.getProperty("OBJ_ID")+"; "
					+ "ServiceID:"+serviceIdentifier.getServiceID());
		}
	}


/**
 * Despite its name, returns the member name stored for a member code in mapOfMemberNames, or null
 * when the code is unknown.
 */
@Override
public String getMarketOperatorName(String memberCode) {
	return (String)mapOfMemberNames.get(memberCode);
}

/**
 * Ritorna il codice membro dato il nome del membro
 */
public String getMemberCode(String operator){
	// Reads mapOfMemberCodes, which storeMemberEntry fills as the inverse of mapOfMemberNames.
	return (String)mapOfMemberCodes.get(operator);
}

/**
 * Holds the node's monitor so that the wait below is allowed; wait without it would throw
 * IllegalMonitorStateException. A null status sends a member status change, and any other value
 * sends an operator status change.
 */
@Override
public void addTreeNode(String memberCode, String marketCode, String operatorName, String status,DefaultMutableTreeNode parent) {
	synchronized(parent){
		String memberName = getMemberCode(memberCode);
		if(status==null){
			submitModifyMemberStatus(memberName,marketCode,operatorName);
		}else{
			submitModifyOperatorStatus(memberName,marketCode,status,operatorName);
		}
		//aspetta la risposta del sistema.
		int seconds = 30;
		Calendar future = Calendar.getInstance();
		future.add(Calendar.SECOND,seconds);
		try {
			parent.wait(seconds*1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Calendar now = Calendar.getInstance();
		// Any return from wait before the deadline, whether from notify or from an interrupt,
		// skips the timeout node.
		boolean fine = now.before(future);
		if(!fine){
			ctrlFrame.addDetailedNode(memberCode,marketCode,status,operatorName,false,(status==null),"Timeout expired");
		}
	}
}

/**
 * Shows the message on a new thread running MessageDialogTask and returns at once, so the caller
 * is not blocked.
 */
@Override
public void setNodeType(String message,final int type) {
	final String fMessage = message;
	MessageDialogTask panel = new MessageDialogTask(this,type,fMessage);
	Thread processingThread = new Thread(panel);
	processingThread.start();		
}	

/**
 * Sends DisableContext with the status argument as ContextName and the OBJ_ID "60.market.status".
 * It then waits on the node under the same 30-second deadline rule as addTreeNode; on timeout the
 * frame gets the same addTreeItem call that _onSubmitNotify makes for this class.
 */
@Override
public void addOperatorNode(String memberCode, String market, String operator, String status,DefaultMutableTreeNode parent) {
	synchronized(parent){	
	
	String sendData = new StringBuffer().append("GKMarket").append(Constants.equalsSign).append(market).
	append(Constants.semicolonSign).append("ContextName").append(Constants.equalsSign).append(status).
	append(Constants.semicolonSign).toString();
	ToolIdentifier ygwState = getToolUnit().copy();
	Delivery serviceIdentifier = new Delivery();
	serviceIdentifier.setServiceID("60");
	serviceIdentifier.setMarketID(market);
	ygwState.setProperty("OBJ_ID","60"+"."+market+"."+status);
	ygwState.setProperty(CtrlPanelConstants.memberKey, memberCode);
	ygwState.setProperty(CtrlPanelConstants.marketNameKey,market);
	ygwState.setProperty(CtrlPanelConstants.operatorKey, operator);
	serviceIdentifier.setServerName(null);
	SubmitMessage submit = new SubmitMessage(ygwState,
	new String[]{"Submit.System.DisableContext", sendData});
	submit.setDelivery(serviceIdentifier);
	sendMessageToServer(submit);
	if(isLoggable(Level.INFO)){
		logInfo("SUBMIT_Q            ",submit.toString());
	}
	int waitFor = 30;
	Calendar future = Calendar.getInstance();
	future.add(Calendar.SECOND,waitFor);
	try {
		parent.wait(waitFor*1000);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
	
	Calendar now = Calendar.getInstance();
	boolean ok = now.before(future);	
	if(!ok){
		ctrlFrame.addTreeItem(memberCode, market,operator, false, "Timeout expired");
	}
	}
}

/**
 * Mirrors addOperatorNode but sends EnableContext. On timeout it calls addNodeWithLabel, the frame
 * method _onSubmitNotify uses for EnableContext results.
 */
@Override
public void addMemberNode(String memberCode, String market,String operator, String status, DefaultMutableTreeNode parent) {
	synchronized(parent){	
	
	String sendData = new StringBuffer().append("GKMarket").append(Constants.equalsSign).append(market).
	append(Constants.semicolonSign).append("ContextName").append(Constants.equalsSign).append(status).
	append(Constants.semicolonSign).toString();
	ToolIdentifier ygwState = getToolUnit().copy();
	Delivery serviceIdentifier = new Delivery();
	serviceIdentifier.setServiceID("60");
	serviceIdentifier.setMarketID(market);
	ygwState.setProperty("OBJ_ID","60"+"."+market+"."+status);
	ygwState.setProperty(CtrlPanelConstants.memberKey, memberCode);
	ygwState.setProperty(CtrlPanelConstants.marketNameKey,market);
	ygwState.setProperty(CtrlPanelConstants.operatorKey, operator);
	serviceIdentifier.setServerName(null);
	
	SubmitMessage submit = new SubmitMessage(ygwState,
	new String[]{"Submit.System.EnableContext", sendData});
	submit.setDelivery(serviceIdentifier);
	sendMessageToServer(submit);
	if(isLoggable(Level.INFO)){
		logInfo("SUBMIT_Q            ",submit.toString());
	}
	int waitFor = 30;
	Calendar future = Calendar.getInstance();
	future.add(Calendar.SECOND,waitFor);
	try {
		parent.wait(waitFor*1000);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
	
	Calendar ora = Calendar.getInstance();
	boolean stat = ora.before(future);
	
	if(!stat){
		ctrlFrame.addNodeWithLabel(memberCode, market,operator, false, "Timeout expired");
	}
	}
}

	/**
	 * @param strMember
	 * @param status
	 */
	private void submitModifyOperatorStatus(String strMember, String strMarket,String strOperator, String status) {
			// The request data lists RequestedMember, GKMarket, the operator and its status. The
			// ToolIdentifier repeats member, market, status and operator so that _onSubmitNotify
			// can rebuild the node; for market X and operator O, the OBJ_ID is "60.X.O".
			String data = new StringBuffer().append("RequestedMember").append(Constants.equalsSign).append(strMember).
			append(Constants.semicolonSign).append("GKMarket").append(Constants.equalsSign).append(strMarket).
			append(Constants.semicolonSign).append(CtrlPanelConstants.operatorKey).append(Constants.equalsSign).append(strOperator).
			append(Constants.semicolonSign).append(CtrlPanelConstants.operatorStatusKey).append(Constants.equalsSign).append(status).append(Constants.semicolonSign).toString();
			ToolIdentifier ygwState = getToolUnit().copy();
			Delivery serviceIdentifier = new Delivery();
			serviceIdentifier.setServiceID("60");
			serviceIdentifier.setMarketID(strMarket);
			ygwState.setProperty("OBJ_ID","60"+"."+strMarket+"."+strOperator);
			ygwState.setProperty(CtrlPanelConstants.memberKey, strMember);
			ygwState.setProperty(CtrlPanelConstants.marketNameKey,strMarket);
			ygwState.setProperty(CtrlPanelConstants.statusKey,status);
			ygwState.setProperty(CtrlPanelConstants.operatorKey, strOperator);
			serviceIdentifier.setServerName(null);
			SubmitMessage submit = new SubmitMessage(ygwState,
			new String[]{"Submit.MM.ModifyMarketOperatorStatus", data});
			submit.setDelivery(serviceIdentifier);
			sendMessageToServer(submit);
			if(isLoggable(Level.INFO)){
				logInfo("SUBMIT_Q            ","[SubmitID: " + submit.getMessageID() + "]. SUBMIT CALLED. "
						+ "ClassName: " + "Submit.MM.ModifyMarketOperatorStatus" + "; ObjectID: " + ygwState.getProperty("OBJ_ID")
						+ "; Server: " + serviceIdentifier.getServerName()+ "; ServiceID: " +serviceIdentifier.getServiceID()+"; Market: "+serviceIdentifier.getMarketID()+"; Data: "+data);
			}			
		
	}

	/**
	 * @param strMember
	 * @param status
	 * 
	 */
	private void submitModifyMemberStatus(String strMember, String strMarket,String status) {
		// Like submitModifyOperatorStatus without the operator: the data carries member, market
		// and status, and for market X the OBJ_ID is "60.X". _onSubmitNotify reads the stored
		// properties back, with isMember true for this class.
		String data = new StringBuffer().append("RequestedMember").append(Constants.equalsSign).append(strMember).
		append(Constants.semicolonSign).append("GKMarket").append(Constants.equalsSign).append(strMarket).
		append(Constants.semicolonSign).append(CtrlPanelConstants.statusKey).append(Constants.equalsSign).append(status).append(Constants.semicolonSign).toString();
		ToolIdentifier ygwState = getToolUnit().copy();
		Delivery serviceIdentifier = new Delivery();
		serviceIdentifier.setServiceID("60");
		serviceIdentifier.setMarketID(strMarket);
		ygwState.setProperty("OBJ_ID","60"+"."+strMarket);
		ygwState.setProperty(CtrlPanelConstants.memberKey, strMember);
		ygwState.setProperty(CtrlPanelConstants.marketNameKey,strMarket);
		ygwState.setProperty(CtrlPanelConstants.statusKey,status);
		serviceIdentifier.setServerName(null);		
		SubmitMessage submit = new SubmitMessage(ygwState,
		new String[]{"Submit.MM.ModifyMarketMemberStatus", data});
		submit.setDelivery(serviceIdentifier);
		sendMessageToServer(submit);
		if(isLoggable(Level.INFO)){
			logInfo("SUBMIT_Q            ","[SubmitID: " + submit.getMessageID() + "]. SUBMIT CALLED. "
					+ "ClassName: " + "Submit.MM.ModifyMarketMemberStatus" + "; ObjectID: " + ygwState.getProperty("OBJ_ID")
					+ "; Server: " + serviceIdentifier.getServerName()+ "; ServiceID: " +serviceIdentifier.getServiceID()+"; Market: "+serviceIdentifier.getMarketID()+"; Data: "+data);
		}
		
	}
	
	  
}
