/*
 * Drives the expiry exercise request tool. initialize builds the frame, hooks two menu entries,
 * seeds the MarketId column filter and subscribes to the bus topics that HandleNotificationTask
 * handles. Server callbacks arrive on other threads and are handed to the Swing thread as small
 * tasks that share progView and the frame. inquireExpiryExercises opens a progress dialog and
 * sends the inquiry. NotifyExerciseAtExpiry replies then stream rows through ApplyUserSettingsTask
 * until the end flag closes the dialog, or CloseProgressTask closes it on "No Data". Saved frame
 * geometry comes back through a two-step settings exchange and is applied on the first
 * showToolFrame.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;
import unnamed.TradeLogger;
import unnamed.ToolMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class ExpiryExerciseRequestTool extends ClearingAdapterToolInstance {
	
	/**
	 * Package-visible so that the task and listener classes can reach the frame directly.
	 */
	ExpiryExerciseRequestToolFrame expiryExerciseRequestToolFrame;
	private String todayString;
	private String loggerName;
	/**
	 * The value -1 means no saved frame settings; showToolFrame tests wndId alone to choose
	 * between the saved and the default geometry.
	 */
	private int width = -1;
	private int height = -1;
	private int locationX = -1;
	private int locationY = -1;
	private int wndState = -1;
	private long wndId = -1L;
	private boolean firstTime = true;
	/**
	 * Written by ShowProgressTask and disposed by the close and error tasks; it is never reset to
	 * null, so it stays set after disposal.
	 */
	ProgressDialog progView; 

	@Override
	public void initialize() {
		
		this.setSaveFrameAvaiable(true);
		
		//-- set up the tool logger
		loggerName = "Expiry Exercise Request Tool"; 
		Level logLevel = TradeLogger.getLogLevel(this.getToolUnit().getToolId());
		_initLogger(TradeLogger.getLogFile(this.getToolUnit().getToolId()),loggerName,logLevel);
		
		//-- create the main frame for the tool
		expiryExerciseRequestToolFrame = new ExpiryExerciseRequestToolFrame(ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),this);

		// Formatted once in yyyyMMdd form, so the value keeps the day on which initialize ran for
		// the rest of the tool's life.
		todayString = new SimpleDateFormat("yyyyMMdd").format(new Date());
		
		//-- add menu for the tool
		getMenuItem(new String[] {"CLEARING_EXERCISE", "EXERCISE_EXPIRY_EXERCISES_REQUEST", "BY_POSITIONS"})
			.addActionListener( new ShowToolListener(this) );
		
		getMenuItem(new String[] {"CLEARING_EXERCISE", "EXERCISE_EXPIRY_EXERCISES_REQUEST", "BY_SERIES"})
			.addActionListener( new ExceptionRequestListener(this) );
		
		List<String> markets = ClearingDataStore.getInstance().getMarketIds();
		expiryExerciseRequestToolFrame.getRequestPanel().setColumnFilterValues( "MarketId", markets.toArray() );

		// Each topic here matches a branch in HandleNotificationTask; a topic added here needs a
		// branch there, or its messages are ignored.
		EventBus.subscribe("USER_PREFERRED_MARKETS", this);
		EventBus.subscribe("OnBehalfOf", this);
		EventBus.subscribe("MARKET_STATUS", this);
		EventBus.subscribe("IntradaySerie", this);
		EventBus.subscribe("MonitorShowTool", this);
		
		startupExecuted();
		
	}

	final void showToolFrame() {
		
		// The first call applies either the saved geometry or a default of 1024x480 centred on
		// screen, then calls init and activates the filters exactly once; later calls only show
		// the frame.
		if (firstTime) {
			if (this.wndId != -1) {
				expiryExerciseRequestToolFrame.setSize(width, height);
				expiryExerciseRequestToolFrame.setLocation(locationX, locationY);
				expiryExerciseRequestToolFrame.setExtendedState(wndState);
				expiryExerciseRequestToolFrame.setToolFrameSerialNumber(wndId);
			} else {
				expiryExerciseRequestToolFrame.setSize(1024, 480);
				expiryExerciseRequestToolFrame.setLocationRelativeTo(null);
			}
			this.init(expiryExerciseRequestToolFrame);
			firstTime = false;
			expiryExerciseRequestToolFrame.getRequestPanel().setActive(true);
		}
		expiryExerciseRequestToolFrame.setVisible(true);
		
	}
	
	public String getTodayString() {
		return todayString;
	}

	//------------------------------------------------------------------------------------------------
	//---------- server messages management------------------------------------------------------------
	//------------------------------------------------------------------------------------------------
	
	@Override
	public void _onInquireNotify(ToolIdentifier request, Delivery session, boolean success, String msg, String msgError, long elapsedTime, long timeout, ReceiveMessage originMessage) {
		// Only failed replies to this tool's own requests produce an error dialog; successes and
		// other tools' replies are ignored.
		if ((request.getToolId().equals(this.getToolUnit().getToolId())) && (!success)) {
			//-- open an error dialog
			GuiConstants.runOnEdt(new ShowErrorDialogTask(this, msg, msgError));
		}
	}
	
	@Override
	public void _onInquireData(ToolIdentifier notification, Delivery session, boolean success, String notificationKey, String notificationType, String message, boolean end, long timeout, long elapsedTime, ReceiveMessage originMessage) {
		// Step one of restoring settings: the frame record brings geometry and a window id, and it
		// must contain every key below, because Integer.parseInt rejects a missing one. The id is
		// then used to request the saved data chunks.
		if (notificationType.equals("Notify.UserSetting.Frame")) {
			if (message != null) {
				Properties properties  = PropertyParser.parse(message, Constants.ENTRY_SEPARATOR);
				this.width = Integer.parseInt(properties.getProperty("sizeWidth"));
				this.height = Integer.parseInt(properties.getProperty("sizeHeight"));
				this.locationX = Integer.parseInt(properties.getProperty("locationX"));
				this.locationY = Integer.parseInt(properties.getProperty("locationY"));
				this.wndState = Integer.parseInt(properties.getProperty("wndState"));
				this.wndId = Long.parseLong(properties.getProperty("wndID"));
				
				expiryExerciseRequestToolFrame.setToolFrameSerialNumber(wndId);
				StringBuffer params = new StringBuffer();
				params.append("user")
					.append(Constants.KEY_VALUE_SEPARATOR)
					.append(this.getUserName())
					.append(Constants.ENTRY_SEPARATOR)
					.append("wndID")
					.append(Constants.KEY_VALUE_SEPARATOR)
					.append(expiryExerciseRequestToolFrame.getToolFrameSerialNumber())
					.append(Constants.ENTRY_SEPARATOR);
				this.loadUserSettings("Inquire.UserSetting.Data", params.toString() );			
			}
		} else if (notificationType.equals("Notify.UserSetting.Data")) {
			// Step two: each Data/Item pair is routed through setFrameData; an empty or null
			// message is skipped.
			if ( (message == null) || (message.length() == 0) ) return;
			Properties properties = PropertyParser.parse(message, Constants.ENTRY_SEPARATOR);
			String value = properties.getProperty("Data");  
			String item = properties.getProperty("Item");
			expiryExerciseRequestToolFrame.setFrameData( item, value );
		} else if (notificationType.equals("NotifyExerciseAtExpiry")) {
			// Each successful reply carries rows, and its end flag decides whether the progress
			// dialog closes; a failure closes the dialog only when the key is "No Data" and a
			// dialog exists.
			if ( success ) {
				Properties properties = PropertyParser.parse(message, Constants.ENTRY_SEPARATOR);
				GuiConstants.runOnEdt(new ApplyUserSettingsTask(this,properties, end));
			} else {
				if ((notificationKey.equals("No Data")) && (progView != null) ) {
					GuiConstants.runOnEdt(new CloseProgressTask(this));
				}
			}
		}
	}
	
	@Override
	public void brokerMessage(BrokerMessage message) {
		// Every broker message is moved to the Swing thread before it touches the UI.
		GuiConstants.runOnEdt(new HandleNotificationTask(this, message));
	}
	
