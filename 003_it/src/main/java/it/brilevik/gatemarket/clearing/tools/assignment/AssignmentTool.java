/*
 * Runs the assignment tool: it creates the frame, opens it from a menu item, sends assignment
 * inquiries to the server and feeds the replies back into the frame's views. Server callbacks
 * arrive in _onInquireData and _onSubscribeNotify, and broker events arrive in brokerMessage.
 * Swing work from these handlers is wrapped in a task and handed to GuiConstants.runOnEdt. Frame
 * geometry saved for the user arrives as a Notify.UserSetting.Frame reply and is kept in fields
 * until showFrame first runs. inquireAssignments opens a progress dialog that the
 * NotifyAssignments replies later hide or complete.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import it.brilevik.gatemarket.util.Delivery;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.Instrument;
import unnamed.ResourceBundleRegistry;
import unnamed.Constants;
import unnamed.ProgressDialog;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * Tool instance for inquiring and showing exercise assignments
 */
public class AssignmentTool extends ClearingAdapterToolInstance {

	AssignmentToolFrame assignmentToolFrame;
	/**
	 * Progress dialog from the latest inquireAssignments call; it is null until the first call,
	 * and reply handling checks for that before touching it.
	 */
	ProgressDialog progView;

	private JMenuItem menuItem_Assignment;

	/**
	 * Cleared by the first showFrame call, so geometry setup and frame initialization happen once.
	 */
	private boolean firstTime = true;

	private String loggerName;

	private String todayString;

    /* Used to get the size, location, state and serialNumber of the frame
     *  set from the frames-settings and notified by server via a message with the label "Notify.UserSetting.Frame" */
    private int width = -1, height = -1;
    private int locationX = -1, locationY = -1;
    private int wndState = -1;
    /**
     * Stays -1 until saved frame settings arrive; showFrame uses it to choose between the saved
     * geometry and a default size.
     */
    private long wndId = -1;


