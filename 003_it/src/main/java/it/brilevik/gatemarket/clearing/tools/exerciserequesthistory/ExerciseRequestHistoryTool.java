/*
 * Drives the exercise request history window. initialize builds the frame, hooks up the menu item
 * and subscribes to broker events, and showFrame applies saved or default geometry the first time
 * the frame is shown. The inquire and submit methods join parameters with the separator constants
 * and send them to the server; the inquiries first open a progress dialog that disables the frame.
 * Server answers arrive in the _on… callbacks, which hand GUI work to runnables through
 * GuiConstants.runOnEdt. For batch deletes, submitNotifyAssociation links each message's OBJ_ID to
 * its table item, so each reply updates the right row.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ExerciseTab;
import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class ExerciseRequestHistoryTool extends ClearingAdapterToolInstance {
	
	/**
	 * Created in initialize. Every runnable and callback here reaches the GUI through this field,
	 * so initialize must run before any of them.
	 */
	ExerciseRequestHistoryToolFrame exerciseRequestHistoryToolFrame;
	/**
	 * Null until the first ShowProgressRunnable runs. The data, no-data and error runnables
	 * dispose of it.
	 */
	ProgressDialog progView;
	/**
	 * Maps the OBJ_ID set on each delete submit to its itemId. Entries are removed when a reply is
	 * handled in multiple-submit mode. EarlyDeleteResultRunnable and TransferDeleteResultRunnable
	 * read this map when they are created.
	 */
	HashMap submitNotifyAssociation = new HashMap();
	
	/**
	 * Replies read the value left here by the most recent submitEarlyExerciseDelete call. It
	 * chooses between a dialog and a per-row update.
	 */
	private boolean multipleSubmit;
	
	/**
	 * Lets showFrame apply geometry, init and the first refresh only once.
	 */
	private boolean firstTime = true;
	
	/**
	 * Eight digits, year first, fixed when initialize runs and not updated afterwards.
	 */
	private String todayString;

	/**
	 * Saved window geometry, all -1 until a Notify.UserSetting.Frame message sets them. While
	 * wndId stays -1, showFrame uses its defaults instead.
	 */
	private int width = -1;
	private int height = -1;
	private int locationX = -1;
	private int locationY = -1;
	private int wndState = -1;
	private long wndId = -1;

	/**
	 * Builds the frame, fixes todayString and wires the menu item. It then fills the MarketId
	 * column filter of today's early tab and of the exception panel with every market id in
	 * ClearingDataStore. USER_PREFERRED_MARKETS events later replace that list.
	 */
	@Override
	public void initialize() {
		
		setSaveFrameAvaiable(true);

		// init file logging
		String toolName = "Exercise Request History Tool";
		Level level = TradeLogger.getLogLevel(getToolUnit().getToolId());
		super._initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), toolName, level);
		
		exerciseRequestHistoryToolFrame = new ExerciseRequestHistoryToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);
		
		todayString = new SimpleDateFormat("yyyyMMdd").format(new Date());
		
		getMenuItem(new String[] {"CLEARING_EXERCISE", "EXERCISE_EXERCISE_REQUEST_HISTORY" }).
		addActionListener(new ShowFrameListener(this));
		
		List markets = ClearingDataStore.getInstance().getMarketIds();
    	((ExerciseTab)exerciseRequestHistoryToolFrame.getPanel().getEarlyRequestByDate(ClearingConstants.today)).setColumnFilterValues("MarketId", markets.toArray());
    	exerciseRequestHistoryToolFrame.getPanel().getExceptionPanel().setColumnFilterValues("MarketId", markets.toArray());
		
		// Each subscription delivers its events to brokerMessage, which hands them to
		// UserSettingUpdateRunnable.
		EventBus.subscribe("USER_PREFERRED_MARKETS", this);
		EventBus.subscribe("OnBehalfOf", this);
		EventBus.subscribe("MARKET_STATUS", this);
		EventBus.subscribe("IntradaySerie", this);
		EventBus.subscribe("MonitorShowTool", this);
		
		startupExecuted();
		
	}

	/**
	 * Called by the menu listener and by MonitorShowTool events. The first call sizes and places
	 * the frame, from saved settings when _onInquireData has set wndId, or at 1024x480 centred
	 * otherwise; it then calls init and a full refresh. Later calls only make the frame visible.
	 */
	final void showFrame() {
        	if (firstTime) {
        		
        		if (wndId != -1) {
        			exerciseRequestHistoryToolFrame.setSize(width, height);
        			exerciseRequestHistoryToolFrame.setLocation(locationX, locationY);
        			exerciseRequestHistoryToolFrame.setExtendedState(wndState);
        			exerciseRequestHistoryToolFrame.setToolFrameSerialNumber(wndId);
        		} else {
        			exerciseRequestHistoryToolFrame.setSize(1024, 480);
        			// A null component centres the frame on the screen.
        			exerciseRequestHistoryToolFrame.setLocationRelativeTo(null);
        		}
        		
        		init(exerciseRequestHistoryToolFrame);
        		// Cleared here so that later calls go straight to setVisible.
        		firstTime = false;
        		
        		exerciseRequestHistoryToolFrame.getPanel().refresh(true);
        		
        	}
        	
        	exerciseRequestHistoryToolFrame.setVisible(true);
        
    }
	
	public String getTodayString() {
		return todayString;
	}
	
	/**
	 * Handles only SubmitEarlyExerciseDelete replies. In single-submit mode it shows an error or
	 * an executed dialog. In multiple-submit mode it finds the item number stored under the
	 * reply's OBJ_ID, marks that row in the tab named by viewId, and drops the map entry.
	 */
	@Override
	public void _onSubmitNotify(ToolIdentifier response, Delivery session, boolean isPositiveFeedback, String statusMessage, String messageCode, long messageSN, long receiveTime, ReceiveMessage callback) {
		if(messageCode.equals("SubmitEarlyExerciseDelete")) {
			if (!isPositiveFeedback) {
				if (!multipleSubmit) {
					JOptionPane.showMessageDialog(exerciseRequestHistoryToolFrame, statusMessage, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + messageCode, JOptionPane.ERROR_MESSAGE);	
				} else {
					// The stored value is the autoboxed itemId, so toString gives its digits back
					// for parseInt. If no entry matches the OBJ_ID, get returns null and toString
					// throws.
					exerciseRequestHistoryToolFrame.showSubmitResult(isPositiveFeedback, statusMessage, Integer.parseInt(submitNotifyAssociation.get(response.getProperty("OBJ_ID")).toString()), response.getProperty(ClearingConstants.viewId));
					submitNotifyAssociation.remove(response.getProperty("OBJ_ID"));
				}
			} else {
				if (!multipleSubmit) {
					JOptionPane.showMessageDialog(exerciseRequestHistoryToolFrame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"), ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);	
				} else {
					exerciseRequestHistoryToolFrame.showSubmitResult(isPositiveFeedback, statusMessage, Integer.parseInt(submitNotifyAssociation.get(response.getProperty("OBJ_ID")).toString()), response.getProperty(ClearingConstants.viewId));
					submitNotifyAssociation.remove(response.getProperty("OBJ_ID"));
				}
			}
		}
	}
	
	/**
	 * Reacts only to failures of inquiries sent under this tool's id. The error runnable closes
	 * any progress dialog and re-enables the frame. Positive notifies do nothing here.
	 */
	@Override
	public void _onInquireNotify(ToolIdentifier response, Delivery session, boolean isPositiveFeedback, String statusMessage, String messageCode, long messageSN, long receiveTime, ReceiveMessage callback) {
		if(response.getToolId().equals(getToolUnit().getToolId())) {
			if (!isPositiveFeedback) {
				GuiConstants.runOnEdt(new ShowErrorAndRestoreRunnable(this, statusMessage, messageCode));
			}
		}
	}
	
	/**
	 * Dispatches on messageCode, and ignores codes it does not list. Frame settings store the
	 * geometry, then request the data settings for that window id. Data settings go to
	 * setFrameData. Early-exercise and exception batches are loaded, or the progress dialog is
	 * closed on "No Data". SubmitTransferPositionDelete replies follow the same single/multiple
	 * split as _onSubmitNotify, but go through runOnEdt.
	 */
	@Override
	public void _onInquireData(ToolIdentifier response, Delivery session, boolean isPositiveFeedback, String statusMessage, String messageCode, String messageText, boolean isFinal, long messageSN, long receiveTime, ReceiveMessage callback) {
		if (messageCode.equals("Notify.UserSetting.Frame")) {
			if (messageText != null) {
				// Each of the six keys must hold a number. A missing or bad one makes parseInt
				// throw, and the fields assigned before it keep their new values.
				Properties p = PropertyParser.parse(messageText, Constants.FIELD_SEPARATOR);
				width = Integer.parseInt(p.getProperty("sizeWidth"));
				height = Integer.parseInt(p.getProperty("sizeHeight"));
				locationX = Integer.parseInt(p.getProperty("locationX"));
				locationY = Integer.parseInt(p.getProperty("locationY"));
				wndState = Integer.parseInt(p.getProperty("wndState"));
				wndId = Long.parseLong(p.getProperty("wndID"));
				
        		exerciseRequestHistoryToolFrame.setToolFrameSerialNumber(wndId);
        		// The query is "user", VALUE_SEPARATOR, the user name, FIELD_SEPARATOR, "wndID",
        		// VALUE_SEPARATOR, the frame serial number just set, FIELD_SEPARATOR.
        		loadUserSettings("Inquire.UserSetting.Data", new StringBuffer().append("user").append(Constants.VALUE_SEPARATOR).append(getUserName()).append(Constants.FIELD_SEPARATOR).append("wndID").append(Constants.VALUE_SEPARATOR).append(exerciseRequestHistoryToolFrame.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR).toString());
            }
		} else if (messageCode.equals("Notify.UserSetting.Data")) {
			// Null or empty texts are skipped. Each message carries one Item name and its Data,
			// which setFrameData routes by the name's prefix.
			if (messageText != null && messageText.length() != 0) {
				Properties p = PropertyParser.parse(messageText, Constants.FIELD_SEPARATOR);
				String param = p.getProperty("Data");
				String tableName = p.getProperty("Item");
				exerciseRequestHistoryToolFrame.setFrameData(tableName, param);
			}
		} else if(messageCode.equals("NotifyEarlyExercises")) {	
			if (isPositiveFeedback) {
				Properties p = PropertyParser.parse(messageText, Constants.FIELD_SEPARATOR);
				// viewId on the response selects which early-request tab receives these rows.
				String panelName = response.getProperty(ClearingConstants.viewId);
				GuiConstants.runOnEdt(new ApplyEarlyExercisesRunnable(this, panelName, p, isFinal));
			} else {
				// Only a "No Data" status closes the progress dialog here. Other negative statuses
				// leave it open in this method.
				if (statusMessage.equals("No Data") && progView != null) {
					GuiConstants.runOnEdt(new EarlyNoDataRunnable(this));
				}
			}
	    } else if(messageCode.equals("SubmitTransferPositionDelete")) {
	    	String panelName = response.getProperty(ClearingConstants.viewId);
			if (!isPositiveFeedback) {
				if (!multipleSubmit) {
					GuiConstants.runOnEdt(new ShowErrorDialogRunnable(this, statusMessage, messageCode));	
				} else {
					GuiConstants.runOnEdt(new EarlyDeleteResultRunnable(this, isPositiveFeedback, statusMessage, response, panelName));
					// The runnable looks its item up in this map when it is created, so the entry
					// can be removed right away on this thread.
					submitNotifyAssociation.remove(response.getProperty("OBJ_ID"));
				}
			} else {
				if (!multipleSubmit) {
					GuiConstants.runOnEdt(new ShowExecutedMessageRunnable(this));	
				} else {
					GuiConstants.runOnEdt(new TransferDeleteResultRunnable(this, isPositiveFeedback, statusMessage, response, panelName));
					submitNotifyAssociation.remove(response.getProperty("OBJ_ID"));
				}
			}
	    } else if(messageCode.equals("NotifyExByEx")) {
	    	if (isPositiveFeedback) {
	    		// There is no viewId here, because every row goes to the single exception panel.
	    		Properties p = PropertyParser.parse(messageText, Constants.FIELD_SEPARATOR);
				GuiConstants.runOnEdt(new ApplyExByExRunnable(this, p, isFinal));
			} else {
				if (statusMessage.equals("No Data") && progView != null) {
					GuiConstants.runOnEdt(new ExByExNoDataRunnable(this));
				}
			}
	    	
	    }
	}
	
	/**
	 * All handling goes through runOnEdt to UserSettingUpdateRunnable, which switches on the event
	 * type.
	 */
	@Override
	public void brokerMessage(BrokerMessage e) {
		GuiConstants.runOnEdt(new UserSettingUpdateRunnable(this, e));
	}
	
	/**
	 * Maps a monitor class name to the resource key of its tab title; for example, SubscribeExByEx
	 * gives EXCEPTION_TAB_TITLE. Unknown names give "", which UserSettingUpdateRunnable treats as
	 * nothing to show. A null name throws NullPointerException from the string switch.
	 */
	final String getTabTitle(String className) {
		String title;
		switch(className) {
		case "SubscribeEarlyExercises":
			title = "EARLY_TAB_TITLE";
			break;
		case "SubscribeExByEx":
			title = "EXCEPTION_TAB_TITLE";
			break;
		default:
			title = "";
		}
		return title;
	}
	
	/**
	 * Sends one delete request; itemId is the table row that the reply should update. Batch
	 * callers pass multipleSubmit as true, so no progress dialog opens and replies become per-row
	 * updates instead of dialogs.
	 */
	public void submitEarlyExerciseDelete(String marketId, String abiCode, String earlyExerciseRequestKey, int itemId, boolean multipleSubmit, String panelName) {
    	
		this.multipleSubmit = multipleSubmit;
    	
    	// Example for market M, abi A and key K: "MarketId" + VALUE_SEPARATOR + "M" +
    	// FIELD_SEPARATOR + "AbiCode" ... "RequestKey" + VALUE_SEPARATOR + "K" + FIELD_SEPARATOR,
    	// with a trailing separator after every pair.
    	String params = "MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.FIELD_SEPARATOR + "AbiCode" + Constants.VALUE_SEPARATOR + abiCode + Constants.FIELD_SEPARATOR + "RequestKey" + Constants.VALUE_SEPARATOR + earlyExerciseRequestKey + Constants.FIELD_SEPARATOR;
        
    	String[] commandParams = new String[] {"SubmitEarlyExerciseDelete", "GKMarket=CCG;" + params, "1"};
    	
    	if (!this.multipleSubmit) {
    		showProgress();
    	}
    	
    	ToolIdentifier msg = getToolUnit().copy();
	    // OBJ_ID is the current time in milliseconds followed by the item id as text. For example,
	    // a time of 1000 and item 7 give "10007". Replies carry it back so the row can be found.
	    msg.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()) + itemId);
	    msg.setProperty(ClearingConstants.viewId, panelName);
	    // itemId is autoboxed to Integer. Reply handlers turn it back into an int with
	    // Integer.parseInt of its toString.
	    submitNotifyAssociation.put(msg.getProperty("OBJ_ID"), itemId);
	    
    	Delivery s = new Delivery();
    	// Service 100 on market CCG, the same values the inquiries pass to the three-argument
    	// Delivery constructor.
    	s.setServiceID("100");
        s.setMarketID("CCG");
    	
    	SubmitMessage command = new SubmitMessage(msg, commandParams);            
        command.setDelivery(s);
        sendMessageToServer(command);
    }
	
	/**
	 * Opens the progress dialog first, then asks for the early exercises of one date and market.
	 * The _onInquireData NotifyEarlyExercises branch handles the replies, and its final batch
	 * closes the dialog.
	 */
	@Override
	public void inquireEarlyExercises(String requestDate, String marketId, String abiCode, String panelName) {
			
		showProgress();
	   
	    // wrap event data
	    if (abiCode.equals("")) {
	    	// An empty ABI code is sent as *ALL. A null abiCode throws at equals before anything
	    	// is sent.
	    	abiCode = "*ALL";
	    }
	    String params = "RequestDate" + Constants.VALUE_SEPARATOR + requestDate + Constants.FIELD_SEPARATOR + "MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.FIELD_SEPARATOR + "AbiCode" + Constants.VALUE_SEPARATOR + abiCode + Constants.FIELD_SEPARATOR;
        
	    String[] commandParams = new String[] {"InquireEarlyExercises", "GKMarket=CCG;" + params, "1"};
	    
	    // Unlike the delete, this sets viewId on the shared message itself, so the value stays
	    // there for later uses of getToolUnit().
	    ToolIdentifier msg = getToolUnit();
	    msg.setProperty(ClearingConstants.viewId, panelName);
	    
        InquireMessage request = new InquireMessage(msg, commandParams, true, true);            
        request.setDelivery(new Delivery("100", "CCG", null));        
        sendMessageToServer(request);      
    }
	
	/**
	 * Queued through runOnEdt, so the dialog is created and the frame disabled there, whichever
	 * thread the caller is on.
	 */
	private void showProgress() {
		GuiConstants.runOnEdt(new ShowProgressRunnable(this));
    }

	
	/**
	 * Follows the same flow as inquireEarlyExercises, but sends an in/out-the-money filter and
	 * sets no viewId. The replies are handled in the NotifyExByEx branch.
	 */
	@Override
	public void inquireExByEx(String marketId, String abiCode, String inOutTheMoney) {
		
		showProgress();
	   
	    if (abiCode.equals("")) {
	    	abiCode = "*ALL";
	    }
	    String params = "InOutTheMoney" + Constants.VALUE_SEPARATOR + inOutTheMoney + Constants.FIELD_SEPARATOR + "MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.FIELD_SEPARATOR + "AbiCode" + Constants.VALUE_SEPARATOR + abiCode + Constants.FIELD_SEPARATOR;
        
	    String[] commandParams = new String[] {"InquireExByEx", "GKMarket=CCG;" + params, "1"};
	    
	    ToolIdentifier msg = getToolUnit();
	    
        InquireMessage request = new InquireMessage(msg, commandParams, true, true);            
        request.setDelivery(new Delivery("100", "CCG", null));        
        sendMessageToServer(request);        
		
	}
	

}
