/*
 * Runs one supervision tool instance inside the GUI host. On initialize it reads the user's
 * functionality level, wires menu items to actions for the market-maker, price-deviation and
 * connection-monitoring groups, subscribes member and connection-statistics data on each accepted
 * server, and checks that every assigned market has a name before reporting startup. Server
 * replies arrive through the _on* callbacks: replies tagged UCS=Y feed GUI tasks, binary member
 * and statistics data update BitopToolConstants, and the rest are routed by their DTCMP id to the
 * DataComponent that sent the request through send. The create* methods build frames either fresh
 * from a menu command (id -1) or restored from a CREATE_WINDOW inquiry together with saved
 * settings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms.MMAlarmsToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol.MMCToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive.MMOMSToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.underlyingprice.UnderlyingPriceToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits.CBLToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory.CBLHistoryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading.CPUToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.orderslimits.OLToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq.RFQToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring.ConnectionMonitoringToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring.statistics.MemberStatisticsToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.gdfutil.GdfDecoder;
import it.brilevik.gatemarket.util.gdfutil.GdfField;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.EventBus;
import unnamed.SecurityMarketLookup;
import unnamed.ServerEntry2;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;

/**
 * Acts as the host-side tool instance, as the BitopToolContext handed to every frame it creates,
 * and as the ActionListener of every menu action. Frames therefore send requests and write logs
 * through this object.
 */