	@Override
	public void initialize() {
    	
		setSaveFrameAvaiable(true);
		
    	loggerName = "Assignments Tool";
    	Level l = TradeLogger.getLogLevel(getToolUnit().getToolId());
    	_initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), loggerName, l);

    	assignmentToolFrame = new AssignmentToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);

		// Today's date as eight digits, year month day, fixed when the tool initializes.
		SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
		todayString = newFormat.format(new Date());

		menuItem_Assignment = getMenuItem(new String[]{"CLEARING_EXERCISE", "EXERCISE_EXERCISE_ASSIGNMENTS"});
		menuItem_Assignment.addActionListener(new RefreshActionListener(this));

		// Offers the known market ids as filter values for the MarketId column of today's view.
		List marketIds = ClearingDataStore.getInstance().getMarketIds();
		assignmentToolFrame.getAssignmentToolPanel().getView(ClearingConstants.today).setColumnFilterValues("MarketId", marketIds.toArray());
		// Subscribes to the five broker topics that brokerMessage handles; startupExecuted runs
		// last, once the frame, menu listener and subscriptions are in place.
		EventBus.subscribe("USER_PREFERRED_MARKETS", this);
		EventBus.subscribe("MARKET_STATUS", this);
		EventBus.subscribe("OnBehalfOf", this);
		EventBus.subscribe("IntradaySerie", this);
		EventBus.subscribe("MonitorShowTool", this);
		startupExecuted();
    }

    final void showFrame() {
    	
    	if (firstTime) {
            // Saved settings apply size, location, extended state and serial number; without them
            // the frame opens at 640 by 480, centred on screen.
            if(wndId != -1) {

                assignmentToolFrame.setSize(width, height);
                assignmentToolFrame.setLocation(locationX, locationY);
                assignmentToolFrame.setExtendedState(wndState);

                assignmentToolFrame.setToolFrameSerialNumber(wndId);
            }
            else {
                assignmentToolFrame.setSize(640, 480);
                assignmentToolFrame.setLocationRelativeTo(null);
            }

    		// Initialization runs once, and the panel is marked ready only after the frame has its
    		// geometry.
    		init(assignmentToolFrame);
    		firstTime = false;
    		assignmentToolFrame.getAssignmentToolPanel().setReady(true);
    	}	
    	assignmentToolFrame.setVisible(true);
    }

    public String getTodayString() {
    	return todayString;
    }
    
    @Override
    public void _onSubscribeNotify(ToolIdentifier sm, Delivery session, boolean subscribe, String name, String type, long activePoolNumber, long disconnRequestId, ReceiveMessage channel) {
    	// Only notifications for this tool's own id are handled; when subscribe is false, an error
    	// built from name and type is shown on the event thread.
    	if (sm.getToolId().equals(getToolUnit().getToolId())) {
    		if (!subscribe) {
    			GuiConstants.runOnEdt(new ShowErrorTask(this, name, type));
    		}
    	}    
    }

    @Override
    public void _onInquireData(ToolIdentifier sm, Delivery session, boolean success, String name, String type, String value, boolean endRecordList, long reqId, long subscrId, ReceiveMessage channel) {
    	// Dispatches on reply type; any other type is ignored.
    	if (type.equals("Notify.UserSetting.Frame")) {
            if (value != null){
                // A missing key makes Integer.parseInt throw NumberFormatException, leaving the
                // later fields unset.
                Properties p = PropertyParser.parse(value, Constants.ENTRY_SEPARATOR);
                width = Integer.parseInt(p.getProperty("sizeWidth"));
                height = Integer.parseInt(p.getProperty("sizeHeight"));
                locationX = Integer.parseInt(p.getProperty("locationX"));
                locationY = Integer.parseInt(p.getProperty("locationY"));
                wndState = Integer.parseInt(p.getProperty("wndState"));

                wndId = Long.parseLong(p.getProperty("wndID"));
                assignmentToolFrame.setToolFrameSerialNumber(wndId);

                // Second step: ask for the stored frame data, keyed by the user name and the
                // frame's serial number as key and value pairs.
                String settings = "user" + Constants.KEY_SEPARATOR + getUserName() + Constants.ENTRY_SEPARATOR +
                        "wndID" + Constants.KEY_SEPARATOR + assignmentToolFrame.getToolFrameSerialNumber() + Constants.ENTRY_SEPARATOR;

                loadUserSettings("Inquire.UserSetting.Data", settings);
            }
    		
    	} 
    	else if (type.equals("Notify.UserSetting.Data")) {
            // Each data reply carries one Item name and its Data text;
            // AssignmentToolFrame.setFrameData routes it to a table or a filter.
            if(value != null && value.length() != 0) {
                Properties p = PropertyParser.parse(value, Constants.ENTRY_SEPARATOR);
                String propValue = p.getProperty("Data");
                String item = p.getProperty("Item");
                assignmentToolFrame.setFrameData(item, propValue);
            }
    	} 
    	else if (type.equals("NotifyAssignments")) {
    		// A successful record is applied to the view named by the identifier's viewId
    		// property, and the last record of a list hides the progress dialog. A failed reply
    		// named No Data marks the progress dialog complete instead.
    		if (success) {
        		Properties theValue = PropertyParser.parse(value, Constants.ENTRY_SEPARATOR);
        		String viewId = sm.getProperty(ClearingConstants.viewId);
    			GuiConstants.runOnEdt(new ApplyPropertiesTask(this, theValue, viewId));
        		if (endRecordList && progView != null) {
        	    	GuiConstants.runOnEdt(new HideProgressTask(this));
        		}
    		}
    		else if (name.equals("No Data") && progView != null) {
    			GuiConstants.runOnEdt(new ProgressCompleteTask(this));
    		}
    	} 
    }    
    
    @Override
    public void brokerMessage(BrokerMessage ev) {
    	// Each event type maps to one task run on the event thread; types without a mapping leave
    	// task null and do nothing.
    	Runnable task = null;
		if (ev.getType().equals("OnBehalfOf")) {
			task = new SetReadyTask(this);
		}
		else if (ev.getType().equals("MARKET_STATUS")) {
			boolean running = (Boolean) ev.get("CCG_STATUS");
			task = new UpdateConnectionStatusTask(this, running);
		}		
		else if (ev.getType().equals("IntradaySerie")) {
			Instrument intradaySerie = (Instrument) ev.get("IntradaySerie");
			task = new ApplyUpdateTask(this, intradaySerie);
		}	
		else if (ev.getType().equals("MonitorShowTool")) {
			task = new ToolClassCheckTask(this, ev);
		}
		else if (ev.getType().equals("USER_PREFERRED_MARKETS")) {
			List productList = (List) ev.get("USER_PREFERRED_MARKETS");
			task = new SubscribeMarketIdsTask(this, productList);
		}

		if (task != null) {
			GuiConstants.runOnEdt(task);
		}
    }
    
    @Override
    public void inquireAssignments(String assDate, String mktId, String abiName, String viewId) {
    	
    	// A new dialog replaces any earlier one, so reply handling always refers to the latest
    	// inquiry.
    	progView = new ProgressDialog(assignmentToolFrame, 
    			ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"), 
    			ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PROGRESS_VIEW_MESSAGE"));
    	GuiConstants.runOnEdt(new ShowProgressTask(this));
    	
		String _abi = abiName;	    		
		// An empty ABI code requests all codes through the *ALL value.
		if ("".equals(_abi))
			_abi = "*ALL";
		
    	// The request text is a run of key and value pairs, MarketId, AbiCode and AssignmentDate,
    	// each ended by ENTRY_SEPARATOR.
    	String a = "MarketId" + Constants.KEY_SEPARATOR + mktId + Constants.ENTRY_SEPARATOR +
    		"AbiCode" + Constants.KEY_SEPARATOR + _abi + Constants.ENTRY_SEPARATOR +
    		"AssignmentDate" + Constants.KEY_SEPARATOR + assDate + Constants.ENTRY_SEPARATOR;
    	String[] v = new String[3];
    	v[0] = "InquireAssignments";
    	v[1] = "GKMarket=CCG;" + a;
    	v[2] = "1";

    	ToolIdentifier m = getToolUnit();
    	// _onInquireData reads the view id back from this same property of the identifier it
    	// receives with each NotifyAssignments reply.
    	m.setProperty(ClearingConstants.viewId, viewId);
    	InquireMessage r = new InquireMessage(m, v, true, true);
		it.brilevik.gatemarket.util.Delivery session = new it.brilevik.gatemarket.util.Delivery("100", "CCG", null);
		r.setDelivery(session);
		sendMessageToServer(r);    	
    }
    
}
