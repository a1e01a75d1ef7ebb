/*
 * Admin tool for the report list held on the server: it asks for the list at startup, lets the
 * user add, modify or remove entries, and mirrors each server answer into the panel of its
 * AdminReportToolFrame. Requests leave through sendMessageToServer; answers come back through the
 * _onInquire and _onSubmit callbacks, which hand list and dialog updates to small Runnable classes
 * passed to GuiConstants.runOnEdt. Those runnables read and write the package-visible fields here,
 * such as progView and the saved window geometry, which OpenReportListener applies the first time
 * the frame is opened.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import unnamed.Constants;
import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class AdminReportTool extends ClearingAdapterToolInstance {

	/**
	 * Progress dialog of the current submit; created by ShowAddProgressRunnable or
	 * ShowModProgressRunnable and disposed by HideProgressRunnable or ShowErrorRunnable.
	 */
	ProgressDialog progView;
	AdminReportToolFrame adminReportToolFrame;
	/**
	 * Cleared by OpenReportListener after the first open, so sizing and init run once.
	 */
	boolean firstTime = true;
	
	/**
	 * Saved window geometry from Notify.UserSetting.Frame; -1 means none has arrived, and
	 * OpenReportListener tests wndId for that.
	 */
	int width = -1;
    int height = -1;
    int locationX = -1;
    int locationY = -1;
    int wndState = -1;
    long wndId = -1;
	
	@Override
	public void initialize() {

		setSaveFrameAvaiable(true);
		String logFileName = "Admin Report Tool";
		Level logLevel = TradeLogger.getLogLevel(getToolUnit().getToolId());
		_initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), logFileName, logLevel);

		startupMessage("Starting Admin Report tool");
		
		String toolFrameTitle = ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE");
		// The frame is built before the list request because the reply handlers write into it.
		adminReportToolFrame = new AdminReportToolFrame(toolFrameTitle, this);

		requestReportList(true);
		
		// The menu item opens the frame through OpenReportListener on each click.
		JMenuItem simBar = getMenuItem(new String[] {"CLEARING_REPORT", "REPORT_ADMIN_REPORT"});
		simBar.addActionListener(new OpenReportListener(this ));

	}

	@Override
	public void _onInquireNotify(ToolIdentifier reply, Delivery session, boolean result, String specification, String command, long requestId, long msgId, ReceiveMessage pmo) {

		// Only failures are handled; successful notifications are ignored.
		if(!result) {
			// If the all-users list is refused, the tool falls back to the plain list request and
			// shows no error.
			if(command.equals("Inquire.CS.AllReportList")){
				requestReportList(false);
				return;
			}else if(command.equals("Inquire.CS.ReportList")){
				// A refused plain list still refreshes the panel and reports startup done, then
				// falls through to the error dialog.
				refreshReportList();
			}
			// The error is queued only while a progress dialog exists, since ShowErrorRunnable
			// disposes it.
			if(progView!=null){
				GuiConstants.runOnEdt(new ShowErrorRunnable(this, specification));
			}
		}
	}

	@Override
	public void _onInquireData(ToolIdentifier serverMessage, Delivery session, boolean result, String specification, String command, String item, boolean lastOne, long requestId, long msgId, ReceiveMessage pmo) {
		if(command.equals("Notify.UserSetting.Frame")){
			// Each geometry property is parsed as a number, so a missing or non-numeric one throws
			// NumberFormatException.
			if (item!=null){
				Properties props = PropertyParser.parse(item, Constants.ENTRY_SEPARATOR);
                width     = Integer.parseInt(props.getProperty("sizeWidth"));
                height    = Integer.parseInt(props.getProperty("sizeHeight"));
                locationX = Integer.parseInt(props.getProperty("locationX"));
                locationY = Integer.parseInt(props.getProperty("locationY"));
                wndState  = Integer.parseInt(props.getProperty("wndState"));
                // An original ID number of the window.
                wndId     = Long.parseLong(props.getProperty("wndID"));
                adminReportToolFrame.setToolFrameSerialNumber(wndId);
                // With the window id known, the stored panel data for this user and window is
                // requested; the query reads userKnameE wndIDKidE with K and E for the separators,
                // and its replies arrive as Notify.UserSetting.Data.
                loadUserSettings("Inquire.UserSetting.Data",
                		new StringBuffer().append("user").
                		append( Constants.KEY_VALUE_SEPARATOR ).append( getUserName() ).append( Constants.ENTRY_SEPARATOR ).append("wndID").
                		append( Constants.KEY_VALUE_SEPARATOR ).append( adminReportToolFrame.getToolFrameSerialNumber() ).append( Constants.ENTRY_SEPARATOR ).
                		toString());
			}
		}
		else if(command.equals("Notify.UserSetting.Data")){
            // Each non-empty reply carries one Item key and its Data, which the frame routes to
            // table state or filter chunks.
            if (!(item==null || item.length()==0)){
                Properties props = PropertyParser.parse(item, Constants.ENTRY_SEPARATOR);
                String data = props.getProperty("Data");
                String itemf = props.getProperty("Item");
                adminReportToolFrame.setFrameData(itemf, data);
            }
        }
		else if(command.equals("Notify.CS.ReportList") || command.equals("Notify.CS.AllReportList")){
			// Each list entry is applied to the panel on the event thread; the refresh runs after
			// the last entry or when the reply has no item, as for an empty list.
			if(item!=null){
				Properties props = PropertyParser.parse(item, Constants.ENTRY_SEPARATOR);
				GuiConstants.runOnEdt(new ApplySettingsRunnable(this, props));			
			} 
			if(lastOne||item==null){
				refreshReportList();
			}
		} 
	}


	private void refreshReportList() {
		GuiConstants.runOnEdt(new RefreshReportRunnable(this));
	}

	/**
	 * allUser picks Inquire.CS.AllReportList over Inquire.CS.ReportList, the request used as
	 * fallback when the first is refused.
	 */
	public void requestReportList(boolean allUser){
		String[] args = { allUser?"Inquire.CS.AllReportList":"Inquire.CS.ReportList", "", "1"};
        ToolIdentifier msg2 = getToolUnit();
        InquireMessage ei0 = new InquireMessage(msg2, args, true, true);
        sendMessageToServer(ei0);
		
	}
	
	
	@Override 
	public boolean isReady(){
		return true;
	}

	/**
	 * The four fields go out twice: in the item string for the server, and as properties on a copy
	 * of the tool unit, which _onSubmitNotify reads back to update the panel row.
	 */
	public void addReport(String reportType, String description, 
			String tooltip, String availableSince) {

		String item = 
			new StringBuffer().
			append("ReportType").append(Constants.KEY_VALUE_SEPARATOR).append(reportType).append(Constants.ENTRY_SEPARATOR).
			append("Description").append(Constants.KEY_VALUE_SEPARATOR).append(description).append(Constants.ENTRY_SEPARATOR).
			append("Tooltip").append(Constants.KEY_VALUE_SEPARATOR).append(tooltip).append(Constants.ENTRY_SEPARATOR).
			append("AvailableSince").append(Constants.KEY_VALUE_SEPARATOR).append(availableSince).append(Constants.ENTRY_SEPARATOR).
			toString();

		String args[] = {"Submit.CS.AddOnReportList", item, "1"};

		GuiConstants.runOnEdt(new ShowAddProgressRunnable(this));

        ToolIdentifier extMsg = getToolUnit().copy();
        // OBJ_ID is the send time in milliseconds.
        extMsg.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()));
        extMsg.setProperty("ReportType", reportType);
        extMsg.setProperty("Description", description);
        extMsg.setProperty("Tooltip", tooltip);
        extMsg.setProperty("AvailableSince", availableSince);
		SubmitMessage ei = new SubmitMessage(extMsg, args);
		ei.setDelivery(new Delivery());
		sendMessageToServer(ei);
	}


	public void modifyReport(String reportType, String description, 
			String tooltip, String availableSince) {

		String item = 
			new StringBuffer().
			append("ReportType").append(Constants.KEY_VALUE_SEPARATOR).append(reportType).append(Constants.ENTRY_SEPARATOR).
			append("Description").append(Constants.KEY_VALUE_SEPARATOR).append(description).append(Constants.ENTRY_SEPARATOR).
			append("Tooltip").append(Constants.KEY_VALUE_SEPARATOR).append(tooltip).append(Constants.ENTRY_SEPARATOR).
			append("AvailableSince").append(Constants.KEY_VALUE_SEPARATOR).append(availableSince).append(Constants.ENTRY_SEPARATOR).
			toString();

		String args[] = {"Submit.CS.ModOnReportList", item, "1"};
		
		GuiConstants.runOnEdt(new ShowModProgressRunnable(this));

        ToolIdentifier extMsg = getToolUnit().copy();
        extMsg.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()));
        extMsg.setProperty("ReportType", reportType);
        extMsg.setProperty("Description", description);
        extMsg.setProperty("Tooltip", tooltip);
        extMsg.setProperty("AvailableSince", availableSince);
		SubmitMessage ei = new SubmitMessage(extMsg, args);
		ei.setDelivery(new Delivery());
		sendMessageToServer(ei);
	}
	

	public void removeReport(String reportType, String description, 
			String tooltip, String availableSince) {
		
		// Only the report type is sent to identify the entry to remove.
		String item = 
			new StringBuffer().
			append("ReportType").append(Constants.KEY_VALUE_SEPARATOR).append(reportType).append(Constants.ENTRY_SEPARATOR).
			toString();

		String args[] = {"Submit.CS.RemOnReportList", item, "1"};
		
		GuiConstants.runOnEdt(new ShowProgressTask(this));

        ToolIdentifier extMsg = getToolUnit().copy();
        extMsg.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()));
        extMsg.setProperty("ReportType", reportType);
		SubmitMessage ei = new SubmitMessage(extMsg, args);
		ei.setDelivery(new Delivery());
		sendMessageToServer(ei);
	}

	
	@Override
	public void _onSubmitNotify(	ToolIdentifier extMsg, Delivery serverID, boolean success, String message, String command, long requestId, long msgId, ReceiveMessage sb) {
		// called with the result of a submit: shows the error message or
		// updates the report list according to the submitted command
		hideProgress();
		if(!success) {
			GuiConstants.runOnEdt(new ShowMessageTask(this, message));
		} else {

			// The report fields are read back from the submitted tool unit copy; removals set only
			// ReportType.
			String reportType = extMsg.getProperty("ReportType");
			String description = extMsg.getProperty("Description");
			String tooltip = extMsg.getProperty("Tooltip");
			String availableSince = extMsg.getProperty("AvailableSince");
			
			Runnable task = null;
			
			if(command.equals("Submit.CS.AddOnReportList")) {
				task = new AddReportRowTask(this, reportType, description, tooltip, availableSince);
			} else if(command.equals("Submit.CS.ModOnReportList")) {
				task = new ModifyReportRunnable(this, reportType, description, tooltip, availableSince);
			}else if(command.equals("Submit.CS.RemOnReportList")) {
				task = new RemoveReportRunnable(this, reportType);
			} 
			
			// An unrecognised command leaves task null and changes nothing.
			if(task != null) {
				GuiConstants.runOnEdt(task);
			}
	 	}
	}

	/**
	 * Queues the hide only if a progress dialog was created.
	 */
	private void hideProgress() {
		if(progView != null) {
			GuiConstants.runOnEdt(new HideProgressRunnable(this));
		}
	}	
}