//	------------------------------------------------------------------------------------------------
//	---------- logic ---------------------------------------------------------------------------------
//	------------------------------------------------------------------------------------------------

	public void inquireExpiryExercises(String aMarketId, String aMember, String aRequestCode) {
		
		// create a new progress dialog
		GuiConstants.runOnEdt(new ShowProgressTask(this));

		// An empty member means all members. The request values read as MarketId, AbiCode (for
		// example *ALL) and ExpiryExerciseType, each written as key, KEY_VALUE_SEPARATOR, value
		// and ENTRY_SEPARATOR.
		if (aMember.equals("")) {
			aMember = "*ALL";
		}
		
		StringBuffer values = new StringBuffer();
		values	.append("MarketId").append(Constants.KEY_VALUE_SEPARATOR).append(aMarketId).append(Constants.ENTRY_SEPARATOR)
				.append("AbiCode").append(Constants.KEY_VALUE_SEPARATOR).append(aMember).append(Constants.ENTRY_SEPARATOR)
				.append("ExpiryExerciseType").append(Constants.KEY_VALUE_SEPARATOR).append(aRequestCode).append(Constants.ENTRY_SEPARATOR);

		String[] params = new String[3];
		params[0] = "InquireExerciseAtExpiry";
		// The GKMarket=CCG prefix comes before the built values, and the inquiry is sent with a
		// CCG delivery.
		params[1] = "GKMarket=CCG;"+values.toString();
		params[2] = "1";

		ToolIdentifier request = getToolUnit();
		InquireMessage ir = new InquireMessage(request, params , true , true );
		ir.setDelivery( new Delivery("100","CCG",null) );
		sendMessageToServer(ir);

	}

}