public class BitopTool extends ToolInstance 
						implements 	BitopToolContext, 
									ActionListener    
{

	/**
	 * Maps each DataComponent id to the component registered under it by send. findCallback reads
	 * it to route replies, and componentClosed and removeCallback remove entries. It is created in
	 * initialize before init sends the first subscriptions, so nothing may use it before that
	 * call.
	 */
	private Map dataComponents;

	/**
	 * 
	 * Tool Instance Frames menu and toolbar management: core section
	 * 
	 */

	private List listOfToolBar;

	/**
	 * Logger name shared by _initLogger, log and isLog, so all output of this tool goes to the
	 * same AppLogger channel.
	 */
	private static final String LOG_NAME = "Bitop";  	

	/**
	 * Action fields are created only when the matching functionality check passes; otherwise they
	 * stay null. Every create* method repeats that check before reading them. A menu item and its
	 * toolbar button share one action instance, so enabling or disabling it affects both.
	 */
	private ListenerAction mms_mmcAction;
	/**
	 * Each of these keys serves as the menu path key, the command handed to ListenerAction and
	 * matched in actionPerformed, the windowType matched in _onInquireData, and the frame type set
	 * by setType. Changing one value changes all of these lookups at once.
	 */
	private static final String MMS_MMC = "MMS_MMC";
	
	private ListenerAction mms_oms_Action;
	private static final String MMS_OMS    = "MMS_MMM_S_R";
	
	private ListenerAction mms_Alarms;
	private static final String MMS_ALARMS = "MMS_ALARMS";
	
	private ListenerAction mms_UnderlyingPrice;
	private static final String MMS_UNDERLYING_PRICE = "MMS_UNDERLYING_PRICE";
	
	private ListenerAction mms_rfq;
	private static final String MMS_RFQ    = "MMS_RFQ";
	
	/**
	 * Top-level menu group keys, also used as i18n keys for the toolbar names.
	 */
	private static final String CM		   = "CM";
	private static final String MMS		   = "MMS";
	private static final String PDC		   = "PDC";

	
	//'Price deviations control' functionalities
	private ListenerAction pddc_olAction;
	private static final String PDC_OLC = "PDC_OLC";

	private ListenerAction pddc_cblAction;
	private static final String PDC_CBLC = "PDC_CBLC";

	private ListenerAction pddc_cpuAction;
	private static final String PDC_CPU = "PDC_CPU";
	
	private static final String PDC_HISTORY = "PDC_HISTORY";
	
	
	//'Connection Monitoring' functionalities
	private static final String CM_MONITORING = "CM_MONITORING";	
	private static final String CM_STATISTICS = "CM_STATISTICS";
	
	
	private ListenerAction pddc_HistoryAction;	
	
	private ListenerAction connectionMonitoring_Action;	
	private ListenerAction memberStatistics_Action;	

	
	/**
	 * Lets the base class process the broker message first. It then hands a BrokerMessageTask to
	 * GuiConstants.runOnEdt, the same route that inquire responses take.
	 */
	@Override
	public void brokerMessage(BrokerMessage bMsg) {
		super.brokerMessage(bMsg);
		GuiConstants.runOnEdt(new BrokerMessageTask(this, bMsg));
	}

	/**
	 * Order matters here. READ_ONLY and BitopToolConstants must be set before the action setup
	 * reads them, and the actions must exist before createToolBars wraps them in buttons and
	 * before any create* method reads their NAME. dataComponents must exist before init sends the
	 * first subscriptions. On a failed market check the method returns without calling
	 * startupExecuted.
	 */
	@Override
	public void initialize() {
	
		//Check the application launching mode: could be 'read-only' or 'write'
		BitopToolConstants.READ_ONLY = (getToolCapability() == 1);
		
		// Registers this instance on the event bus under "pddc" before any frame exists.
		EventBus.subscribe("pddc", this);

		//Static Class Initialization
		BitopToolConstants.initialize(service, getToolID(), getToolUnit());			
			
		//Setup the last child frame status saving to true, meaning it will be saved!
		setSaveFrameAvaiable(true);
		
        startupMessage("Setting menu items...");

        //init the logger engine
        
        String unitName = getToolUnit().getToolId();
        // LOG_FILE and LOG_LEVEL come from the unit's resources. The level string must be a name
        // or number that Level.parse accepts, otherwise parse throws and initialization stops at
        // this line.
        _initLogger((String) ResourceLoader.getProperty(unitName,"LOG_FILE"), LOG_NAME, Level.parse((String) ResourceLoader.getProperty(unitName,"LOG_LEVEL")));
        
		dataComponents = new HashMap();
		
			
	    /**
	     * 
	     * Tool Instance Frames menu and toolbar management: specific section
	     * 
	     */

	    if (hasMmsFunctionality()) {

	    	initMmsActions();
	    }

	    
		// 'Price Deviation Control' functionality
		
		//Parse the menu items
	    
		if (hasPddcFunctionality()) {
		
			initPddcActions();
		}
		
		
		// Connection monitoring uses the MMS check rather than its own, so a level that passes
		// only hasPddcFunctionality gets neither the MMS nor the connection-monitoring items.
		if (hasMmsFunctionality()) {		
			initConnectionMonitoringActions();
		}
		
		
		//create tool bar.
		listOfToolBar = createToolBars();	
				
		// The member and statistics subscriptions go out here, before the market check. They are
		// therefore sent even when startup is later reported as failed.
		init();
					
        // Markets assigned to this tool. A null or empty list is treated as a logon error in the
        // else branch.
        List lst = service.getMarkets(getToolID());
    	if ((lst != null) && !lst.isEmpty()) {
    		
    		// Keep track market with no name
    		TreeSet unknownMkts = new TreeSet();
    		
    		Market m;
    		String marketName; 
    		for (Iterator iterM = lst.iterator(); iterM.hasNext();) {
    			
    			m = (Market) iterM.next();
    		
    			// A market counts as unknown when the lookup returns null or an empty name. Codes
    			// go into a TreeSet, so each one is listed once and in sorted order.
    			marketName = SecurityMarketLookup.getMarketName(m.marketCode);
    		
    			if ((marketName == null) || (marketName.length() == 0)) {
    				
    				unknownMkts.add(m.marketCode);
    			}
    		}
    		
    		// Builds the localized LOGIN_ERROR text followed by the codes in brackets. For unknown
    		// codes B and A the message ends with " [A, B]", because the set is sorted.
    		if (!unknownMkts.isEmpty()) {
    			    			
                StringBuilder sb = new StringBuilder();
                sb.append(getI18NString(getToolUnit(), "LOGIN_ERROR"));
                sb.append(" ["); 
                for (Iterator it = unknownMkts.iterator(); it.hasNext(); ) {
                	
                	sb.append((String) it.next());
                	
                	// The separator goes only between codes. After the last code the closing
                	// bracket is added and the loop ends, so a single code X gives " [X]".
                	if (it.hasNext()) {
                		sb.append(", ");
                	}
                	else {
                		sb.append(']');
                		break;
                	}
                }
                
                String errorMsg = sb.toString();
                
    			// Notify error message on a dialog!
				sendLogonCriticalError(errorMsg);
				
				//Notify error message on progress dialog
				startupMessage(errorMsg);
				
				// Returning here skips startupExecuted, so the error text stays as the last
				// startup message.
				return;
    		}
    		    		
    		// Notify finished to start the tool
    		startupExecuted();    		
    	}
    	else {
    	
    		// A null or empty market list is reported with the NO_MARKETS text, on both the dialog
    		// and the progress message, before returning without startupExecuted.
    		final String errMsg = getI18NString(getToolUnit(), "NO_MARKETS");
    		
			// Notify error message on dialog
			sendLogonCriticalError(errMsg); 
						
			//Notify error message on progress dialog
			startupMessage(errMsg);
				
			return;
    	}    			
	}
	
	/**
	 * True for FUNCTIONALITY_LEVEL_USER, FUNCTIONALITY_LEVEL_BITOP_BOTH and
	 * FUNCTIONALITY_LEVEL_BITOP_MM_SUPERVISION. FUNCTIONALITY_LEVEL_BITOP_PDDC alone returns
	 * false.
	 */
	private boolean hasMmsFunctionality() {
	    
	    int level = getToolFunctionalityLevel();
	    
	    return (
	    		
	    	    (level == FUNCTIONALITY_LEVEL_USER) 
	    	     || 
	    	    (level == FUNCTIONALITY_LEVEL_BITOP_BOTH)
	    	    	 ||
	    	    (level == FUNCTIONALITY_LEVEL_BITOP_MM_SUPERVISION)
	    	);
	    
	}
	
	/**
	 * Binds the two connection-monitoring menu items with the same steps as the other init*Actions
	 * methods. It is called only when hasMmsFunctionality holds, so both fields stay null
	 * otherwise.
	 */
	private void initConnectionMonitoringActions() {
		
		
		//'Connection Monitoring' functionality
				
		JMenuItem mi = getMenuItem(new String[] {CM, CM_MONITORING});
        // The item's existing text is reused for the action. createConnectionMonitoringFrame later
        // reads the action's NAME value as the frame title.
        String text = mi.getText();
        connectionMonitoring_Action = new ListenerAction(text,null,CM_MONITORING,text,this);
        // The mnemonic is copied onto the action before setAction, because setAction reconfigures
        // the item from the action's MNEMONIC_KEY. Without this step the item's mnemonic would be
        // reset.
        connectionMonitoring_Action.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(connectionMonitoring_Action);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_CONNECTION_MONITORING"));
        // setAction copies the action's short description into the tooltip, so this call clears
        // whatever that left; these menu items show no tooltip.
        mi.setToolTipText(null);			        


		
		mi = getMenuItem(new String[] {CM, CM_STATISTICS});
        text = mi.getText();
        memberStatistics_Action = new ListenerAction(text,null,CM_STATISTICS,text,this);
        memberStatistics_Action.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(memberStatistics_Action);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_STATISTICS"));
        mi.setToolTipText(null);			        


	}
	
	
	/**
	 * Runs only when hasPddcFunctionality holds. Each of the four items is found by its {PDC, key}
	 * path and wired like the others: an action built from the item text, the mnemonic kept, an
	 * icon taken from the unit's resources, and the tooltip cleared.
	 */
	private void initPddcActions() {
				
		JMenuItem mi = getMenuItem(new String[] {PDC, PDC_CBLC});
        String text = mi.getText();
        
        pddc_cblAction = new ListenerAction(text,null,PDC_CBLC,text,this);
        
                
        pddc_cblAction.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(pddc_cblAction);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_CBL"));
        mi.setToolTipText(null);			        

        	                        
        mi = getMenuItem(new String[] {PDC, PDC_OLC});
        text = mi.getText();
        pddc_olAction = new ListenerAction(text,null,PDC_OLC,text,this);
        pddc_olAction.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(pddc_olAction);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_OL"));
        mi.setToolTipText(null);			        

        
        mi = getMenuItem(new String[] {PDC, PDC_CPU});
        text = mi.getText();
        pddc_cpuAction = new ListenerAction(text,null,PDC_CPU,text,this);
        // READ_ONLY is already set at the start of initialize. In read-only mode only this PDC_CPU
        // action starts disabled, which greys out its menu item and its toolbar button together.
        pddc_cpuAction.setEnabled(!BitopToolConstants.READ_ONLY);
        pddc_cpuAction.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(pddc_cpuAction);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_CPU"));
        mi.setToolTipText(null);			        

        
        mi = getMenuItem(new String[] {PDC, PDC_HISTORY});
        text = mi.getText();
        pddc_HistoryAction = new ListenerAction(text,null,PDC_HISTORY,text,this);
        pddc_HistoryAction.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(pddc_HistoryAction);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_CBL_HISTORY"));
        mi.setToolTipText(null);			        

	}
	
	/**
	 * Binds the five market-maker items in the same way. Only the MMS_OMS action depends on
	 * READ_ONLY; the other four stay enabled.
	 */
	private void initMmsActions() {
		
	    JMenuItem mi = getMenuItem(new String[] {MMS, MMS_MMC});
        String text = mi.getText();
        mms_mmcAction = new ListenerAction(text,null,MMS_MMC,text,this);
        mms_mmcAction.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(mms_mmcAction);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_MMC"));
        mi.setToolTipText(null);			        

	    mi = getMenuItem(new String[] {MMS, MMS_OMS});
        text = mi.getText();
        mms_oms_Action = new ListenerAction(text,null,MMS_OMS,text,this);
        mms_oms_Action.setEnabled(!BitopToolConstants.READ_ONLY);
        mms_oms_Action.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(mms_oms_Action);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_OMS"));
        mi.setToolTipText(null);			        

	    mi = getMenuItem(new String[] {MMS, MMS_ALARMS});
        text = mi.getText();
        mms_Alarms = new ListenerAction(text,null,MMS_ALARMS,text,this);
        mms_Alarms.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(mms_Alarms);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_Alarms"));
        mi.setToolTipText(null);			        

        mi = getMenuItem(new String[] {MMS, MMS_UNDERLYING_PRICE});
        text = mi.getText();
        mms_UnderlyingPrice = new ListenerAction(text,null,MMS_UNDERLYING_PRICE,text,this);
        mms_UnderlyingPrice.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(mms_UnderlyingPrice);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_UnderlyingPrice"));
        mi.setToolTipText(null);			        

	    mi = getMenuItem(new String[] {MMS, MMS_RFQ});
        text = mi.getText();
        mms_rfq = new ListenerAction(text,null,MMS_RFQ,text,this);
        mms_rfq.putValue(Action.MNEMONIC_KEY, mi.getMnemonic());			        
        mi.setAction(mms_rfq);
        GuiConstants.setMenuIcon(mi, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_RFQ"));
        mi.setToolTipText(null);			        
	}
	
	/**
	 * Sends one member subscription and one statistics subscription for each server that
	 * BitopToolConstants.isAcceptable accepts.
	 */
	private void init() {
			
			// Subscribe for Members list.  	    	
	    	subscribeMembers();
	    	
	    	// Subscribe Monitoring statistics for Markets.
	    	subscribeMarkets();		
    
	}
	
	/**
	 * Sends one asynchronous subscription to STATISTICS_OBJECT per accepted server, filtered on
	 * any firm. The copied tool id carries UCS=Y, which sends its notify, status and unit-status
	 * replies to GUI tasks rather than to a DataComponent. OBJ_ID names the object and the server,
	 * so replies from different servers can be told apart.
	 */
	private void subscribeMarkets() {

		// Subscribe for User Connection Statistics..
		char sep = Constants.VALUE_SEPARATOR;
		char pair = Constants.PAIR_SEPARATOR;
		StringBuffer st = new StringBuffer();
		String any = "*";
		
		// Loop all servers in configuration
		for (Iterator it1 = getToolApi().getServerEntries().iterator(); it1.hasNext(); ) {

			ServerEntry2 se = (ServerEntry2) it1.next();

			// Check connection monitoring flag in configuration
			if (BitopToolConstants.isAcceptable(se)) {

				// Here we have a server which has connection monitoring set to true.
				ToolIdentifier toolID = getToolUnit().copy();							
			
				toolID.setProperty("UCS", "Y");
				
				// For a server named S1, OBJ_ID becomes STATISTICS_OBJECT, a backslash, then S1.
				// The same string later reaches updateStatistics as its market name argument.
				toolID.setProperty("OBJ_ID", BitopToolConstants.STATISTICS_OBJECT + '\\' + se.getName());

				// The delivery targets this server by its numeric id rendered as a string.
				Delivery sk = new Delivery(String.valueOf(se.getServerId()), "ALL", se.getName());
				
				// The buffer is shared across loop iterations, so it is emptied first; otherwise
				// each server's filter would also carry the previous servers' pairs.
				st.delete(0, st.length());

				// The filter is a single pair: FIRM_ID_TAG, VALUE_SEPARATOR, "*", PAIR_SEPARATOR,
				// which selects every firm.
				st.append(BitopToolConstants.FIRM_ID_TAG).append(sep).append(any).append(pair);

				String msg = st.toString();
				
				SubscribeMessage subMsg = new SubscribeMessage(toolID, new String[] {
						BitopToolConstants.STATISTICS_OBJECT,
						msg,
						String.valueOf(Constants.SUBSCRIBE_MODE) });

				subMsg.setSyncNotify(false);

				subMsg.setDelivery(sk);

				sendMessageToServer(subMsg);
			}			
		}
	}
	
	
	
	/**
	 * Uses the same loop as subscribeMarkets, but for the Members object. Its tool id has no UCS
	 * property, so replies take the non-UCS paths: notify messages coded Members or Members_R are
	 * dropped, and binary Members_R data is decoded into MarketMaker entries.
	 */
	private void subscribeMembers() {

		// Subscribe for Members list..
		char sep = Constants.VALUE_SEPARATOR;
		char pair = Constants.PAIR_SEPARATOR;
		StringBuffer st = new StringBuffer();
		String any = "*";
		
				
		// Loop all servers in configuration
		for (Iterator it = getToolApi().getServerEntries().iterator(); it.hasNext(); ) {

			ServerEntry2 se = (ServerEntry2) it.next();

			// Check connection monitoring flag in configuration
			if (BitopToolConstants.isAcceptable(se)) {

				// Here we have a server which has requested, in configuration,
				// the user monitoring connection, so first of all, we subscribe Members, 
				// because we need them to display user connection statistics.
			
				ToolIdentifier toolID = getToolUnit().copy();								
				// OBJ_ID is "Members", a backslash, then the server name; there is one
				// subscription per server.
				toolID.setProperty("OBJ_ID", "Members\\" + se.getName());
				Delivery sk = new Delivery(String.valueOf(se.getServerId()), "ALL", se.getName());

				st.delete(0, st.length());
				
				// Two pairs this time, the member filter and then the firm id, each with the value
				// "*".
				st.append(BitopToolConstants.MEMBER_FILTER_TAG).append(sep).append(any).append(pair);												
				
				st.append(BitopToolConstants.FIRM_ID_TAG).append(sep).append(any).append(pair);

				String msg = st.toString();
				
				SubscribeMessage subMsg = new SubscribeMessage(toolID, new String[] {
						"Members",
						msg,
						String.valueOf(Constants.SUBSCRIBE_MODE) });

				subMsg.setSyncNotify(false);

				subMsg.setDelivery(sk);

				sendMessageToServer(subMsg);
			}			
		}
	}
	
	/**
	 * Logs every outgoing message at INFO before passing it to the base class. Frames reach this
	 * method through send, so their requests are logged too. The isLog guard skips the toString
	 * call when INFO is off.
	 */
	@Override
	public void sendMessageToServer(SendMessage toSend) {
		
		if (isLog(Level.INFO)) {
			log(Level.INFO, toSend.toString());
		}
		
		super.sendMessageToServer(toSend);
	}
	
	/**
	 * Builds the toolbars in the same group order as the menus: MMS, price deviation, then
	 * connection monitoring, the last again gated by hasMmsFunctionality.
	 */
	private List createToolBars() {
		
		List toolList = new ArrayList();	    
	    
	    // Mms Tool Bar.
		if (hasMmsFunctionality()) {    		
    	    addMmsToolBar(toolList);
		}
	    
	    // Price Deviation Toolbar 
		if (hasPddcFunctionality()) {		    
	    	addPddcToolBar(toolList);
		}
   	    
   	    if (hasMmsFunctionality()) {

   	    	// Connection monitoring toolbar
   	    	addConnectionMonitoringToolBar(toolList); 
   	    }	
	    
		// The built tool bars are discarded: no tool bar is exposed
	    
	    toolList.clear();
	    
	    return toolList;
	}
	
	/**
	 * True for FUNCTIONALITY_LEVEL_USER, FUNCTIONALITY_LEVEL_BITOP_BOTH and
	 * FUNCTIONALITY_LEVEL_BITOP_PDDC. The market-maker-supervision level alone returns false.
	 */
	private boolean hasPddcFunctionality() {
	    
	    int level = getToolFunctionalityLevel();
	    
	    return (
	    		
	    	    (level == FUNCTIONALITY_LEVEL_USER) 
	    	     || 
	    	    (level == FUNCTIONALITY_LEVEL_BITOP_BOTH)
	    	    	 ||
	    	    (level == FUNCTIONALITY_LEVEL_BITOP_PDDC)
	    	);
	    
	}
	
	
	/**
	 * Each button wraps the same action as its menu item, so the enabled state and the command are
	 * shared. The icon comes from getToolProperty under the same key the menu item used.
	 */
	private void addConnectionMonitoringToolBar(List lst) {

		JToolBar connectionMonitoringTB = new JToolBar(JToolBar.HORIZONTAL);
	
		FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
		connectionMonitoringTB.setLayout(fl);
		connectionMonitoringTB.setName(getI18NString(getToolUnit(), CM));
		
		HoverActionButton cB = new HoverActionButton(connectionMonitoring_Action);
		cB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_CONNECTION_MONITORING"));		
		connectionMonitoringTB.add(cB);
		
		cB = new HoverActionButton(memberStatistics_Action);
		cB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_STATISTICS"));
		connectionMonitoringTB.add(cB);		
		
		lst.add(connectionMonitoringTB);
	}	
	
	
	/**
	 * Holds four buttons in menu order. The PDC_CPU button inherits the disabled state of its
	 * action in read-only mode.
	 */
	private void addPddcToolBar(List lst) {
				
		JToolBar pddcTB = new JToolBar(JToolBar.HORIZONTAL);

		FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
		pddcTB.setLayout(fl);
		pddcTB.setName(getI18NString(getToolUnit(), PDC));
				
		HoverActionButton cB = new HoverActionButton(pddc_cblAction);				
		cB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_CBL"));
		pddcTB.add(cB) ;

		cB = new HoverActionButton(pddc_olAction);
		cB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_OL"));
		pddcTB.add(cB) ;
		
		cB = new HoverActionButton(pddc_cpuAction);
		cB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_CPU"));
		pddcTB.add(cB) ;

		cB = new HoverActionButton(pddc_HistoryAction);
		cB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_CBL_HISTORY"));
		pddcTB.add(cB) ;

		lst.add(pddcTB);
	}
	
	
	/**
	 * Holds five buttons in menu order. The MMS_OMS button inherits the disabled state of its
	 * action in read-only mode.
	 */
	private void addMmsToolBar(List lst) {
		
		JToolBar mmsTb = new JToolBar(JToolBar.HORIZONTAL);
	
		FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
		mmsTb.setLayout(fl);
		mmsTb.setName(getI18NString(getToolUnit(), MMS));
		
		HoverActionButton mB = new HoverActionButton(mms_mmcAction);
		mB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_MMC"));
		mmsTb.add(mB);
		
		mB = new HoverActionButton(mms_oms_Action);
		mB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_OMS"));
		mmsTb.add(mB);
				
		mB = new HoverActionButton(mms_Alarms);
		mB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_Alarms"));
		mmsTb.add(mB);

		mB = new HoverActionButton(mms_UnderlyingPrice);
		mB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_UnderlyingPrice"));
		mmsTb.add(mB);

		mB = new HoverActionButton(mms_rfq);
		mB.setIcon((Icon) getToolProperty(getToolUnit(), "gif_RFQ"));
		mmsTb.add(mB);
		

		lst.add(mmsTb);
	}
	
	/**
	 * Returns the list stored in initialize; createToolBars empties it before returning, so
	 * callers get an empty list, or null if initialize has not run yet.
	 */
	@Override
	public List getToolBar() {
		return listOfToolBar;
	}
	
	/**
	 * Submit replies are only routed by their DTCMP id. If no registered component matches, the
	 * reply is dropped.
	 */
	@Override
	public void _onSubmitNotify(ToolIdentifier toolId, Delivery sk, 
		    boolean requestStatus, String requestErrorMsg, String dataErrorCode, 
		    long requestId, long replyDataSeqNum, ReceiveMessage src) {
						
		forwardToCallback(toolId, src);
	}
	
	
	/**
	 * UCS=Y replies come from the statistics subscriptions. Their outcome is queued with
	 * invokeLater as a ToolDataListener carrying the OBJ_ID, with an error text built only on
	 * failure; a failure with message timeout gives "Request failed with error <timeout>". Other
	 * notifications go to their DTCMP owner, except those coded Members or Members_R.
	 */
	@Override
	public void _onSubscribeNotify(ToolIdentifier toolId, Delivery sk, 
		    boolean requestStatus, String requestErrorMsg, String dataErrorCode, 
		    long requestId, long replyDataSeqNum, ReceiveMessage src) {

		// Check if toolId it has been sent as User Context Solicited Message
		String ucs = toolId.getProperty("UCS");
		
		if ((ucs != null) && ucs.equals("Y")) {
			// Here we have User Context solicited Message. Check if   
			// the subscription succeeded or not.

			String errorMsg = null;
			
			if (!requestStatus) {
			
				StringBuilder sb = new StringBuilder();
				sb.append("Request failed with error <");
				sb.append(requestErrorMsg).append('>');				
				errorMsg = sb.toString();			
			}		
			
			String objId = toolId.getProperty("OBJ_ID");
			
			SwingUtilities.invokeLater(new ToolDataListener(this, objId, requestStatus, errorMsg));
		}
		else {
			
			// Member subscribe notifications are dropped, because the member records themselves
			// arrive through _onSubscribeBinaryData.
			if (
				("Members_R".equals(dataErrorCode)) 
					||
				("Members".equals(dataErrorCode))) {
				
				// Ignore, we will wait for real Member list.				
			}
			else {		
			
				forwardToCallback(toolId, src);
			}
		}		
	}
	
	@Override
	public void _onUnsubscribeNotify(ToolIdentifier toolId, Delivery sk, 
		    boolean requestStatus, String requestErrorMsg, long requestId, 
		    long replyDataSeqNum, ReceiveMessage src)  {

		forwardToCallback(toolId, src);
	}
	
	
		
	@Override
	public void _onSubscribeData(ToolIdentifier toolId, Delivery sk, 
		    boolean requestStatus, String requestErrorMsg, String dataErrorCode, 
		    String data, long requestId, long replyDataSeqNum, ReceiveMessage src)
	{
		
		forwardToCallback(toolId, src);
	}
	
	
	/**
	 * Picks one of three cases by dataErrorCode. Members_R carries one member record,
	 * STATISTICS_DATA carries one statistics snapshot, and any other code is routed to the DTCMP
	 * owner. A null payload in the first two cases is ignored.
	 */
	@Override
	public void _onSubscribeBinaryData(ToolIdentifier toolId, Delivery sk, 
		    boolean requestStatus, String requestErrorMsg, String dataErrorCode, 
		    byte[] data, long requestId, long replyDataSeqNum, ReceiveMessage src)
	{		
		
		if ("Members_R".equals(dataErrorCode)) {
			
			if (data != null) {
								
				Iterator it = GdfDecoder.decode(data);

				GdfField pair;
				
				// The fields default to empty strings, so a record without one of these tags still
				// yields a MarketMaker. If a tag repeats, the last value wins. Every value is cast
				// to String, so these tags must carry text.
				String firmId = "";
				String memberId = "";
				String memberDescription = "";
				
				while (it.hasNext()) {
					
					pair = (GdfField) it.next();					
		
					Integer tag = pair.getTag();
					String txt = (String) pair.getValue();
				
					if (tag.equals(BitopToolConstants.FIRM_ID_TAG)) {

						firmId = txt;
					}
					else if (tag.equals(BitopToolConstants.MEMBER_ID_TAG)) {
									
						memberId = txt;
					}					
					else if (tag.equals(BitopToolConstants.MEMBER_DESCRIPTION_TAG)) {
					
						memberDescription = txt;
					}
				}			
				
				// The constructor takes firm id, description, then member id, which is not the
				// order in which the fields were read.
				MarketMaker mm 
					= new MarketMaker(firmId, memberDescription, memberId);
				
				if (isLog(Level.CONFIG)) {
				
					log(Level.CONFIG, 
							"A new MM received. FirmID <" 
							+ firmId + ">, " 
							+ "MemberID <" + memberId + ">, "
							+ "MemberDS <" + memberDescription + '>');
				}
						
				// Each received record adds one entry through BitopToolConstants.addMarketMaker.
				BitopToolConstants.addMarketMaker(mm);					
			}
		}
		else if (BitopToolConstants.STATISTICS_DATA.equals(dataErrorCode)) {
		
			if (data != null) {
			
	    		Iterator it = GdfDecoder.decode(data);

            	// Keys are the GDF tags as decimal strings and values stay as decoded, so tag 12
            	// with value 5 gives the entry "12" -> 5. A repeated tag keeps its last value.
            	Map model = new HashMap();

				GdfField pair;

				String firmKey;
				Object val;
				
				while (it.hasNext()) {
					
					pair = (GdfField) it.next();					
		
					firmKey = String.valueOf(pair.getTag());					
										
					val = pair.getValue();
					
					model.put(firmKey, val);
				}
				
				
				if (isLog(Level.CONFIG)) {
				
					log(Level.CONFIG, 
							"User Connection Statistics. <" 
							+ model);
				}

                // OBJ_ID here is the statistics object, a backslash and the server name set in
                // subscribeMarkets, so each server's snapshot is passed under its own key.
                String marketName = toolId.getProperty("OBJ_ID");
                
				// Update statistics label data.
                BitopToolConstants.updateStatistics(model, marketName);				
			}		
		}
		else {
			forwardToCallback(toolId, src);
		}		
	}
	
	
	/**
	 * For UCS=Y replies, data is a ';'-separated property list that must hold a numeric StatusId.
	 * Status 0 is passed on with no error text, 1 and 2 with "Subscribe status <name>", and any
	 * other id is dropped. Non-UCS statuses go to their DTCMP owner.
	 */
	@Override
	public void _onSubscribeStatus(ToolIdentifier toolId, Delivery sk, 
		    boolean requestStatus, String requestErrorMsg, String dataErrorCode, 
		    String data, long requestId, long replyDataSeqNum, ReceiveMessage src)
	{	
		// Check if toolId it has been sent as User Context Solicited Message
		String ucs = toolId.getProperty("UCS");
		
		if ((ucs != null) && ucs.equals("Y")) {
			// Here we have User Context solicited
			
			Properties pp = PropertyParser.parse(data, ';');

			// Get the status...
			int statusId = Integer.parseInt(pp.getProperty("StatusId"));
			
			// Only status ids 0, 1 and 2 are notified
			if ((statusId != 1) && 
				(statusId != 0) &&
				(statusId != 2)) {
				
				// Statuses other than 0, 1 and 2 end here without any GUI update.
				return;
			}


			// Now we can notify the subscribe status. 
			String errorString = null;
			
			String objId = toolId.getProperty("OBJ_ID");

			if (statusId != 0) {
				StringBuilder sb = new StringBuilder();
				sb.append("Subscribe status <").append(BitopToolConstants.getStatusName(statusId)).append('>'); 
				errorString = sb.toString();				
			}
			
			SwingUtilities.invokeLater(new SubscribeStatusTask(this, objId, 
					requestStatus, errorString));		
		}
		else {
			forwardToCallback(toolId, src);
		}	
	}
	
	
	
	@Override
	public void _onUnitStatusData(ToolIdentifier toolId, Delivery sk, 
		    String data, long requestId, ReceiveMessage src)
	{
		// Check if toolId it has been sent as User Context Solicited Message
		String ucs = toolId.getProperty("UCS");
		
		if ((ucs != null) && ucs.equals("Y")) {
			// Here we have User Context solicited				
				
			boolean ok = data.equals("CONNECTION_UP");
			
			String errMsg = null;
						
			// For UCS=Y replies, data equal to CONNECTION_UP counts as up with no error. Any other
			// value becomes "Subscribe status <name>" via getUnitStatusName. data must be non-null
			// on this path.
			if (!ok) {
			
				StringBuilder sb = new StringBuilder();
				sb.append("Subscribe status <").append(BitopToolConstants.getUnitStatusName(data)).append('>');
				errMsg = sb.toString();
			}
				
			
			String objId = toolId.getProperty("OBJ_ID");
			
			//prepare message to GUI
			SwingUtilities.invokeLater(new UnitStatusTask(this, objId, ok, errMsg));												
		}
		else {
			forwardToCallback(toolId, src);
		}		
	}
	
	
	/**
	 * A reply addressed to a registered component is delivered to it and nothing else happens.
	 * Only unrouted replies are checked for CREATE_WINDOW, which restores a saved frame, or
	 * GLOBAL_PROP_DATA_BINDING, which goes to InquireResponseTask. Failed replies of either kind
	 * are ignored, and dataErrorCode must be non-null once routing fails.
	 */
	@Override
	public void _onInquireData(ToolIdentifier toolId, Delivery sk, 
		    boolean requestStatus, String requestErrorMsg, String dataErrorCode, 
		    String data, boolean isPropertyFormat, long requestId, long replyDataSeqNum, 
		    ReceiveMessage src)
	{
		
		boolean forwarded = forwardToCallback(toolId, src);
		
		if (!forwarded) {
						
			if (dataErrorCode.equals(GuiConstants.CREATE_WINDOW)){
		
				
				if (requestStatus){//STATUS_OK						
						
					// data is parsed as key=value pairs split on PAIR_SEPARATOR. windowType
					// selects the frame and wndID its serial.
					Properties p = PropertyParser.parse(data,Constants.PAIR_SEPARATOR);
					
					//Get the windowType 
					String windowType = p.getProperty("windowType");
	                
					// Get the request ID
					long requestID = -1L;
	                				
					// A missing or non-numeric wndID gets a fresh serial from
					// ToolFrame.generateSerialNumber, while wndID=42 restores serial 42. A wndID
					// of -1 takes the new-frame path, so the frame is also sized, centred and
					// shown.
					if (p.getProperty("wndID")!= null){
						
						try {
							
							requestID = Long.parseLong(p.getProperty("wndID"));
						}
						catch (NumberFormatException nfe) {
														
							requestID = ToolFrame.generateSerialNumber();
						}						
					}
	                else {
	                	
	                	requestID  = ToolFrame.generateSerialNumber();
	                }
	        		
	                BitopToolFrame frame = null;
	                
	                // Any windowType not listed below leaves frame null, and nothing is restored.
	                // Each create method also returns null when the user's level lacks its group.
	                if (windowType.equals(MMS_MMC)) {
	                
	                	frame = createMmcFrame(requestID);
	                }
	                else if (windowType.equals(PDC_CBLC)) {
	                
	                	frame = createCblFrame(requestID);
	                }
	                else if (windowType.equals(PDC_OLC)) {
	                			                	
	                	frame = createOlFrame(requestID);
	                }
	                else if (windowType.equals(MMS_ALARMS)) {
	                			                	
	                	frame = createAlarmsFrame(requestID);
	                }
	                else if (windowType.equals(PDC_CPU)) {
	                			                	
	                	frame = createCpuFrame(requestID);
	                }
	                else if (windowType.equals(MMS_RFQ)) {
	                			                	
	                	frame = createRfqFrame(requestID);
	                }
	                else if (windowType.equals(PDC_HISTORY)) {
	                			                	
	                	frame = createHistoryFrame(requestID);
	                }
	                else if (windowType.equals(CM_MONITORING)) {
	                			                	
	                	frame = createConnectionMonitoringFrame(requestID);
	                }

	                else if (windowType.equals(CM_STATISTICS)) {
	                			                	
	                	frame = createMemberStatisticsFrame(requestID);
	                }
					else if (windowType.equals(MMS_UNDERLYING_PRICE)) {
	                			                	
	                	frame = createUnderlyingPriceFrame(requestID);
	                }
	                
	                // now we set the frame status
	                if (frame != null) {
	                	
	                	// Settings from the reply are applied first. The per-window user settings
	                	// are then requested with a key such as "user=<name>;wndID=42" followed by
	                	// PAIR_SEPARATOR, built from the serial the frame now holds.
	                	frame.applySettings(data);
	                	
	                	loadUserSettings(GuiConstants.LOAD_WINDOW_SETTINGS, 
	                			"user=" 
	                			+ getUserName() 
	                			+ ";wndID=" + frame.getToolFrameSerialNumber() 
	                			+ Constants.PAIR_SEPARATOR);                	
	                }
					
				}
			}
			else if  (dataErrorCode.equals(GuiConstants.GLOBAL_PROP_DATA_BINDING)){
				                
				// Successful global property replies are parsed by InquireResponseTask through
				// runOnEdt; isPropertyFormat is passed along unchanged.
				if (requestStatus){//STATUS_OK
	            
					//forward parse request to EDT
					GuiConstants.runOnEdt(new InquireResponseTask(this, data, isPropertyFormat));
				}
			}
		}			
	}


	/**
	 * Removes the component from routing, so later replies carrying its DTCMP id are no longer
	 * delivered to it.
	 */
	@Override
	public void componentClosed(DataComponent src) {
		dataComponents.remove(src.getDataComponentID());
	}

	
	/*
	 * Related to BitopToolContext
	 * 
	 */
	
	@Override
	public void componentReady(DataComponent parent) {
	
		// Not used in this section
	}

	@Override
	public void messagesAdded(DataComponent src, TreeMap messages) {
		
		// Not used in this section
	}
	
	@Override
	public void refresh() {
		
		// Not used in this section
	}

	@Override
	public void messagesUpdated(DataComponent comp, TreeMap messages) {
		
		// Not used in this section
	}
	
	@Override
	public boolean acceptMessages(TreeMap newMessages) {
		
		// Not used in this section
		return false;
	}
 	

	@Override
	public void messagesRemoved(DataComponent comp, TreeMap messages) {
		
		// Not used in this section
	}
	
    
	@Override
	public void actionFired(DataComponent parent, String action, String eventId, List lst) {
		
		// Not used in this section
	}
	
	@Override
	public void keySelected(String key) {
		
		// Not used in this section
	}
	

	@Override
	public void instrumentSelected(DataComponent src, Instrument inst, String property) {
	
		//ignore: View component not used here
	}
	
	
	
	/**
	 * Frames see the logged-in user name as their owner.
	 */
	@Override
	public String getOwnerName() {		

		return getUserName();
	}

	
	/**
	 * No key is resolved; every key yields null.
	 */
	@Override
	public String resolve(String key) {
		
		
		return null;
	}	
	

	/**
	 * Registers the component on its first message, so that replies carrying its DTCMP id find it;
	 * an id already present keeps the component first registered under it. The message then goes
	 * through sendMessageToServer and is logged there.
	 */
	@Override
	public void send(DataComponent dc, SendMessage msg) {
		
		if (!dataComponents.containsKey(dc.getDataComponentID())) {
			
			// dc will be added to listener.	
			dataComponents.put(dc.getDataComponentID(), dc);	
		}
		
		sendMessageToServer(msg);		
	}	
	
	/**
	 * log and isLog both use LOG_NAME, the channel that _initLogger set up in initialize.
	 */
	@Override
	public void log(Level l, String s) {
		AppLogger.log(LOG_NAME, l, s);
	}

	@Override
	public boolean isLog(Level l) {
		return AppLogger.isLoggable(LOG_NAME, l);
	}	
	
	
	/**
	 * lock and unlock do nothing for any component.
	 */
	@Override
	public void lock(DataComponent dc) {
	}	
	
	
	@Override
	public void unlock(DataComponent dc) {
	}	
	
	
	
	
	
	/**
	 * Dispatches menu and toolbar commands. Every branch passes -1L, so the frame is new and gets
	 * its default size, centring and visibility. An unknown command does nothing, and a create
	 * call returns null when the level lacks the group.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
    
	    String command = ae.getActionCommand();
	    
	    if(command.equals(MMS_MMC)) {
	    	
	    	createMmcFrame(-1L);
	    }
	    else if(command.equals(PDC_CBLC)) {
	    	
	    	createCblFrame(-1L);	    	
	    }
	    else if(command.equals(PDC_HISTORY)) {
	    	
	    	createHistoryFrame(-1L);	    	
	    }
	    else if(command.equals(PDC_OLC)) {
	    	
	    	createOlFrame(-1L);
	    }
	    else if(command.equals(MMS_ALARMS)) {
	    	
	    	createAlarmsFrame(-1L);
	    }
	    else if(command.equals(PDC_CPU)) {
	    	
	    	createCpuFrame(-1L);
	    }
	    else if(command.equals(MMS_OMS)) {
	    	
	    	createOmsFrame(-1L);
	    }
	    else if(command.equals(MMS_RFQ)) {
	    	
	    	createRfqFrame(-1L);
	    }
	    else if(command.equals(CM_MONITORING)) {
	    	
	    	createConnectionMonitoringFrame(-1L);	    	
	    }
	    else if(command.equals(CM_STATISTICS)) {
	    	
	    	createMemberStatisticsFrame(-1L);
	    }
		else if(command.equals(MMS_UNDERLYING_PRICE)) {
	    	
	    	createUnderlyingPriceFrame(-1L);
	    }

	}	
	
	
	
	/**
	 * Forwards the current message to the related view components registered 
	 * as callback during a subscription.
	 * @param toolId
	 * @param src
	 * @return true if the message has been forwarded to any subscriber.
	 */	
	private boolean forwardToCallback(ToolIdentifier toolId, ReceiveMessage src) {
		
		// Hands the found component to src.perform. The boolean result tells callers such as
		// _onInquireData whether the reply was consumed.
		DataComponent dc = findCallback(toolId);
			
		if (dc != null) {

			// Here we have DataContext to be notified
			src.perform(dc);
		}

		return (dc != null);
	}

	
	/**
	 * Returns null when the tool id has no DTCMP property or when no component is registered under
	 * it.
	 */
	private DataComponent findCallback(ToolIdentifier toolId) {
		
		// Look up the registered component by the id stored in the ToolIdentifier
		String dcId = toolId.getProperty("DTCMP");					
			
		return (DataComponent) dataComponents.get(dcId);
	}	
	
	/**
	 * Performs the same removal as componentClosed, for callers that hold the component directly.
	 */
	public void removeCallback(DataComponent comp) {
		
		dataComponents.remove(comp.getDataComponentID());		
	}	
	

	/**
	 * Follows the pattern shared by the create* methods. It returns null if the level lacks the
	 * group, then creates the frame, sets its type, keeps a restored serial when frameId is not
	 * -1, registers it with init(btf), and sets icon, title and context. Only new frames (-1L) get
	 * a default size, centring and setVisible; restored frames are left to the caller.
	 */
	private BitopToolFrame createRfqFrame(long frameId) {

        if (!hasMmsFunctionality()) {
        
        	return null;
        }

        String name = (String)mms_rfq.getValue(ListenerAction.NAME);
        
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_RFQ");
		
		BitopToolFrame btf = new RFQToolFrame();
		
		btf.setType(MMS_RFQ);

		// The serial is assigned before init(btf), so the frame already holds its restored id when
		// it is registered.
		if (frameId != -1L) {
		
			btf.setToolFrameSerialNumber(frameId);
		}
		
		// Register Frame.
		init(btf);
	  
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    // Set BitopToolContext.
		btf.setContext(this, frameId);
		
		// Set size, position and make frame visible.
		if (frameId == -1L) {
			
			btf.setSize(1000, 600);
	    	
			btf.setInCenterOfScreen();					
			btf.setVisible(true);
		}
		
	    return btf;
	}

	
	/**
	 * Gated by hasMmsFunctionality, like its menu group; a new frame opens at 600x600.
	 */
	private BitopToolFrame createConnectionMonitoringFrame(long frameId) {

        if (!hasMmsFunctionality()) {
    	        
        	return null;
	    }
        
	    String name = (String)connectionMonitoring_Action.getValue(ListenerAction.NAME);
	    
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), 
				"gif_CONNECTION_MONITORING");
		
		BitopToolFrame btf = new ConnectionMonitoringToolFrame();
		
		btf.setType(CM_MONITORING);

		if (frameId != -1L) {
		
			btf.setToolFrameSerialNumber(frameId);
		}
			
		// Register Frame.
		init(btf);
		  
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    // Set BitopToolContext.
		btf.setContext(this, frameId);
		
		// Set size, position and make frame visible.
		if (frameId == -1L) {
			
			btf.setSize(600, 600);
	    	
			btf.setInCenterOfScreen();					
			btf.setVisible(true);
		}
		
	    return btf;
	}
	
	
	
	/**
	 * Same pattern and gate as the connection-monitoring frame; a new frame also opens at 600x600.
	 */
	private BitopToolFrame createMemberStatisticsFrame(long frameId) {

        if (!hasMmsFunctionality()) {
        
        	return null;
	    }
        
	    String name = (String)memberStatistics_Action.getValue(ListenerAction.NAME);
	    
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), 
				"gif_STATISTICS");
		
		BitopToolFrame btf = new MemberStatisticsToolFrame();
		
		btf.setType(CM_STATISTICS);

		if (frameId != -1L) {
		
			btf.setToolFrameSerialNumber(frameId);
		}
			
		// Register Frame.
		init(btf);
		  
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    // Set BitopToolContext.
		btf.setContext(this, frameId);
		
		// Set size, position and make frame visible.
		if (frameId == -1L) {
			
			btf.setSize(600, 600);
	    	
			btf.setInCenterOfScreen();					
			btf.setVisible(true);
		}
		
	    return btf;
	}
	
	
	
	
	/**
	 * Differs from the other creators. The frame is packed to its content and made non-resizable
	 * whether new or restored, and only a new frame is centred and shown.
	 */
	private BitopToolFrame createOmsFrame(long frameId) {

        if (!hasMmsFunctionality()) {
        
        	return null;
	    }
        
	    String name = (String)mms_oms_Action.getValue(ListenerAction.NAME);
	    
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_OMS");
		
		BitopToolFrame btf = new MMOMSToolFrame();
		
		btf.setType(MMS_OMS);

		if (frameId != -1L) {
		
			btf.setToolFrameSerialNumber(frameId);
		}
			
		// Register Frame.
		init(btf);
		  
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    // Set BitopToolContext.
		btf.setContext(this, frameId);
		
    	btf.pack();
    	btf.setResizable(false);
		
		// Set position and make frame visible.
		if (frameId == -1L) {
	    	
			btf.setInCenterOfScreen();					
			btf.setVisible(true);
		}
		
	    return btf;
	}
	
	
	/**
	 * Same pattern; a new frame opens at 1035x600.
	 */
	private BitopToolFrame createMmcFrame(long frameId) {		
			
        if (!hasMmsFunctionality()) {
        
        	return null;
	    }
        
	    String name = (String)mms_mmcAction.getValue(ListenerAction.NAME);
			    
	    ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_MMC");
		
	    BitopToolFrame btf = new MMCToolFrame();
	    
	    btf.setType(MMS_MMC);
	    
		if (frameId != -1L) {
			
			btf.setToolFrameSerialNumber(frameId);
		}		
			    
		
		// Register frame.
		this.init(btf);
		
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    //Set BitopToolContext.
		btf.setContext(this, frameId);
					
		
		//set size, position and make frame visible.
		if (frameId == -1L) {
		
		    btf.setSize(1035, 600);
			btf.setInCenterOfScreen();
			btf.setVisible(true);
		}
	    
	    return btf;		
	}
	
	
	
	/**
	 * Gated by hasPddcFunctionality. READ_ONLY is not checked here; it acts only through the
	 * disabled PDC_CPU action, so a restored PDC_CPU window is still built.
	 */
	private BitopToolFrame createCpuFrame(long frameId) {

        if (!hasPddcFunctionality()) {
        
        	return null;
	    }
        
	    String name = (String) pddc_cpuAction.getValue(ListenerAction.NAME);
	    
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_CPU");
		
		BitopToolFrame btf = new CPUToolFrame();

		btf.setType(PDC_CPU);
		
		if (frameId != -1L) {
		
			btf.setToolFrameSerialNumber(frameId);
		}
			
		// Register Frame.
		init(btf);
		  
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    // Set BitopToolContext.
		btf.setContext(this, frameId);
		
		// Set size, position and make frame visible.
		if (frameId == -1L) {
			
			btf.setSize(500, 600);
	    	
            btf.setInCenterOfScreen();
			
			btf.setVisible(true);
		}		
		
		
        return btf;
	}
	
	
	private BitopToolFrame createAlarmsFrame(long frameId) {

        if (!hasMmsFunctionality()) {
        
        	return null;
	    }
        
	    String name = (String) mms_Alarms.getValue(ListenerAction.NAME);
	    
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_Alarms");
		
		BitopToolFrame btf = new MMAlarmsToolFrame();

		btf.setType(MMS_ALARMS);
	
		if (frameId != -1L) {
		
			btf.setToolFrameSerialNumber(frameId);
		}
			
		// Register Frame.
		init(btf);
		  
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    // Set BitopToolContext.
		btf.setContext(this, frameId);
		
		// Set size, position and make frame visible.
		if (frameId == -1L) {
			
			btf.setSize(820, 600);
	    
			btf.setInCenterOfScreen();
			
			btf.setVisible(true);
		}
				
        return btf;
	}
	
	
	private BitopToolFrame createHistoryFrame(long frameId) {

        if (!hasPddcFunctionality()) {
        
        	return null;
	    }

        String name = (String) pddc_HistoryAction.getValue(ListenerAction.NAME);
	    
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), 
				"gif_CBL_HISTORY");
		
		BitopToolFrame btf = new CBLHistoryToolFrame();

		btf.setType(PDC_HISTORY);
		
		if (frameId != -1L) {
		
			btf.setToolFrameSerialNumber(frameId);
		}
			
		// Register Frame.
		init(btf);
		  
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    // Set BitopToolContext.
		btf.setContext(this, frameId);
		
		// Set size, position and make frame visible.
		if (frameId == -1L) {
			
			btf.setSize(950, 600);
	    	
			btf.setInCenterOfScreen();					
			btf.setVisible(true);
		}
				
        return btf;
	}
	
	
	/**
	 * Package-private and final, unlike the other creators, so other classes in this package can
	 * open this frame through it. A new frame opens at 1000x600.
	 */
	final BitopToolFrame createCblFrame(long frameId) {
		
        if (!hasPddcFunctionality()) {
        
        	return null;
	    }
        
	    String name = (String) pddc_cblAction.getValue(ListenerAction.NAME);
	    
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_CBL");
		
		BitopToolFrame btf = new CBLToolFrame();
		
		btf.setType(PDC_CBLC);
		
		if (frameId != -1L) {
			
			btf.setToolFrameSerialNumber(frameId);
		}
			
		
		// Register Frame.
		init(btf);
		
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    //Set BitopToolContext.
		btf.setContext(this, frameId);
						
		//set size, position and make frame visible.
		if (frameId == -1L) {
			
			btf.setSize(1000, 600);
			btf.setInCenterOfScreen();
			btf.setVisible(true);
		}
		
        return btf;
	}
	
	/**
	 * Same pattern with the PDDC gate; a new frame opens at 950x600.
	 */
	private BitopToolFrame createOlFrame(long frameId) {

        if (!hasPddcFunctionality()) {
        
        	return null;
	    }
        
	    String name = (String) pddc_olAction.getValue(ListenerAction.NAME);
	    
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_OL");
		
		BitopToolFrame btf = new OLToolFrame();
		
		btf.setType(PDC_OLC);
		
		if (frameId != -1L) {
		
			btf.setToolFrameSerialNumber(frameId);
		}
			
		// Register Frame.
		init(btf);
		  
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    // Set BitopToolContext.
		btf.setContext(this, frameId);
		
		// Set size, position and make frame visible.
		if (frameId == -1L) {
			
			btf.setSize(950, 600);
	    	
			btf.setInCenterOfScreen();					
			btf.setVisible(true);
		}
				
        return btf;
	}
	
	/**
	 * Same pattern with the MMS gate; a new frame opens at 820x600.
	 */
	private BitopToolFrame createUnderlyingPriceFrame(long frameId) {

        if (!hasMmsFunctionality()) {
        
        	return null;
	    }
        
	    String name = (String) mms_UnderlyingPrice.getValue(ListenerAction.NAME);
	    
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_UnderlyingPrice");
		
		BitopToolFrame btf = new UnderlyingPriceToolFrame();

		btf.setType(MMS_UNDERLYING_PRICE);
	
		if (frameId != -1L) {
		
			btf.setToolFrameSerialNumber(frameId);
		}
			
		// Register Frame.
		init(btf);
		  
		// Set icon and title.
		btf.setIcon(icon);        
		btf.setTitle(name);
	    
	    // Set BitopToolContext.
		btf.setContext(this, frameId);
		
		// Set size, position and make frame visible.
		if (frameId == -1L) {
			
			btf.setSize(820, 600);
	    
			btf.setInCenterOfScreen();
			
			btf.setVisible(true);
		}
				
        return btf;
	}
}
