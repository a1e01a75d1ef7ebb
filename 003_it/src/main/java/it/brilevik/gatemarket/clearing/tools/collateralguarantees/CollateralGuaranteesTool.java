/*
 * Runs the collateral guarantees tool: initialize sets up logging, the frame, a menu entry and
 * event-bus subscriptions, and later callbacks feed data into the frame. Server and bus callbacks
 * become Runnable tasks queued on the Swing event thread, and those tasks read and write this
 * class's package-visible fields (the frame, progView, ccgConnected). The first showFrame either
 * restores saved frame settings or lays out a default frame, then calls
 * requestCollateralGuarantees. That call keeps the frame disabled behind a progress dialog until
 * ResultUpdateTask sees the finished flag.
 */
package it.brilevik.gatemarket.clearing.tools.collateralguarantees;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class CollateralGuaranteesTool extends ClearingAdapterToolInstance {
	CollateralGuaranteesToolFrame collateralGuaranteesToolFrame;
	/**
	 * Set to false by the first showFrame, which is the only call that initializes the frame and
	 * sends the first inquiry.
	 */
	private boolean firstTime = true;
	boolean ccgConnected = true;
	ProgressDialog progView;
	/**
	 * Saved frame settings received in _onInquireData; they are kept until the first showFrame
	 * applies them and sets this back to null.
	 */
	private StringBuilder frameSettings;
	
	/*
	 * Tool Initialization
	 */
	@Override
	public void initialize() {
		setSaveFrameAvaiable(true);
		// Configure tool logger
		String logName = "Coolateral Guarantees Tool";
		Level  logLevel = TradeLogger.getLogLevel(getToolUnit().getToolId());
		String logPath = TradeLogger.getLogFile(getToolUnit().getToolId());
		_initLogger(logPath, logName, logLevel);
		startupMessage("Starting Collateral Guarantees tool");
		
	    // Create and configure the frame
        collateralGuaranteesToolFrame = new CollateralGuaranteesToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"MAIN_FRAME_TITLE"), this);
		
		// Create a menu item on menu specified by menuPath
		JMenuItem menuItem = getMenuItem(new String[]{"CLEARING_GARANZIE", "GARANZIE_ANAGRAFICA"});
		// Set the method that will be called when the item in the menu will be clicked
		menuItem.addActionListener(new ShowFrameListener(this));
		// Subscribe to the event types handled by onToolMessageData
		EventBus.subscribe("MARKET_STATUS", this); 
		// Both event types arrive in brokerMessage, which hands them to MarketStatusTask.
		EventBus.subscribe("MonitorShowTool", this);
		startupExecuted();
	}
	
	/*
	 * Show the frame, init the tables, init the layout
	 */
	final void showFrame() {
		if (firstTime) {
			firstTime = false;
			init(collateralGuaranteesToolFrame);
			// With no saved settings, the table is reset and the frame packed and centered.
			// Otherwise the stored text is applied, then the buffer is emptied and dropped, so it
			// is used only once.
			if (frameSettings == null) {
				collateralGuaranteesToolFrame.getCollateralGuaranteesToolPanel().resetTable();
				collateralGuaranteesToolFrame.pack();
				collateralGuaranteesToolFrame.setInCenterOfScreen();
			} else {
				String temp = frameSettings.toString();
				collateralGuaranteesToolFrame.applySettings(temp);
				frameSettings.delete(0, frameSettings.length());
				frameSettings = null;
			}
			requestCollateralGuarantees();
		}
		collateralGuaranteesToolFrame.setVisible(true);
	}
	
	/**
	 * This callback may arrive off the event thread, so the dialog work is queued through
	 * GuiConstants.invokeLater.
	 */
	@Override
	public void _onInquireNotify(ToolIdentifier message, Delivery session, boolean hasErr, String info, String requestName, long streamID, long requestID, ReceiveMessage callbackMsg){
		// queue dialogs to display on EDT
		ErrorDialogTask errorDialogTask = new ErrorDialogTask(this, hasErr, info, requestName);
		GuiConstants.runOnEdt(errorDialogTask);
	}
	
	@Override
	public void _onInquireData(ToolIdentifier message, Delivery session, boolean hasError, String errCode, String requestName, String data, boolean finished, long streamID, long requestID, ReceiveMessage callbackMsg) {
		// Frame settings arrive as ';'-separated pairs, and their wndID must parse as a long, or
		// Long.parseLong throws NumberFormatException. The reply then asks for that window's
		// stored items with a user field holding the login name and a wndID field holding the
		// parsed id, each followed by the field separator.
		if ( requestName.equals("Notify.UserSetting.Frame") ) {
			if ( data != null ) {
				frameSettings = new StringBuilder(data);
				Properties userSettingData = PropertyParser.parse( data, ';' );
				long id = Long.parseLong( userSettingData.getProperty("wndID") );
				StringBuffer sbf = new StringBuffer();
				sbf.append("user").append( Constants.KEY_VALUE_SEPARATOR ).append( getUserName() ).append( Constants.FIELD_SEPARATOR );
				sbf.append("wndID").append( Constants.KEY_VALUE_SEPARATOR ).append( id ).append( Constants.FIELD_SEPARATOR );
				loadUserSettings("Inquire.UserSetting.Data", sbf.toString() );
			}
		} else if ( requestName.equals("Notify.UserSetting.Data") ) {
			// Each item names its target in Item; setFrameData sends TABLE_ keys to the table and
			// everything else to the filter store.
			if ( data != null && data.length()!=0 ) {
				Properties userSettingData = PropertyParser.parse( data, Constants.FIELD_SEPARATOR );
				String value = userSettingData.getProperty("Data");
				String key = userSettingData.getProperty("Item");
				collateralGuaranteesToolFrame.setFrameData(key, value);
			}
		} else if ( requestName.equals("NotifyCollateralGuarantees") ) {
			// Result rows are applied on the event thread; data may be null on a message that only
			// carries the finished flag.
			ResultUpdateTask resultUpdateTask = new ResultUpdateTask(this, data, finished);
			GuiConstants.runOnEdt(resultUpdateTask);
		}
	}

	/* 
	 * Handle messages coming from the EventBus
	 */
	@Override
	public void brokerMessage(BrokerMessage message) {
		MarketStatusTask task = new MarketStatusTask(this, message);
		GuiConstants.runOnEdt(task);
	}
	
	/**
	 * Each call puts a new progress dialog into progView, so the tasks close only the latest one.
	 * The frame stays disabled until ResultUpdateTask sees finished or ErrorDialogTask re-enables
	 * it.
	 */
	public void requestCollateralGuarantees () {
		progView = new ProgressDialog(collateralGuaranteesToolFrame, ResourceBundleRegistry.getString(getToolUnit().getToolId(),"PROGRESS_VIEW_TITLE"), ResourceBundleRegistry.getString(getToolUnit().getToolId(),"PROGRESS_VIEW_MESSAGE"));
		collateralGuaranteesToolFrame.setEnabled(false);
		progView.setVisible(true);
		// The inquiry asks for the CCG market's collateral guarantees, and the same market name
		// goes into the Delivery.
		String mc = "InquireCollateralGuarantees";
		String s = "GKMarket=CCG;";
		String mrkt = "CCG";
		String opt = "1";
		String[] otr = {mc, s, opt};
		InquireMessage x = new InquireMessage(getToolUnit(), otr , true, true);
		Delivery ses = new Delivery("100",mrkt,null);
		x.setDelivery(ses);
		sendMessageToServer(x);
	}
}
