/*
 * Runs the control-panel tool: it sends inquire, subscribe and submit messages to the server and
 * feeds the replies into a CtrlPanelFrame. initialize loads static labels and icons, sets up
 * logging and the menu entry, then builds the frame later on the Swing event thread. Replies come
 * back through the _on* callbacks, which route on the event class name. Member-list rows fill two
 * lookup maps, one from code to name and one from name to code. Market-with-members rows collect
 * markets per member code until the last row, and then member and operator status subscriptions go
 * out for each pair. Server-activity rows create service-market connections and one status
 * subscription per server, service and member, and later notifications are matched back through
 * the OBJ_ID held in the subscriptions map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe.MarketOperatorFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection.ServiceMarketConnection;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection.ServiceMarketConnectionFactory;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection.ServiceMarketNotification;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.Property;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.trsp.TrspEvent;

import static unnamed.Constants.KEY_VALUE_SEPARATOR;
import static unnamed.Constants.PAIR_SEPARATOR;

/**
 * Sending, logging, frame initialisation and user-settings loading come from the inherited
 * ToolInstance helpers (sendMessageToServer, _initLogger, init, loadUserSettings). Most methods
 * below only build a message or hand parsed data to ctrlFrame.
 */
public class CtrlPanelTool
    extends ToolInstance
    implements ControlPanelInterface
{
    /**
     * Created lazily by createCtrlFrame. Most reply handlers call it without a null check; only
     * _onTrspEvent checks for null first.
     */
    CtrlPanelFrame ctrlFrame ;
    /**
     * Level and path that initLogFile reads from the tool's resources, then passes to initLogger
     * during initialize.
     */
    private Level logLevel ;
    private String logFile ;

    /**
     * Every log call of this tool goes through AppLogger under this name, and isLoggable checks
     * the level against the same name.
     */
    public String loggerName = "Control Panel" ;

    public static String TREE_ROOT ="Control Panel";
    /**
     * Maps a service-market id built by buildServiceMarketId to the list of
     * ServiceMarketConnection objects created for it. An existing key stops a second status
     * subscription for the same id. notifyServiceMarketStatus uses the subscription's OBJ_ID as
     * the key to look the list up again.
     */
    private Map subscriptions = new HashMap();
    /**
     * Running counter that gives each created ServiceMarketConnection a distinct connection id. It
     * is only ever incremented.
     */
    private int nodeID;
    private JMenuItem menuItem_Trading_NewTradingManager;

    /**
     * Guard for initCtrlFrameOnce, so the inherited init runs on the control frame at most once
     * even when settings arrive more than once.
     */
    private boolean bCtrFrameInit = false ;

    //Icons and labels for trees
    public static ImageIcon ICON_GROUP_BY ;
    public static ImageIcon ICON_MARKET ;
    public static ImageIcon ICON_SERVER ;
    public static ImageIcon ICON_LOGIN_STATUS ;
    public static ImageIcon ICON_SYSTEM_MONITOR ;
    public static ImageIcon ICON_MKT_CONNECTION ;
    public static ImageIcon ICON_USER ;
    public static ImageIcon ICON_SERVICE_MARKET ;
    public static ImageIcon ICON_MEMBER ;
    public static ImageIcon ICON_LOAD ;
    public static ImageIcon ICON_ROOT ;
    public static ImageIcon ICON_CONTROL_PANEL ;
    public static ImageIcon ICON_AUTOMATIC_SERVICES ;
    public static ImageIcon ICON_MARKET_MEMBERS ;
    public static ImageIcon ICON_MEMBER32 ;
    public static ImageIcon ICON_SWITCH_OFF ;
    public static ImageIcon ICON_SWITCH_WAIT ;
    public static ImageIcon ICON_SWITCH_ON ;
    public static ImageIcon ICON_LOGO ;

    /**
     * All labels below are static and filled by loadResources. A later tool instance therefore
     * overwrites the values an earlier one loaded.
     */
    public static String MNU_GROUP_BY;
    public static String MNU_GROUP_BY_MARKET;
    public static String MNU_GROUP_BY_SERVER;

    public static String NODE_NAME_LOGIN_STATUS ;
    public static String NODE_NAME_SYSTEM_MONITOR ;
    public static String NODE_NAME_SERVICES_MKT_CONNECTION ;
    public static String NODE_NAME_LOAD ;
    public static String NODE_NAME_AUTOMATIC_SERVICES ;
    public static String NODE_NAME_MARKET_OPERATORS ;

    public static String MNU_SHOW_WINDOW ;

//  This list contains all the created frames
    //  in order to have the access in a simplified way
    private ArrayList listOfNodeFrames ;

    /**
     * Member code to member name. Filled by handleMemberNotify, or with the tool's own member name
     * mapped to itself when the member inquiry fails. Read by getMemberNameByCode and by the
     * status subscriptions, and iterated by handleServerActivityNotify.
     */
    private Map mapOfMemberNames ;
    public final static String KEY_MEMBER = "Member" ;
    /**
     * Market name to operator, created on the first handleMarketOperator row. It stays null until
     * then, and getMarketOperator returns null in that case.
     */
    private Map mapOfMarketOperator ;
    /**
     * Reverse of mapOfMemberNames (member name to member code). Used to turn names shown in the
     * frame back into codes for submits. Two codes with the same name leave only the last code
     * here.
     */
    private Map mapOfMemberCodes ;

    /**
     * Set in loadResources. At user functionality level the two *_MEMBERS labels are read from the
     * operator keys, so they carry the same text as the *_OPERATORS labels.
     */
    public static String MNU_DEACTIVE_ALL_MEMBERS ;
    public static String MNU_ACTIVE_ALL_MEMBERS ;
    public static String MNU_DEACTIVE_ALL_OPERATORS ;
    public static String MNU_ACTIVE_ALL_OPERATORS ;

//  Markets of each member code, waiting for their status subscriptions
    private Map tmpMapOfMarketsByMemberCode = new HashMap();

    /**
     * Static, so it is shared by every instance. Each context or recovery-attempts submit
     * increments it and appends it to the OBJ_ID, so repeated submits for the same member, market
     * and context get different ids.
     */
    private static int counter = 0;

    /**
     * These icons are loaded only in the save-frame branch of loadResources.
     */
    public static ImageIcon USERS1 ;
    public static ImageIcon USERS2 ;
    public static ImageIcon USERS3 ;
    public static ImageIcon REFRESH_SMALL ;
    public static ImageIcon REFRESH ;


    @Override
    public void instanceToolPhaseEnd(boolean which) {
        super.instanceToolPhaseEnd(which);
    }

    /**
     * Initialisation runs in a fixed order: member maps first, then labels and icons, then the
     * menu item (which needs ICON_CONTROL_PANEL from loadResources), then the log level and file
     * that initLogger needs. The frame itself is created later through FrameInitTask on the Swing
     * event thread, so ctrlFrame may still be null when this returns.
     */
    @Override
    public void initialize() {
        mapOfMemberNames = new HashMap();
        mapOfMemberCodes = new HashMap() ;
        loadResources() ;
        initMenuItems();

//      Check if the save frame service is available
        boolean isSaveFrameAvailable = Constants.isSaveFrameAvailable() ;
        this.setSaveFrameAvaiable(isSaveFrameAvailable);

        initLogFile();
        initLogger(logFile,logLevel);
        SwingUtilities.invokeLater( new FrameInitTask(this));
    }

    /**
     * Initialises the operator frame through the inherited init, then records it in
     * listOfNodeFrames, which is created on first use. A frame registered twice is initialised
     * twice but listed only once.
     */
    @Override
    public void registerFrame(MarketOperatorFrame frm){
        init(frm);
        if (listOfNodeFrames == null){
            listOfNodeFrames = new ArrayList() ;
        }
        if (!listOfNodeFrames.contains(frm)){
            listOfNodeFrames.add(frm);
        }
    }

    /**
     * Returns the tool's own member name. handleMarketWithMembersNotify uses it as the member
     * filter, and refreshMemberData uses it at member level.
     */
    @Override
    public String getRequestedMember(){
        return getMemberName();
    }



    /**
     * Subscribes to login-status notifications with an empty field list, addressed to service "10"
     * on market "DB". The OBJ_ID is the class name itself, which is how _onUnitStatusData
     * recognises this subscription. Notify.System.LoginStatus data is passed to the frame's
     * updateLoginStatus.
     */
    final void subscribeLoginStatus() {
        ToolIdentifier ti = getToolUnit().copy();
        Delivery serverKey = new Delivery();
        serverKey.setServiceID("10");
        serverKey.setMarketID("DB");
        String className = "Subscribe.System.LoginStatus";
        ti.setProperty("OBJ_ID", className) ;
//      No fields are sent.
        String fields = "";
        SubscribeMessage spi = new SubscribeMessage(ti,
            new String[] {
            className ,
            fields ,
            Integer.toString(Constants.SUBSCRIBE_INTERVAL)
        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);
        if (this.isLoggable(Level.INFO)){
            this.logInfoTagged(
                "SUBSCRIBE_Q         ",
                "[SubscriptionID: " +
                 spi.getSubscriptionId() + "]. " +
                 "SUBSCRIBE CALLED. " +
                 "ClassName: " + className + "; " +
                 "Fields: " + fields +
                 "; Server: " +
                 serverKey.getServerName() + "; " +
                 "Market:" +
                 serverKey.getMarketID() + "; " +
                 "ObjectID:" +
                 ( ti.getProperty("OBJ_ID")) +
                 "; ServiceID:" + serverKey.getServiceID() );

        }
    }

    /**
     * Same pattern as subscribeLoginStatus, for load data. Notify.System.Load rows go to the
     * frame's updateLoad. _onUnitStatusData has no branch for this OBJ_ID, so connection events
     * for it are only logged.
     */
    final void subscribeLoad() {
        ToolIdentifier ti = getToolUnit().copy();
        Delivery serverKey = new Delivery();
        serverKey.setServiceID("10");
        serverKey.setMarketID("DB");
        String className = "Subscribe.System.Load";
        ti.setProperty("OBJ_ID", className);

    //      No fields are sent.
        String fields = "";
        SubscribeMessage spi = new SubscribeMessage(ti,
            new String[] {
            className ,
            fields ,
            Integer.toString(Constants.SUBSCRIBE_INTERVAL)
        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);
        if (this.isLoggable(Level.INFO)){
            this.logInfoTagged(
                "SUBSCRIBE_Q         ",
                "[SubscriptionID: " +
                 spi.getSubscriptionId() + "]. " +
                 "SUBSCRIBE CALLED. " +
                 "ClassName: " + className + "; " +
                 "Fields: " + fields +
                 "; Server: " +
                 serverKey.getServerName() + "; " +
                 "Market:" +
                 serverKey.getMarketID() + "; " +
                 "ObjectID:" +
                 ( ti.getProperty("OBJ_ID")) +
                 "; ServiceID:" + serverKey.getServiceID() );
        }
    }

    /**
     * Looks up the TOOLS > TOOLS_CTRL_PANEL menu entry, gives it the control-panel icon and
     * attaches MenuActionListener bound to this tool. It must run after loadResources, otherwise
     * the icon field is still unset.
     */
    private void initMenuItems() {
        menuItem_Trading_NewTradingManager = getMenuItem(
                new String[]{ "TOOLS", "TOOLS_CTRL_PANEL" }    );
        GuiConstants.setMenuIcon(menuItem_Trading_NewTradingManager,ICON_CONTROL_PANEL);
        menuItem_Trading_NewTradingManager.addActionListener( new MenuActionListener(this)	) ;
    }


    /**
     * Does not create the frame; it relies on createCtrlFrame having set ctrlFrame.
     * loadFrameSettings calls it before applying saved settings.
     */
    final void initCtrlFrameOnce(){
        if (!bCtrFrameInit){
            bCtrFrameInit = true ;
            init(ctrlFrame);
        }
    }

    /**
     * Repeated calls reuse the single frame, so every handler works on the same CtrlPanelFrame.
     */
    final void createCtrlFrame(){
        if (ctrlFrame == null){
            ctrlFrame = new CtrlPanelFrame(this);
        }
    }

    /**
     * Tree labels and icons are looked up by the tool id. The member and operator menu texts come
     * from the tool's resource bundle name. Each result is stored in a static field.
     */
    private void loadResources() {
        String className = getToolUnit().getToolId();
        NODE_NAME_LOGIN_STATUS = ResourceBundleRegistry.getString(className, "LOGIN_STATUS") ;
        NODE_NAME_SYSTEM_MONITOR = ResourceBundleRegistry.getString(className, "SYSTEM_MONITOR") ;
        NODE_NAME_SERVICES_MKT_CONNECTION = ResourceBundleRegistry.getString(className, "SERVICES_MKT_CONNECTION") ;
        NODE_NAME_LOAD = ResourceBundleRegistry.getString(className, "LOAD") ;
        NODE_NAME_AUTOMATIC_SERVICES = ResourceBundleRegistry.getString(className, "AUTOMATIC_SERVICES") ;
        NODE_NAME_MARKET_OPERATORS = ResourceBundleRegistry.getString(className, "MARKET_OPERATORS") ;

        MNU_GROUP_BY = ResourceBundleRegistry.getString(className, "MNU_GROUP_BY") ;
        MNU_GROUP_BY_MARKET = ResourceBundleRegistry.getString(className, "MNU_GROUP_BY_MARKET") ;
        MNU_GROUP_BY_SERVER = ResourceBundleRegistry.getString(className, "MNU_GROUP_BY_SERVER") ;
        MNU_SHOW_WINDOW = ResourceBundleRegistry.getString(className, "MNU_SHOW_WINDOW") ;
        // At user level the "all members" entries are given the operator wording.
        if (getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER ){
            MNU_DEACTIVE_ALL_MEMBERS = ResourceBundleRegistry.getString(getToolUnit().
                getResourceBundleName(), "MNU_DEACTIVE_ALL_OPERATORS") ;
        }
        else{
            MNU_DEACTIVE_ALL_MEMBERS = ResourceBundleRegistry.getString(getToolUnit().
                getResourceBundleName(), "MNU_DEACTIVE_ALL_MEMBERS") ;

        }
        if (getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER ){
            MNU_ACTIVE_ALL_MEMBERS = ResourceBundleRegistry.getString(getToolUnit().
                getResourceBundleName(), "MNU_ACTIVE_ALL_OPERATORS") ;
        }
        else{
            MNU_ACTIVE_ALL_MEMBERS = ResourceBundleRegistry.getString(getToolUnit().
                getResourceBundleName(), "MNU_ACTIVE_ALL_MEMBERS") ;

        }
        MNU_ACTIVE_ALL_OPERATORS = ResourceBundleRegistry.getString(getToolUnit().
                getResourceBundleName(), "MNU_ACTIVE_ALL_OPERATORS") ;
        MNU_DEACTIVE_ALL_OPERATORS = ResourceBundleRegistry.getString(getToolUnit().
                getResourceBundleName(), "MNU_DEACTIVE_ALL_OPERATORS") ;
        ICON_GROUP_BY = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_SWITCH_GROUP_BY") ;
        ICON_MARKET = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_MARKET") ;
        ICON_SERVER = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_SERVER") ;
        ICON_LOGIN_STATUS = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_LOGIN_STATUS") ;
        ICON_MKT_CONNECTION = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_MKT_CONNECTION") ;
        ICON_SYSTEM_MONITOR = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_SYSTEM_MONITOR") ;
        ICON_USER = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_USER") ;
        ICON_SERVICE_MARKET = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_SERVICE_MARKET") ;
        ICON_MEMBER = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_MEMBER") ;
        ICON_LOAD = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_LOAD") ;
        ICON_ROOT = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_ROOT") ;
        ICON_CONTROL_PANEL = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_CONTROL_PANEL") ;
        ICON_AUTOMATIC_SERVICES = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_AUTOMATIC_SERICES") ;
        ICON_MARKET_MEMBERS = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_MARKET_MEMBERS") ;
        ICON_MEMBER32 = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_MEMBER32") ;
        ICON_SWITCH_OFF = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_SWITCH_OFF") ;
        ICON_SWITCH_WAIT = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_SWITCH_WAIT") ;
        ICON_SWITCH_ON = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_SWITCH_ON") ;

        // With the save-frame service, the logo.id property picks the logo and defaults to "tp"
        // when unset. Only the exact value "tp" selects gif_ICON_LOGO_TP; any other value, for
        // example "xy", selects gif_ICON_LOGO_BIT. Without the service the BIT logo is used and
        // the USERS and REFRESH icons are not loaded.
        boolean isSaveFrameAvailable = Constants.isSaveFrameAvailable() ;
        if (isSaveFrameAvailable){
            String logo = Property.get("logo.id") ;
            if (logo == null ) logo = "tp";
            String logoKey = logo.equals("tp") ? "gif_ICON_LOGO_TP" : "gif_ICON_LOGO_BIT" ;
            ICON_LOGO = (ImageIcon) ResourceLoader.getProperty(className,logoKey);
            USERS1 = (ImageIcon) ResourceLoader.getProperty(className,"gif_USERS1") ;
            USERS2 = (ImageIcon) ResourceLoader.getProperty(className,"gif_USERS2") ;
            USERS3 = (ImageIcon) ResourceLoader.getProperty(className,"gif_USERS3") ;
            REFRESH = (ImageIcon) ResourceLoader.getProperty(className,"gif_REFRESH") ;
            REFRESH_SMALL = (ImageIcon) ResourceLoader.getProperty(className,"gif_REFRESH_SMALL") ;
        }
        else
            ICON_LOGO = (ImageIcon) ResourceLoader.getProperty(className,"gif_ICON_LOGO_BIT");
    }

    /**
     * The level is read before the path; both come from the resources of the tool id.
     */
    private void initLogFile() {
        initLogLevel();
        logFile = (String) ResourceLoader.getProperty(getToolUnit().getToolId(),"LOG_FILE");
    }

    /**
     * Exact string match: the LOG_LEVEL_ALL value gives Level.ALL and the LOG_LEVEL_WARNING value
     * gives Level.WARNING. Any other text, including a misspelt level, falls through to
     * Level.SEVERE.
     */
    private void initLogLevel(){
        String levelName = (String) ResourceLoader.getProperty(getToolUnit().getToolId(),"LOG_LEVEL");
        if ( levelName.equals(ControlPanelConstants.LOG_LEVEL_ALL) )
            logLevel = Level.ALL;
        else if ( levelName.equals(ControlPanelConstants.LOG_LEVEL_WARNING) )
            logLevel = Level.WARNING;
        else
            logLevel = Level.SEVERE;
    }

    /**
     * Writes the tag, a tab and the text as one INFO record. Callers pass tags padded to a fixed
     * width, and the untagged variants pass blanks, so the text after the tab lines up in the log.
     */
    public void logInfoTagged(String tag, String info){
        StringBuffer sb = new StringBuffer().
            append(tag).
            append('\t').
            append(info);
        AppLogger.log(loggerName,Level.INFO,sb.toString());
    }

    /**
     * Untagged INFO entry, with a blank tag of the same width as the named tags.
     */
    @Override
    public void logInfo(String info){
        logInfoTagged(   "                    ",    info);
    }


    /**
     * SEVERE counterpart of logInfoTagged. Failures in the reply handlers are written through it
     * without an isLoggable check.
     */
    public void logSevereTagged(String tag, String error){
        StringBuffer sb = new StringBuffer().
            append(tag).
            append('\t').
            append(error);
        AppLogger.log(loggerName,Level.SEVERE,sb.toString());
    }

    @Override
    public void logError(String error){
        logSevereTagged(   "                    ",    error);
    }


    /**
     * Untagged WARNING entry; used for subscriptions that cannot be found.
     */
    public void logWarning(String info){
        logWarningTagged(   "                    ",    info);
    }

    /**
     * WARNING counterpart of logInfoTagged, used for "No Data" inquiry results.
     */
    public void logWarningTagged(String tag, String info){
        StringBuffer sb = new StringBuffer().
            append(tag).
            append('\t').
            append(info);
        AppLogger.log(loggerName,Level.WARNING,sb.toString());
    }

    /**
     * Callers test this before building their long INFO messages, so the strings are only
     * concatenated when the level is enabled for loggerName.
     */
    @Override
    public boolean isLoggable(Level level){
        return AppLogger.isLoggable(loggerName,level);
    }
    /**
     * Passes this tool's logger name to the inherited _initLogger, along with the configured file
     * and level.
     */
    private void initLogger(String logFile, Level logLevel) {
        _initLogger(logFile, loggerName, logLevel);
    }

    /**
     * Sent with the tool unit itself and no Delivery. Replies come back as
     * Notify.System.MarketWithMembers rows in _onInquireData. Their last row starts the pending
     * status subscriptions, possibly after the GM operator inquiry.
     */
    public void inquireMarketWithMembers(){
        InquireMessage inquireInfo = new InquireMessage(getToolUnit(),
            new String[] {
            "Inquire.System.MarketWithMembers" ,
            ""
        } ) ;
        sendMessageToServer(inquireInfo);
        if (this.isLoggable(Level.INFO)){
            this.logInfoTagged( "INQUIRE_Q           ",
                "[InquireID: " + inquireInfo.getMessageID() + "]. " +
                "INQUIRE CALLED. " + "ClassName: " +
                "Inquire.System.MarketWithMembers");
        }
    }

    /**
     * Replies arrive as Notify.System.ServerActivityMonitor rows. Each row is turned into
     * service-market connections for every known member, so the member maps should already be
     * filled.
     */
    public void inquireServerActivityMonitor(){
        InquireMessage inquireInfo = new InquireMessage(getToolUnit(),
            new String[] {
            "Inquire.System.ServerActivityMonitor" ,
            ""
        } ) ;
        this.sendMessageToServer(inquireInfo);
        if (this.isLoggable(Level.INFO)){
            this.logInfoTagged(  "INQUIRE_Q           ",
                "[InquireID: " + inquireInfo.getMessageID() + "]. " +
                "INQUIRE CALLED. " + "ClassName: " +
                "Inquire.System.ServerActivityMonitor");
        }

    }

    /**
     * Replies arrive as NOTIFY_SYSTEM_MEMBERS rows that fill the member maps. The last row, or a
     * failure, triggers refreshMemberData, which sends the remaining inquiries.
     */
    public void inquireSystemMembers() {
        this.getToolFunctionalityLevel();
        ToolIdentifier ti = getToolUnit().copy();
        InquireMessage inquireInfo = new InquireMessage(ti,
            new String[] {
            ControlPanelConstants.INQUIRE_SYSTEM_MEMBERS ,
            ""
        } ) ;
        this.sendMessageToServer(inquireInfo);
        if (this.isLoggable(Level.INFO)){
            this.logInfoTagged(  "INQUIRE_Q           ",
                "[InquireID: " + inquireInfo.getMessageID() + "]. " +
                "INQUIRE CALLED. " + "ClassName: " +
                ControlPanelConstants.INQUIRE_SYSTEM_MEMBERS);
        }

    }

    /**
     * The query is a key-value list such as MarketName<kv>X<pair>CONTEXT<kv>C<pair>, where <kv>
     * and <pair> are the shared separators. refreshMemberData passes "*" for both values.
     */
    @Override
    public void inquireMarketContext(String market, String context){
        StringBuilder sb = new StringBuilder() ;
        sb.append("MarketName").append(KEY_VALUE_SEPARATOR).append(market).append(PAIR_SEPARATOR) ;
        sb.append(ControlPanelConstants.CONTEXT).append(KEY_VALUE_SEPARATOR).append(context).append(PAIR_SEPARATOR) ;
        
    	ToolIdentifier ti = getToolUnit().copy();
        
        InquireMessage inquireInfo = new InquireMessage(ti,
            new String[] {
            ControlPanelConstants.INQUIRE_MARKET_CONTEXT ,
            sb.toString()
        } ) ;
        sendMessageToServer(inquireInfo);
        if (this.isLoggable(Level.INFO)){
        this.logInfoTagged( "INQUIRE_Q           ", inquireInfo.toString());
        }
    }

    /**
     * Same form as inquireMarketContext with RequestedMember placed first. refreshMemberData
     * passes "*" as the member at ALL level and the tool's own member at MEMBER level.
     */
    @Override
    public void inquireMemberContext(String member, String market, String context){
        StringBuilder sb = new StringBuilder() ;
        sb.append("RequestedMember").append(KEY_VALUE_SEPARATOR).append(member).append(PAIR_SEPARATOR) ;
        sb.append("MarketName").append(KEY_VALUE_SEPARATOR).append(market).append(PAIR_SEPARATOR) ;
        sb.append(ControlPanelConstants.CONTEXT).append(KEY_VALUE_SEPARATOR).append(context).append(PAIR_SEPARATOR) ;
        
    	ToolIdentifier ti  = getToolUnit().copy();
        InquireMessage inquireInfo = new InquireMessage(ti,
            new String[] {
            ControlPanelConstants.INQUIRE_MEMBER_CONTEXT ,
            sb.toString()
        } ) ;
        sendMessageToServer(inquireInfo);
        if (this.isLoggable(Level.INFO)){
        this.logInfoTagged( "INQUIRE_Q           ", inquireInfo.toString());
        }
    }

    /**
     * Alias for the inherited level; every level check in this class goes through one of the two.
     */
    @Override
    public int getFunctionalityLevel(){
        return super.getToolFunctionalityLevel() ;
    }


////////////// OnInquireNotify, OnInquireData ////////////////
    @Override
    public void _onInquireNotify( ToolIdentifier ti, Delivery serverKey,
        boolean success,
        String specification ,
        String className,        // event class
        long inquireId, long orderNumber, ReceiveMessage request){
        // On failure the inquiry is logged at SEVERE, and also to the log panel when that is
        // enabled. If the member list was the inquiry that failed, the tool's own member name is
        // mapped to itself in both maps and refreshMemberData still runs. That way name and code
        // lookups for the local member resolve and the follow-up inquiries are sent. A success is
        // only logged.
        if (!success){
            this.logSevereTagged( "ON_INQUIRE          ",
                "[InquireID: " + inquireId + "]. " +
                "INQUIRE KO. " + "ClassName: " + className + " " +
                "Specification: "+ specification);
          if (LogFrameUtils.isLoggingEnabled()) {
            LogFrameUtils.log(getToolUnit().
                        getResourceBundleName(),
                        LogPanel.ERROR,
                        new StringBuffer().append("On Inquire Notify ").
                        append(className).
                        append(" FAILED ").
                        append(specification).
                        toString(),
                        false);
          }
            if (className.equals(ControlPanelConstants.NOTIFY_SYSTEM_MEMBERS) ||
            		className.equals(ControlPanelConstants.INQUIRE_SYSTEM_MEMBERS)){
                this.mapOfMemberNames.put(getMemberName(), getMemberName()) ;
                this.mapOfMemberCodes.put(getMemberName(), getMemberName()) ;
                refreshMemberData() ;
            }
        }
        else if (this.isLoggable(Level.INFO)){
        this.logInfoTagged( "ON_INQUIRE          ",
                "[InquireID: " + inquireId + "]. " +
                "INQUIRE OK. " + "ClassName: " + className + "; " +
                "Specification: "+ specification);

        }
    }

    /**
     * Handles the answer to a submit. Both outcomes are logged, and a failure also goes to the log
     * panel. The class name then selects the frame update, which receives the success flag and
     * specification so it can show either outcome. The changed values are read from ToolIdentifier
     * properties under the same keys that the submit methods below set.
     */
    @Override
    public void _onSubmitNotify(ToolIdentifier ti,Delivery serverKey,
        boolean success,
        String specification,
        String className,
        long submitId, long orderNumber, ReceiveMessage request){
        if(success){
        if(isLoggable(Level.INFO))
            logInfoTagged("ON_SUBMIT           ",
                "[SubmitID: "+submitId +
                "]. " + "SUBMIT OK. "+
                "ClassName "+
                className  +
                "; "+
    "Result "+
            success                 +
                "; "+
                "Specification: "+
            specification  +
                    "; "+
                "Data: "+
                ti.getProperty("DTA"));
        }else{
          logSevereTagged("ON_SUBMIT           ",
              "[SubmitID: " + submitId +
              "]. " + "SUBMIT KO. "+
              "ClassName "+
              className  +
              "; "+
    "Result " +
                success                 +
                "; " +
                "Specification: " +
                specification  +
                    "; " +
                "Data: " +
                ti.getProperty("DTA"));
        if (LogFrameUtils.isLoggingEnabled()) {
            LogFrameUtils.log(getToolUnit().getToolId(),
                          LogPanel.ERROR,
                          new StringBuffer().append("On Submit Notify ").
                          append(className).
                          append(" FAILED ").
                          append(specification).toString(),
                          false);
        }
      }
      // Member and operator status changes share one frame call, and isModifyMemberStatus tells
      // the frame which kind it was. MEMBER_CODE holds the code passed to the submit, so it is
      // turned back into a name for the frame.
      final boolean isModifyMemberStatus =
          className.equals("Submit.MM.ModifyMarketMemberStatus");
      final boolean isModifyOperatorStatus =
          className.equals("Submit.MM.ModifyMarketOperatorStatus");
      if (isModifyMemberStatus || isModifyOperatorStatus) {
        final String member = getMemberNameByCode(ti.getProperty(ControlPanelConstants.MEMBER_CODE));
        final String market = ti.getProperty(ControlPanelConstants.
                                             MARKET_NAME);
        final String operator = ti.getProperty(ControlPanelConstants.
                                               OPERATOR_CODE);
        final String status = ti.getProperty(ControlPanelConstants.
                                             MEMBER_STATUS);
        final String reason = ti.getProperty(ControlPanelConstants.REASON);
       ctrlFrame.updateMemberStatus(member, market, operator, status, success,
                                     isModifyMemberStatus, specification, reason);

      }
        else if (className.equals("Submit.System.EnableContext")) {
                // The member here is the value submitEnableContext stored as given, without any
                // code-to-name translation.
                String member = ti.getProperty(ControlPanelConstants.MEMBER_CODE) ;
                String market = ti.getProperty(ControlPanelConstants.MARKET_NAME) ;
                String context = ti.getProperty(ControlPanelConstants.CONTEXT) ;
                ctrlFrame.updateContextEnabled(member, market, context, success, specification) ;        }
            else if (className.equals("Submit.System.DisableContext")) {
                String member = ti.getProperty(ControlPanelConstants.MEMBER_CODE) ;
                String market = ti.getProperty(ControlPanelConstants.MARKET_NAME) ;
                String context = ti.getProperty(ControlPanelConstants.CONTEXT) ;
                ctrlFrame.updateContextDisabled(member, market, context, success, specification) ;        }
            else if (className.equals("Submit.System.SetRecoveryAttempts")) {
                String member = ti.getProperty(ControlPanelConstants.MEMBER_CODE) ;
                String market = ti.getProperty(ControlPanelConstants.MARKET_NAME) ;
                String context = ti.getProperty(ControlPanelConstants.CONTEXT) ;
                String recoveryAttempts = ti.getProperty("RecoveryAttempts") ;
                ctrlFrame.updateRecoveryAttempts(member, market, context, recoveryAttempts, success, specification) ;        }
            else if (className.equals("Submit.System.SetDSRecoveryAttempts")) {
                // Data-service recovery attempts are set per market and context only, so no member
                // is read.
                String market = ti.getProperty(ControlPanelConstants.MARKET_NAME) ;
                String context = ti.getProperty(ControlPanelConstants.CONTEXT) ;
                String recoveryAttempts = ti.getProperty("RecoveryAttempts") ;
                ctrlFrame.updateDSRecoveryAttempts( market, context, recoveryAttempts, success, specification) ;        }

    }

    /**
     * Inquiry results arrive one row per call, and isLast marks the final row. Window and frame
     * settings are handled first and are dropped when unsuccessful. Other classes are dispatched
     * only on success, and their failures fall to the last branch.
     */
    @Override
    public void _onInquireData( ToolIdentifier inquireInfo,
        Delivery serverKey,
        boolean success,
        String specification ,
        String className,        // event class
        String inquirenData,
        boolean isLast,
        long inquireId, long orderNumber, ReceiveMessage request){
        if (isLoggable(Level.INFO)){
        this.logInfoTagged( "ON_INQUIRE_DATA     ",
            "[InquireID: " + inquireId + "]. " +
            "NEW INQUIRE DATA. " + "ClassName: " + className +
            "; " + "Data: " + inquirenData +
            " [LastOne :" + isLast + " ]" );
        }
        if (className.equals(GuiConstants.WINDOW_INQUIRE) ||
        	className.equals(GuiConstants.FRAME_INQUIRE)){
            if (!success ) return ;
            Properties props = null ;
            // A window type that starts with the member-window prefix and separator opens a member
            // window, using the text after the first separator. Any other window type holds the
            // control panel's own settings.
            if (className.equals(GuiConstants.WINDOW_INQUIRE)){
              props = PropertyParser.parse(inquirenData, PAIR_SEPARATOR) ;
              String wt = props.getProperty("windowType") ;
              if (wt.startsWith(MarketOperatorFrame.MEMBER + Constants.WINDOW_TYPE_SEPARATOR)){
                int sep = wt.indexOf(Constants.WINDOW_TYPE_SEPARATOR) ;
                  wt = wt.substring(sep+1) ;
                  openWindow(wt,inquirenData);
              }
              else{
                  loadFrameSettings(props,inquirenData) ;
              }
            }
//          Frame
          else if (className.equals(GuiConstants.FRAME_INQUIRE)){
            // Empty frame data is ignored. FRAME_SERIAL is parsed as a long to find the target
            // frame through the inherited toolFrameListener.
            if (inquirenData == null) return;
            if (inquirenData.length() == 0) return ;
            props = PropertyParser.parse(inquirenData, PAIR_SEPARATOR) ;
            String num = props.getProperty(GuiConstants.FRAME_SERIAL);
            ToolFrame frm = toolFrameListener.getFrame(Long.parseLong(num));
              applyFrameData(props,frm,isLast);
          }
        }
        else
        if (success){
            if (className.equals("Notify.System.ServerActivityMonitor")){
                this.handleServerActivityNotify(inquirenData) ;
            }
            else if (className.equals(ControlPanelConstants.NOTIFY_SYSTEM_MEMBERS)){
                // Each row adds one member. The rest of the data is requested only after the last
                // row, so every member is known by the time server activity rows are expanded per
                // member.
                this.handleMemberNotify(inquirenData) ;
                if (isLast) {
                    this.refreshMemberData();
                }
            }
            else if (className.equals("Notify.System.MarketWithMembers")){
                this.handleMarketWithMembersNotify(inquirenData);
                // At levels other than user, requestGMOperatorInquiry sends nothing and returns
                // false, so the collected subscriptions go out at once. At user level they wait
                // for the last market-operator row below.
                if (isLast) {
//                  If the tool has been instantiated by a Market Operator,
                    //              it needs to check if it also is an active General Market Operator
                    if (!requestGMOperatorInquiry()){
                        flushPendingMarketSubscriptions();
                    }
                }
            }
            else if (className.equals(ControlPanelConstants.INQUIRE_MARKET_OPERATOR)){
                // Each row records and shows one market's operator. The last row releases the
                // subscriptions held back by the GM operator inquiry.
                this.handleMarketOperator(inquirenData,isLast);
                if (isLast) {
                    flushPendingMarketSubscriptions();
                }
            }
            else if (className.equals(ControlPanelConstants.NOTIFY_MEMBER_STATUS)){
                // One row per call, with no action on isLast; the frame is updated row by row.
                handleRequestedMemberStatus(inquirenData,isLast);
            }
//          NotifyContextStatus
          else if (className.equals(ControlPanelConstants.NOTIFY_CONTEXT_STATUS)){
            handleContextStatus(inquirenData,isLast);
          }
        }
        else{
            // Same fallback as in _onInquireNotify, so a failed member inquiry still leads to the
            // follow-up inquiries.
            if (    className.equals(ControlPanelConstants.NOTIFY_SYSTEM_MEMBERS) ||
            		className.equals(ControlPanelConstants.INQUIRE_SYSTEM_MEMBERS)
            ){
                this.mapOfMemberNames.put(getMemberName(), getMemberName()) ;
                this.mapOfMemberCodes.put(getMemberName(), getMemberName()) ;
                refreshMemberData() ;
            }
            // An empty result ("No Data") is logged only as a warning and other failures as
            // SEVERE. Both are still sent to the log panel when it is enabled.
            if (specification.equals("No Data")){
              logWarningTagged( "ON_INQUIRE_DATA     ",
                  "INQUIRE KO. " +
                  "ClassName: [" + className +
                  "]; " +
                  "Result: [" + success +
                  "];" +
                  "specification: [" +
                  specification + ']');

            }
            else{
                logSevereTagged( "ON_INQUIRE_DATA     ",
                        "INQUIRE KO. "+
    "ClassName: ["    + className  + "]; "+
    "Result: [" + success                 +
                        "];" + "specification: [" + specification + ']');
            }
            if (LogFrameUtils.isLoggingEnabled()) {
                  LogFrameUtils.log(getToolUnit().getToolId(),
                                LogPanel.ERROR,
                                new StringBuffer().append("On Inquire Data ").
                                append(className).
                                append(" FAILED ").
                                append(specification).toString(),
                                false);
              }
        }
    }


    /**
     * Keys missing from the row come back as null from Properties.getProperty and are passed on to
     * the frame unchanged.
     */
    private void handleContextStatus(String data,boolean isLastMessage) {
            Properties p = PropertyParser.parse(data, PAIR_SEPARATOR);
            String market = p.getProperty("MarketName");
            String context = p.getProperty(ControlPanelConstants.CONTEXT);
            String status = p.getProperty("ContextStatus");
            String recoveryAttempts = p.getProperty("RecoveryAttempts");
            ctrlFrame.setContextStatus(market, context, status, recoveryAttempts) ;
            }

    /**
     * The requested member arrives as a code and is turned into a name, since the frame works with
     * names. An unknown code yields null.
     */
    private void handleRequestedMemberStatus(String data,boolean isLastMessage) {
            Properties p = PropertyParser.parse(data, PAIR_SEPARATOR);
            String member = p.getProperty("RequestedMember");
            String market = p.getProperty("MarketName");
            String context = p.getProperty(ControlPanelConstants.CONTEXT);
            String serviceID = p.getProperty(GuiConstants.SERVICE_ID);
            String memberStatus = p.getProperty("ContextStatus");
            String recoveryAttempts = p.getProperty("RecoveryAttempts");
            String availableContexts = p.getProperty("AdminContext");
            ctrlFrame.setRequestedMemberStatus(getMemberNameByCode(member), market, context, serviceID, memberStatus, recoveryAttempts, availableContexts);
        }

    /**
     * Sends, for each collected member code and market, a member-status and an operator-status
     * subscription. For example, member A with markets X and Y gives four subscribe messages at
     * ALL level but only two at user level, because subscribeMarketMemberStatus returns early
     * there. The map is then emptied and the field set to null.
     */
    private void flushPendingMarketSubscriptions() {
        for (String memberCode : (Set<String>)tmpMapOfMarketsByMemberCode.keySet()) {
            for (String market: (ArrayList<String>)tmpMapOfMarketsByMemberCode.get(memberCode)){
                subscribeMarketMemberStatus(memberCode,market);
                subscribeMarketOperatorStatus(memberCode,market);
            }
        }
        tmpMapOfMarketsByMemberCode.clear();
        tmpMapOfMarketsByMemberCode = null ;
    }

    private void openWindow(String wt, String inquireData){
        this.ctrlFrame.openWindow(wt,inquireData);
    }


    /**
     * Runs once the member list is known. It always asks for server activity, asks for markets
     * with members when the save-frame service exists, and adds market and member context
     * inquiries at ALL or MEMBER level. User level gets no context inquiries.
     */
    private void refreshMemberData() {
        inquireServerActivityMonitor();

        if (Constants.isSaveFrameAvailable()) inquireMarketWithMembers();
        int functionalityLevel = getFunctionalityLevel();
        if (Constants.isSaveFrameAvailable() && (functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL || functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER  )){
            String member = (functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL ) ? "*" : getRequestedMember() ;
            this.inquireMarketContext("*","*") ;
            this.inquireMemberContext(member,"*","*") ;
        }
    }

    /**
     * Stores one member row in both directions. A repeated code replaces its name, and a repeated
     * name keeps only the last code.
     */
    private void handleMemberNotify(String inquireData ){
        Properties props = PropertyParser.parse(inquireData, PAIR_SEPARATOR) ;
        final String memberCode = props.getProperty(ControlPanelConstants.MEMBER_CODE);
        final String memberName = props.getProperty(ControlPanelConstants.MEMBER_NAME);
        //	At user or member level only the local member is kept.
        if ((getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER || getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER )
                && !memberCode.equals(getMemberName()) ) return ;
        this.mapOfMemberNames.put(memberCode, memberName) ;
        this.mapOfMemberCodes.put(memberName, memberCode) ;
    }

    /**
     * Every row passes one named piece of frame data. setFrameDataSetting is called only with the
     * last row, after all data has been set.
     */
    private void applyFrameData(Properties props, ToolFrame frm,boolean isLast){
            String data = props.getProperty(GuiConstants.FRAME_DATA);
            String frameName = props.getProperty(GuiConstants.FRAME_NAME);
            frm.setFrameData(frameName,data);
            if (isLast) frm.setFrameDataSetting();
    }

    /**
     * Applies the received settings to the control frame, initialising it once first. It then
     * requests the user settings, with a query naming the user and the frame's serial number, and
     * logs that request.
     */
    private void loadFrameSettings(Properties props, String inquireData ) {
        initCtrlFrameOnce();
        this.ctrlFrame.applySettings(inquireData) ;
        StringBuffer sb = new StringBuffer().append(GuiConstants.USER_KEY).append(KEY_VALUE_SEPARATOR).
            append(getUserName()).append(PAIR_SEPARATOR).
            append(GuiConstants.FRAME_SERIAL_KEY).append(KEY_VALUE_SEPARATOR).append(this.ctrlFrame.getToolFrameSerialNumber()).
            append(PAIR_SEPARATOR);
            String query = sb.toString() ;
            loadUserSettings(GuiConstants.USER_SETTINGS_INQUIRE, query);
            if (isLoggable(Level.INFO)) {
            this.logInfoTagged(
                "INQUIRE_Q           ",
                "Inquire Called" + ". " +
                "ClassName: "
                    + GuiConstants.USER_SETTINGS_INQUIRE +
                ";" +
                "Data" +
                ": " + query);
            }
    }


    /**
     * A later row for the same market replaces the earlier operator in both the map and the frame.
     */
    private void handleMarketOperator(String data,boolean islastMessage){
            Properties p = PropertyParser.parse(data, PAIR_SEPARATOR);
        String marketName = p.getProperty(ControlPanelConstants.MARKET_NAME) ;
        String operator = p.getProperty(ControlPanelConstants.MARKET_OPERATOR) ;
        if (mapOfMarketOperator == null) mapOfMarketOperator = new HashMap() ;
        mapOfMarketOperator.put(marketName,operator) ;
        this.ctrlFrame.setMarketOperator(marketName, operator) ;
    }

    /**
     * Returns null both before any operator row has arrived and for markets without a recorded
     * operator.
     */
    @Override
    public String getMarketOperator(String marketName){
        if (this.mapOfMarketOperator == null) return null ;
        Object o = this.mapOfMarketOperator.get(marketName) ;
        if (o == null) return null;
        return (String) o ;
    }


    /**
     * Only at user level does it ask whether the current user is a GM operator for the member,
     * sending the member and user name, and return true. The true result makes the caller defer
     * the pending subscriptions until the last operator row. At every other level nothing is sent
     * and false is returned.
     */
    private boolean requestGMOperatorInquiry(){
        if (getFunctionalityLevel() != ToolInstance.FUNCTIONALITY_LEVEL_USER ){
            return false;
        }
        else{
            StringBuffer sb = new StringBuffer() ;
            sb.append("RequestedMember" + KEY_VALUE_SEPARATOR + getMemberName() + PAIR_SEPARATOR) ;
            sb.append("RequestedGMOperator" + KEY_VALUE_SEPARATOR + getUserName() + PAIR_SEPARATOR) ;
            String queryString = sb.toString() ;
            InquireMessage ip = new InquireMessage(getToolUnit(),
                new String[] {
                ControlPanelConstants.INQUIRE_GM_OPERATOR ,queryString
            }  ) ;
            this.sendMessageToServer(ip) ;
            if (this.isLoggable(Level.INFO)){
            logInfoTagged(  "INQUIRE_Q           ",
                "[InquireID: " + ip.getMessageID() + "]. " +
                "INQUIRE CALLED. " + "ClassName: " +
                ControlPanelConstants.INQUIRE_GM_OPERATOR + "; " +
                "Data: " + queryString);
            }
            return true ;
        }
    }

    /**
     * At member or user level, rows for other members are dropped entirely. Otherwise the row is
     * shown and its market is added once to the member's pending list. For example, rows (A,X),
     * (A,X), (A,Y) leave A with [X, Y].
     */
    private void handleMarketWithMembersNotify(String inquireData){
            Properties p = PropertyParser.parse(inquireData, PAIR_SEPARATOR);
        int functionalityLevel = getFunctionalityLevel();
        if ( (functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER || functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_USER )
            && !((String) p.get(ControlPanelConstants.MEMBER_CODE)).equals(getRequestedMember()) ) {
            return;
        }
        else{
            ctrlFrame.setMarketWithMembers(p);
//          Save the member markets
            String marketName = p.getProperty(ControlPanelConstants.MARKET_NAME);
            String memberCode = p.getProperty(ControlPanelConstants.MEMBER_CODE);
            ArrayList markets = (ArrayList) tmpMapOfMarketsByMemberCode.get(memberCode);
            if (markets == null){
                markets = new ArrayList() ;
                tmpMapOfMarketsByMemberCode.put(memberCode,markets);
            }
            if (!markets.contains(marketName)) markets.add(marketName);
        }
    }

    /**
     * Addressed to service "60" with the market as market id and no server name. The OBJ_ID is
     * className<sep>member<sep>market, which _onSubscribeNotify and _onUnitStatusData match by
     * class-name prefix. MEMBER_NAME, taken from mapOfMemberNames and null for an unknown code,
     * and MARKET_NAME are kept on the identifier for their error handling.
     */
    public void subscribeMarketOperatorStatus(String member, String market){
        ToolIdentifier ti = getToolUnit().copy() ;

        Delivery serverKey = new Delivery();
        serverKey.setServiceID("60");
        serverKey.setMarketID(market);
        String className = "Subscribe.MM.MarketOperatorStatus";
        String id = className + ControlPanelConstants.ID_SEPARATOR + member + ControlPanelConstants.ID_SEPARATOR + market  ;
        ti.setProperty("OBJ_ID", id) ;
        ti.setProperty(ControlPanelConstants.MEMBER_NAME,(String) mapOfMemberNames.get(member) ) ;
        ti.setProperty(ControlPanelConstants.MARKET_NAME,market) ;
        serverKey.setServerName(null) ;

        StringBuilder sb = new StringBuilder() ;
        sb.append(    "GKMarket").append( KEY_VALUE_SEPARATOR).append(market ).append(    PAIR_SEPARATOR) ;
        sb.append(    "RequestedMember").append( KEY_VALUE_SEPARATOR).append(member ).append(    PAIR_SEPARATOR) ;

        String fields = sb.toString() ;
        SubscribeMessage spi = new SubscribeMessage(ti,
            new String[] {
            className ,
            fields ,
            Integer.toString(Constants.SUBSCRIBE_INTERVAL)
        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);

        if (this.isLoggable(Level.INFO)){
            this.logInfoTagged(
                "SUBSCRIBE_Q         ",
                "[SubscriptionID: " +
                 spi.getSubscriptionId() + "]. " +
                 "SUBSCRIBE CALLED. " +
                 "ClassName: " + className + "; " +
                 "Fields: " + fields +
                 "; Server: " +
                 serverKey.getServerName() + "; " +
                 "Market:" +
                 serverKey.getMarketID() + "; " +
                 "ObjectID:" +
                 ( ti.getProperty("OBJ_ID")) +
                 "; ServiceID:" + serverKey.getServiceID() );


        }

    }


    /**
     * Same message layout as subscribeMarketOperatorStatus, except that at user level nothing is
     * sent, so user-level tools only watch operator status.
     */
    private void subscribeMarketMemberStatus(String member, String market) {
        if (this.getToolFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) return ;
        ToolIdentifier ti = getToolUnit().copy() ;

        Delivery serverKey = new Delivery();
        serverKey.setServiceID("60");
        serverKey.setMarketID(market);
        String className = "Subscribe.MM.MarketMemberStatus";
        String id = className + ControlPanelConstants.ID_SEPARATOR + member + ControlPanelConstants.ID_SEPARATOR + market  ;
        ti.setProperty("OBJ_ID", id) ;
        ti.setProperty(ControlPanelConstants.MEMBER_NAME,(String) mapOfMemberNames.get(member) ) ;
        ti.setProperty(ControlPanelConstants.MARKET_NAME,market) ;
        serverKey.setServerName(null) ;

        StringBuilder sb = new StringBuilder() ;
        sb.append(    "GKMarket").append( KEY_VALUE_SEPARATOR).append(market ).append(    PAIR_SEPARATOR) ;
        sb.append(    "RequestedMember").append( KEY_VALUE_SEPARATOR).append(member ).append(    PAIR_SEPARATOR) ;

        String fields = sb.toString() ;

        SubscribeMessage spi = new SubscribeMessage(ti,
            new String[] {
            className ,
            fields ,
            Integer.toString(Constants.SUBSCRIBE_INTERVAL)
        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);

        if (this.isLoggable(Level.INFO)){
            this.logInfoTagged(
                "SUBSCRIBE_Q         ",
                "[SubscriptionID: " +
                 spi.getSubscriptionId() + "]. " +
                 "SUBSCRIBE CALLED. " +
                 "ClassName: " + className + "; " +
                 "Fields: " + fields +
                 "; Server: " +
                 serverKey.getServerName() + "; " +
                 "Market:" +
                 serverKey.getMarketID() + "; " +
                 "ObjectID:" +
                 ( ti.getProperty("OBJ_ID")) +
                 "; ServiceID:" + serverKey.getServiceID() );


        }
    }

    ////////////// Services/Market Connections ///////////////////////
    private void handleServerActivityNotify(String inquireData){
        // Reads the row's server and service id, then registers the same row once for each known
        // member code. Each member therefore gets its own connection objects and subscription id.
        // With no members known, nothing is registered.
        final Map mapPropertyParser = PropertyParser.parse(inquireData, PAIR_SEPARATOR);

        final String serverName = (String)mapPropertyParser.get( "Server");
        final String serviceId = (String) mapPropertyParser.get( "ServiceID");
        final Map allMembers = mapOfMemberNames;
        for (Object key : allMembers.keySet()) {
               final String member = (String) key;
               final String memberName = (String)allMembers.get(key);
               registerServiceMarkets(member, memberName, inquireData, serviceId, serverName);
           }

    }

    /**
     * Every call builds and shows new connection objects with fresh ids from nodeID. The list is
     * stored and the subscription sent only for the first row per server, service and member. For
     * a repeated row the new connections reach the frame, but status updates keep using the first
     * stored list.
     */
    private void registerServiceMarkets(final String member,
                                        final String memberName, String inquireData,
                                        final String serviceId,
                                        final String serverName) {
        ServiceMarketConnection smc = null;
        ServiceMarketConnection[] smcs = ServiceMarketConnectionFactory.createConnections(inquireData);
        ArrayList list = new ArrayList() ;
        for (int i = 0; i < smcs.length; i++) {
            String id = String.valueOf(nodeID );
            nodeID ++ ;
            smc = smcs[i];
            smc.setConnectionId(id ) ;
            smc.setMemberName(memberName);
            this.ctrlFrame.addServiceMarketConnection(smc) ;
            list.add(smc) ;
        }
        String serviceMarketID = buildServiceMarketId(serverName, serviceId, member );
        if (!subscriptions.containsKey(serviceMarketID)){
            subscriptions.put(serviceMarketID, list );
            subscribeServiceMarketStatus(serverName,serviceId,serviceMarketID,member);
            }
    }

    /**
     * For example, server S1, service 20 and member M give
     * Subscribe.System.ServiceMarketStatus<sep>S1<sep>20<sep>M. The same string is the
     * subscriptions key and the OBJ_ID, which the prefix checks in the notify handlers rely on.
     */
    private String buildServiceMarketId(final String serverName, final String serviceId, final String member) {
        return "Subscribe.System.ServiceMarketStatus" +  ControlPanelConstants.ID_SEPARATOR +  serverName + ControlPanelConstants.ID_SEPARATOR + serviceId +  ControlPanelConstants.ID_SEPARATOR + member;
    }

    /////////////////////////////////// onSubscribeData /////////////////////////////
    @Override
    public void _onSubscribeData(ToolIdentifier subscribeInfo,  Delivery serverKey, boolean success,
        String specification,
        String className,        // event class
        String subscribeData,
        long orderNumber, long subscribeId, ReceiveMessage request
    )
   {
        // Successful data is routed by class name, either to the frame or, for service-market
        // status, to notifyServiceMarketStatus. A failed update is logged and then dropped without
        // touching the frame.
        if (this.isLoggable(Level.INFO)){
        this.logInfoTagged(
            "ON_SUBSCRIBE_DATA   ",
            "[SubscriptionID: " + subscribeId + "]. " + "NEW SUBSCRIBE DATA. " + "ClassName: " + className +
            "; " + "Result: " + success + "; " +
            "Specification: " + specification +
            "; " + "Server: "+ serverKey.getServerName() +
            "; " + "ObjectID: " + subscribeInfo.getProperty("OBJ_ID") +
            "; " + "Data: " + subscribeData );
        }

        if (!success){
            this.logSevereTagged( "ON_SUBSCRIBE_DATA   ",
            "[SubscriptionID: " + subscribeId + "]. "+
            "FAILED: " +
            "ClassName " + className + "; " +
            "Specification" + specification  );
            if (LogFrameUtils.isLoggingEnabled()) {
                LogFrameUtils.log(getToolUnit().getToolId(),
                              LogPanel.ERROR,
                              new StringBuffer().append("On Subscribe Data ").
                              append(className).
                              append(" FAILED ").
                              append(specification).toString(),
                              false);
            }
            return ;
        }


        // The notification is parsed into status, active flag, market and recovery status. The
        // market limits which stored connections are updated.
        if (className.equals("Notify.System.ServiceMarketStatus")){
 ServiceMarketNotification sb = ServiceMarketConnectionFactory.parseNotification(subscribeData);

                byte status = sb.getStatus();
                boolean bUp = sb.isActive();
                String market = sb.getMarket() ;
                byte serviceStatus = sb.getRecoveryStatus();
            notifyServiceMarketStatus(subscribeInfo,serverKey,status, bUp,market,serviceStatus);
        }
        else if (className.equals("Notify.System.LoginStatus")){
            handleLoginStatusNotify(subscribeData);
        }
        else if (className.equals("Notify.System.Load")){
            handleLoadNotify(subscribeData);
        }
        else if (className.equals("Notify.MM.MarketMemberStatus")){
            handleMarketMemberStatusNotify(subscribeData);
        }
        else if (className.equals("Notify.MM.MarketOperatorStatus")){
            handleMarketOperatorStatusNotify(subscribeData);
        }
    }

    /**
     * Transport events that arrive before the frame exists are ignored.
     */
    @Override
    public void _onTrspEvent(TrspEvent te) {
        if (this.ctrlFrame != null )
            this.ctrlFrame.handleTransportEvent(te) ;

    }

    private void handleMarketMemberStatusNotify(String data){
        this.ctrlFrame.updateMarketMemberStatus(data);
    }

    private void handleMarketOperatorStatusNotify(String data){
        this.ctrlFrame.updateMarketOperatorStatus(data);
    }

    private void handleLoadNotify(String subscribeData) {
        this.ctrlFrame.updateLoad(subscribeData) ;
    }

    private void handleLoginStatusNotify(String subscribeData) {
        this.ctrlFrame.updateLoginStatus(subscribeData) ;
    }

    /**
     * Looks up the connection list stored under the subscription's OBJ_ID and updates the frame
     * for each connection on the given market. A null market selects every connection in the list,
     * which the connection-state handlers use to mark a whole service at once. An unknown id only
     * produces a warning.
     */
    private void notifyServiceMarketStatus(ToolIdentifier ti,
                                           Delivery serverKey,
                                           byte status,
                                           boolean bUp,
                                           String market,
                                           byte serviceStatus) {
        String id = ti.getProperty("OBJ_ID");
        ArrayList list = (ArrayList) subscriptions.get( id);
        if (list == null) {
            if (this.isLoggable(Level.WARNING)) {
                logWarning("SUBSCRIPTION NOT FOUND: ObjectID: " + id  +
                    "; Server: " + serverKey.getServerName() +
                    "; Service: " +    serverKey.getServiceID() +
                    "; Market: " +    market);
            }
            return;
        }
        String memberName;
        ServiceMarketConnection smc;
        String connectionMarket ;
        for (int i = 0; i < list.size(); i++) {
            smc = (ServiceMarketConnection) list.get(i);
            connectionMarket = smc.getMarket() ;
            if  ( market == null ||  connectionMarket.equals(market) ){
                memberName = smc.getMemberName();
                String memberCode = smc.getMemberCode();
                this.ctrlFrame.updateServiceMarketStatus(memberCode,memberName,status, bUp,serviceStatus) ;
            }
        }
    }

    //////////////////////////////////////////// onSubscribeNotify ////////////////////////////
    @Override
    public void _onSubscribeNotify(ToolIdentifier suscribeInfo,
        Delivery serverKey,
        boolean success,
        String specification,
        String className,        // event class
        long subscribeId, long orderNumber, ReceiveMessage request) {
        // On a failed subscription, the kind is recognised from the OBJ_ID: service-market ids by
        // prefix, member and operator status ids by containment. Each kind updates the frame
        // differently. A successful subscription is only logged.
        String id = suscribeInfo.getProperty("OBJ_ID");
        String memberName ;
        if (!success) {
            this.logSevereTagged( "ON_SUBSCRIBE        ",
                "[SubscriptionID: " + subscribeId + "]. "+"SUBSCRIBE KO. " +
                "ObjectID: " + suscribeInfo.getProperty("OBJ_ID") +
                "; "+"ClassName: " + className +
                "; "+"Server: " + serverKey.getServerName() +
                "; "+"Data: " + suscribeInfo.getProperty("DTA") +
                "; "+"Specification: "+ specification);

          if (LogFrameUtils.isLoggingEnabled()) {
            LogFrameUtils.log(getToolUnit().getToolId(),
                          LogPanel.ERROR,
                          new StringBuffer().append("On Subscribe Notify ").
                          append(className).
                          append(" FAILED ").
                          append(specification).toString(),
                          false);
          }
            // Uses the same fixed status arguments that _onUnitStatusData sends for
            // CONNECTION_CRASH, applied to all connections of the subscription.
            String clName = "Subscribe.System.ServiceMarketStatus" + ControlPanelConstants.ID_SEPARATOR ;
            if (id.startsWith(clName)) {
                this.notifyServiceMarketStatus(suscribeInfo,serverKey, (byte) 6, true, null, (byte) 2);
            }
            else {
                clName = "Subscribe.MM.MarketMemberStatus" + ControlPanelConstants.ID_SEPARATOR ;
                if (id.indexOf(clName) != - 1) {
                    // MEMBER_NAME and MARKET_NAME were set when the member-status subscription was
                    // built.
                    memberName = suscribeInfo.getProperty(ControlPanelConstants.MEMBER_NAME) ;
                    String market = suscribeInfo.getProperty(ControlPanelConstants.MARKET_NAME) ;
                    this.refreshMarketMember(memberName, market) ;
                }
                else {
                    clName = "Subscribe.MM.MarketOperatorStatus" + ControlPanelConstants.ID_SEPARATOR ;
                    if (id.indexOf(clName) != - 1) {
                        memberName = suscribeInfo.getProperty(ControlPanelConstants.MEMBER_NAME) ;
                        String market = suscribeInfo.getProperty(ControlPanelConstants.MARKET_NAME) ;
                        this.setMarketOperatorError(memberName, market) ;
                    }
                }
            }

        }
        else if (this.isLoggable(Level.INFO)) {
            logInfoTagged(
                "ON_SUBSCRIBE        ",
                "[SubscriptionID: " + subscribeId + "]. "+"SUBSCRIBE OK. " +
                "ObjectID: " + suscribeInfo.getProperty("OBJ_ID") +
                "; "+"ClassName: " + className +
                "; "+"Server: " + serverKey.getServerName() +
                "; "+"Data: " + suscribeInfo.getProperty("DTA") +
                "; "+"Specification: "+ specification);
        }
    }

    /**
     * Passes a null third argument to the frame's clearMarketOperatorError.
     */
    private void setMarketOperatorError(String memberName, String market) {
        this.ctrlFrame.clearMarketOperatorError(memberName, market, null) ;
    }

    private void refreshMarketMember(String memberName, String market) {
        this.ctrlFrame.refreshMarketMember(memberName, market) ;

    }
        

    ///////////////////////////// OnUnitStatusData /////////////////
    @Override
    public void  _onUnitStatusData(ToolIdentifier ti, Delivery serverKey, String status,
        long byteCount, ReceiveMessage request)
{
        // Reacts to connection state changes of a subscription, identified by its OBJ_ID prefix.
        // Service-market subscriptions get one fixed status on CONNECTION_UP and another on
        // CONNECTION_CRASH or GK_SERVER_DOWN. Login, member and operator subscriptions react only
        // to the two failure states, and any other state or id is just logged.
        this.logInfoTagged( AppLogger.ON_TOOLID_STATUS_TAG, "NEW TOOLIDENTIFIER STATUS. " + ti.toString() + " Status: " + status);

        String id = ti.getProperty("OBJ_ID");

        if (id.startsWith("Subscribe.System.ServiceMarketStatus" + ControlPanelConstants.ID_SEPARATOR)) {
            if (status.equals("CONNECTION_UP")) {
                this.notifyServiceMarketStatus(ti, serverKey, (byte) 5, true, null, (byte) 2);
            }
            else if (status.equals("CONNECTION_CRASH") || status.equals("GK_SERVER_DOWN")) {
                this.notifyServiceMarketStatus(ti, serverKey, (byte) 6, true, null, (byte) 2);
            }
        }
        else if (id.startsWith("Subscribe.System.LoginStatus")) {
            if (status.equals("CONNECTION_CRASH") || status.equals("GK_SERVER_DOWN")) {
                this.onLoginStatusCrash();
            }
        }
        else if (id.startsWith("Subscribe.MM.MarketMemberStatus")) {
            if (status.equals("CONNECTION_CRASH") || status.equals("GK_SERVER_DOWN")) {
                this.setMarketMemberCrashError(ti.getProperty(ControlPanelConstants.MEMBER_NAME), ti.getProperty(ControlPanelConstants.MARKET_NAME));
            }
        }
        else if (id.startsWith("Subscribe.MM.MarketOperatorStatus")) {
            if (status.equals("CONNECTION_CRASH") || status.equals("GK_SERVER_DOWN")) {
                this.setMarketOperatorCrashError(ti.getProperty(ControlPanelConstants.MEMBER_NAME), ti.getProperty(ControlPanelConstants.MARKET_NAME));
            }
        }

    }

    /**
     * Marks the operator status of this member and market as crashed, using the text "Error".
     */
    private void setMarketOperatorCrashError(String memberName, String market) {
        this.ctrlFrame.setMarketOperatorCrash(memberName, market,"Error") ;
        
    }

    /**
     * Marks the member status of this member and market as crashed, using the text "Error".
     */
    private void setMarketMemberCrashError(String memberName, String market) {
        this.ctrlFrame.setMarketMemberCrash(memberName, market,"Error") ;
        
    }

    private void onLoginStatusCrash(){
        this.ctrlFrame.onLoginStatusCrash() ;
    }
    /**
     * Unlike the market subscriptions, this one is addressed by server name and service id, with
     * no market id. The fields use literal keys; for example, user u1, service 20 and member M
     * give User=u1;ServiceID=20;RequestedMember=M followed by PAIR_SEPARATOR. The OBJ_ID is the id
     * from buildServiceMarketId, so later notifications find their connection list.
     */
    private void subscribeServiceMarketStatus(  String serverName,
    String serviceID ,
    String id  ,
    String member){
        ToolIdentifier ti = getToolUnit().copy() ;
        Delivery serverKey = new Delivery();
        serverKey.setServerName(serverName);
        serverKey.setServiceID(serviceID);
        String className = "Subscribe.System.ServiceMarketStatus";
        ti.setProperty("OBJ_ID", id) ;
        ti.setProperty("Member", member) ;
        StringBuilder sb = new StringBuilder() ;
        sb.append("User=").
            append(getUserName());

        sb.append(";ServiceID=").append(serviceID);
        sb.append(";RequestedMember=").append(member).append(
            PAIR_SEPARATOR) ;

        String fields = sb.toString() ;
        SubscribeMessage spi = new SubscribeMessage(ti,
            new String[] {
            className ,
            fields ,
            Integer.toString(Constants.SUBSCRIBE_INTERVAL)
        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);
        if (this.isLoggable(Level.INFO)){
            this.logInfoTagged(
                "SUBSCRIBE_Q         ",
                "[SubscriptionID: " +
                spi.getSubscriptionId() + "]. " +
                "SUBSCRIBE CALLED. " +
                "ClassName: " + className + "; " +
                "Fields: " + fields +
                "; Server: " +
                serverKey.getServerName() + "; " +
                "Market:" +
                serverKey.getMarketID() + "; " +
                "ObjectID:" +
                ( ti.getProperty("OBJ_ID")) +
                "; ServiceID:" + serverKey.getServiceID() );
        }

    }


    /**
     * Returns null for a code that no member row has supplied.
     */
    @Override
    public String getMemberNameByCode(String memberCode){
        return (String) this.mapOfMemberNames.get(memberCode) ;
    }

    /**
     * Returns null for an unknown name. Submits built from that result then carry "null" in their
     * data text.
     */
    @Override
    public String getMemberCodeByName(String memberName){
        return (String) this.mapOfMemberCodes.get(memberName) ;
    }

    /**
     * Sends a member status change when opCode is null, otherwise an operator status change, after
     * turning the member name into a code. The submit is sent while the thread holds dmtn's
     * monitor. Another thread must take that monitor to notify, and wait releases it, so a notify
     * cannot slip in before the wait starts.
     */
    @Override
    public void submitAndWait(String member, String market, String memberStatus, String opCode, DefaultMutableTreeNode dmtn,String msg){
        synchronized(dmtn ){
            String memberCode = this.getMemberCodeByName(member) ;

            if (opCode == null){
                this.submitMemberStatusModify(memberCode,market,memberStatus) ;
            }
            else {
                this.submitOperatorStatusModify(memberCode, market,opCode, memberStatus,msg) ;
            }

            // The deadline is set after sending. If the thread is woken after 12 s, nothing is
            // reported here. If it is never woken, wait returns at about 30 s, the current time is
            // no longer before the deadline, and the frame is told the change failed with "Timeout
            // expired".
            int sec = 30 ;
            Calendar cal = Calendar.getInstance() ;
            cal.add(Calendar.SECOND,sec);
            try {
                dmtn.wait(sec*1000) ;
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            // No answer before the deadline: report a timeout
            if (!Calendar.getInstance().before(cal) ){
                this.ctrlFrame.updateMemberStatus(member, market, opCode, memberStatus, false, opCode == null, "Timeout expired",msg);
            }
        }
    }

    /**
     * Each call starts its own thread running DelayedNotifyTask, so several delayed notifications
     * can run at the same time.
     */
    @Override
    public void scheduleDelayedNotify(String className, int delayInSeconds){
        DelayedNotifyTask task = new DelayedNotifyTask(this,delayInSeconds,className);
        new Thread(task).start();
    }

    /**
     * Sent to the given service id and market. The data carries the member code looked up from the
     * name, while the MEMBER_CODE property keeps the name as given for _onSubmitNotify. For
     * example, service 20, member M, market X, context C and counter 7 give OBJ_ID 20.M.X.C.7.
     */
    @Override
    public void submitDisableContext(String member, String market, String context, String serviceID) {
        counter ++ ;
        StringBuffer sb = new StringBuffer().
                           append("GKMarket").append(KEY_VALUE_SEPARATOR).append(market).append( PAIR_SEPARATOR) .
                append(GuiConstants.MEMBER_CODE).append(KEY_VALUE_SEPARATOR).append(getMemberCodeByName(member) ).append( PAIR_SEPARATOR) .
                append(ControlPanelConstants.CONTEXT).append(KEY_VALUE_SEPARATOR).append(context).append( PAIR_SEPARATOR) .
                       append(GuiConstants.SERVICE_ID).append(KEY_VALUE_SEPARATOR).append(serviceID).
                           append( PAIR_SEPARATOR) ;

        String dataSL = sb.toString() ;
        ToolIdentifier ti = getToolUnit().copy() ;
        Delivery serverKey = new Delivery();
        serverKey.setServiceID(serviceID);
        serverKey.setMarketID(market);
        String className = "Submit.System.DisableContext";
        String id = serviceID + '.' + member + '.' + market+ '.' + context + '.' + counter;
        ti.setProperty("OBJ_ID",id) ;
        ti.setProperty( ControlPanelConstants.MEMBER_CODE,member) ;
        ti.setProperty(ControlPanelConstants.MARKET_NAME,market) ;
        ti.setProperty(ControlPanelConstants.CONTEXT,context) ;

        serverKey.setServerName(null) ;

        SubmitMessage spi = new SubmitMessage(ti,
            new String[] {
            className ,
            dataSL

        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);
        if (this.isLoggable(Level.INFO))
            this.logInfoTagged("SUBMIT_Q            ",spi.toString()) ;
    }

    /**
     * Always sent to service "10" on market "DB". The data's RecoveryAttempts value is the key
     * argument, while the property keeps recoveryAttempts, which the reply passes to
     * updateDSRecoveryAttempts. For example, market X, context C and counter 8 give OBJ_ID
     * 10.X.C.8.
     */
    @Override
    public void submitSetDSRecoveryAttempts(String market, String context, String key, String recoveryAttempts) {
        counter ++ ;
        StringBuffer sb = new StringBuffer().
                           append(ControlPanelConstants.MARKET_NAME).append(KEY_VALUE_SEPARATOR).append(market).append( PAIR_SEPARATOR) .
                       append(ControlPanelConstants.CONTEXT).append(KEY_VALUE_SEPARATOR).append(context).
                           append( PAIR_SEPARATOR) .
                       append("RecoveryAttempts").append(KEY_VALUE_SEPARATOR).append(key).
                           append( PAIR_SEPARATOR) ;

        String dataSL = sb.toString() ;
        ToolIdentifier ti = getToolUnit().copy() ;
        Delivery serverKey = new Delivery();
        serverKey.setServiceID("10");
        serverKey.setMarketID("DB");
        String className = "Submit.System.SetDSRecoveryAttempts";
        String id = "10." + market+ '.' + context + '.' + counter;
        ti.setProperty("OBJ_ID",id) ;
        ti.setProperty(ControlPanelConstants.MARKET_NAME,market) ;
        ti.setProperty(ControlPanelConstants.CONTEXT,context) ;
        ti.setProperty("RecoveryAttempts",recoveryAttempts) ;
        serverKey.setServerName(null) ;

        SubmitMessage spi = new SubmitMessage(ti,
            new String[] {
            className ,
            dataSL

        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);
        if (this.isLoggable(Level.INFO))
            this.logInfoTagged("SUBMIT_Q            ",spi.toString()) ;
    }

    /**
     * The server receives requestedRecoveryAttempts in the data, while the stored recoveryAttempts
     * property is what the reply shows in the frame. The member goes into the data as a code and
     * into the OBJ_ID and MEMBER_CODE property as the name passed in.
     */
    @Override
    public void submitSetRecoveryAttempts(String member,String market,String contextName, String serviceID,String requestedRecoveryAttempts, String recoveryAttempts){
        counter ++ ;
        StringBuffer sb = new StringBuffer().
                           append(ControlPanelConstants.MARKET_NAME).append(KEY_VALUE_SEPARATOR).append(market).append( PAIR_SEPARATOR) .
                           append("RequestedMember").append(KEY_VALUE_SEPARATOR).append(getMemberCodeByName(member)).append( PAIR_SEPARATOR) .
                           append(ControlPanelConstants.CONTEXT).append(KEY_VALUE_SEPARATOR).append(contextName).append( PAIR_SEPARATOR) .
                           append("RecoveryAttempts").append(KEY_VALUE_SEPARATOR).append(requestedRecoveryAttempts).
                           append( PAIR_SEPARATOR) ;

        String dataSL = sb.toString() ;
        ToolIdentifier ti = getToolUnit().copy() ;
        Delivery serverKey = new Delivery();
        serverKey.setServiceID("10");
        serverKey.setMarketID("DB");
        String className = "Submit.System.SetRecoveryAttempts";
        String id = "10." + member + '.' + market+ '.' + contextName + '.' + counter;
        ti.setProperty("OBJ_ID",id) ;
        ti.setProperty( ControlPanelConstants.MEMBER_CODE,member) ;
        ti.setProperty(ControlPanelConstants.MARKET_NAME,market) ;
        ti.setProperty(ControlPanelConstants.CONTEXT,contextName) ;
        ti.setProperty("RecoveryAttempts",recoveryAttempts) ;
        serverKey.setServerName(null) ;

        SubmitMessage spi = new SubmitMessage(ti,
            new String[] {
            className ,
            dataSL

        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);
        if (this.isLoggable(Level.INFO))
            this.logInfoTagged("SUBMIT_Q            ",spi.toString()) ;
    }

    /**
     * Mirror of submitDisableContext with the enable class name. The reply reaches
     * updateContextEnabled through the same properties.
     */
    @Override
    public void submitEnableContext(String member, String market, String context, String serviceID) {
        counter ++ ;
        StringBuffer sb = new StringBuffer().
                           append("GKMarket").append(KEY_VALUE_SEPARATOR).append(market
                           ).append( PAIR_SEPARATOR) .
                       append(GuiConstants.MEMBER_CODE).append(KEY_VALUE_SEPARATOR).append(getMemberCodeByName(member) ).append
                           ( PAIR_SEPARATOR) .
                       append(ControlPanelConstants.CONTEXT).append(KEY_VALUE_SEPARATOR).append(context).append( PAIR_SEPARATOR)
                           .
                       append(GuiConstants.SERVICE_ID).append(KEY_VALUE_SEPARATOR).append(serviceID).
                           append( PAIR_SEPARATOR) ;

        String dataSL = sb.toString() ;
        ToolIdentifier ti = getToolUnit().copy() ;
        Delivery serverKey = new Delivery();
        serverKey.setServiceID(serviceID);
        serverKey.setMarketID(market);
        String className = "Submit.System.EnableContext";
        String id = serviceID + '.' + member + '.' + market+ '.' + context + '.' + counter;
        ti.setProperty("OBJ_ID",id) ;
        ti.setProperty( ControlPanelConstants.MEMBER_CODE,member) ;
        ti.setProperty(ControlPanelConstants.MARKET_NAME,market) ;
        ti.setProperty(ControlPanelConstants.CONTEXT,context) ;
        serverKey.setServerName(null) ;

        SubmitMessage spi = new SubmitMessage(ti,
            new String[] {
            className ,
            dataSL

        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);
        if (this.isLoggable(Level.INFO))
            this.logInfoTagged("SUBMIT_Q            ",spi.toString()) ;
    }

    /**
     * The member argument here is already a code, because submitAndWait converts it. The OBJ_ID is
     * 60.market.opCode with no counter, so repeated submits for one operator share an id. The
     * status is stored under MEMBER_STATUS and the message under REASON, which are the keys
     * _onSubmitNotify reads for both change kinds.
     */
    private void submitOperatorStatusModify(String member, String market,String opCode, String opStatus,String msg) {
        StringBuffer sb = new StringBuffer().
                           append("RequestedMember").append(KEY_VALUE_SEPARATOR).append(member
                           ).append( PAIR_SEPARATOR) .
                       append("GKMarket").append(KEY_VALUE_SEPARATOR).append(market).append( PAIR_SEPARATOR) .
                           append(ControlPanelConstants.OPERATOR_CODE).append(KEY_VALUE_SEPARATOR).append(opCode).
                           append( PAIR_SEPARATOR) .
                           append(ControlPanelConstants.STATUS).append(KEY_VALUE_SEPARATOR).append(opStatus).
                           append( PAIR_SEPARATOR) ;
        String dataSL = sb.toString() ;
        ToolIdentifier ti = getToolUnit().copy() ;
        Delivery serverKey = new Delivery();
        serverKey.setServiceID("60");
        serverKey.setMarketID(market);
        String className = "Submit.MM.ModifyMarketOperatorStatus";
        String id = "60" + '.' + market+ '.' + opCode;
        ti.setProperty("OBJ_ID",id) ;
        ti.setProperty( ControlPanelConstants.MEMBER_CODE,member) ;
        ti.setProperty(ControlPanelConstants.MARKET_NAME,market) ;
        ti.setProperty(ControlPanelConstants.MEMBER_STATUS,opStatus) ;
        ti.setProperty(ControlPanelConstants.OPERATOR_CODE,opCode) ;
        ti.setProperty(ControlPanelConstants.REASON,msg) ;
        serverKey.setServerName(null) ;

        SubmitMessage spi = new SubmitMessage(ti,
            new String[] {
            className ,
            dataSL

        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);
        if (this.isLoggable(Level.INFO))
            this.logInfoTagged("SUBMIT_Q            ",
            "[SubmitID: " + spi.getMessageID()+ "]. " +
            "SUBMIT CALLED. " +
            "ClassName: " + className + "; " +
            "ObjectID: " + ( ti.getProperty("OBJ_ID")) +
                "; Server: "+serverKey.getServerName() +
                "; ServiceID: " + serverKey.getServiceID() +
                "; Market: " + serverKey.getMarketID()  +
                "; Data: " + dataSL
                    );

    }




    /**
     * Same layout as submitOperatorStatusModify without operator and reason. The OBJ_ID is only
     * 60.market, so every member status submit on one market carries the same id.
     */
    private void submitMemberStatusModify(String member, String market, String memberStatus) {
        StringBuffer sb = new StringBuffer().
                           append("RequestedMember").append(KEY_VALUE_SEPARATOR).append(member
                           ).append( PAIR_SEPARATOR) .
                       append("GKMarket").append(KEY_VALUE_SEPARATOR).append(market).append( PAIR_SEPARATOR) .
                           append(ControlPanelConstants.MEMBER_STATUS).append(KEY_VALUE_SEPARATOR).append(memberStatus).
                           append( PAIR_SEPARATOR) ;
        String dataSL = sb.toString() ;
        ToolIdentifier ti = getToolUnit().copy() ;
        Delivery serverKey = new Delivery();
        serverKey.setServiceID("60");
        serverKey.setMarketID(market);
        String className = "Submit.MM.ModifyMarketMemberStatus";
        String id = "60" + '.' + market ;
        ti.setProperty("OBJ_ID",id) ;
        ti.setProperty( ControlPanelConstants.MEMBER_CODE,member) ;
        ti.setProperty(ControlPanelConstants.MARKET_NAME,market) ;
        ti.setProperty(ControlPanelConstants.MEMBER_STATUS,memberStatus) ;
        serverKey.setServerName(null) ;

        SubmitMessage spi = new SubmitMessage(ti,
            new String[] {
            className ,
            dataSL

        }   );
        spi.setDelivery(serverKey) ;
        sendMessageToServer(spi);
        if (this.isLoggable(Level.INFO))
            this.logInfoTagged("SUBMIT_Q            ",
            "[SubmitID: " + spi.getMessageID()+ "]. " +
            "SUBMIT CALLED. " +
            "ClassName: " + className + "; " +
            "ObjectID: " + ( ti.getProperty("OBJ_ID")) +
                "; Server: "+serverKey.getServerName() +
                "; ServiceID: " + serverKey.getServiceID() +
                "; Market: " + serverKey.getMarketID()  +
                "; Data: " + dataSL
                    );

    }

}
