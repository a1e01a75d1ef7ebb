/*
 * Switches the session to act on behalf of a chosen participant. A submit from the panel shows a
 * progress dialog and sends a SubmitOnBehalfOfRequest to the server. A successful notify posts a
 * static-data request on the EventBus and stores the choice as the current series and product. The
 * static-data reply, delivered to brokerMessage, retitles the data storage window, reposts the
 * choice as an OnBehalfOf message and closes the dialog. Frame-settings inquiry callbacks open the
 * frame through the same FrameOpener as the menu item.
 */
package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.OnBehalfOf;
import unnamed.ProgressDialog;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class OnBehalfOfTool extends ToolInstance
{

	OnBehalfOfToolFrame onBehalfOfToolFrame;
	ProgressDialog progView;
	/**
	 * firstTime and wndId are read by FrameOpener; firstTime drops to false after the first
	 * opening.
	 */
	boolean firstTime = true;
	long wndId = -1;
	private ActionListener act;
	private String framedata = null;

	@Override
	public void initialize ( )
	{
		setSaveFrameAvaiable(true);
		//
		// Set up the tool log
		//
		String title = "On Behalf Of Tool";
		Level logLevel = TradeLogger.getLogLevel (getToolUnit().getToolId());
		_initLogger(TradeLogger.getLogFile (getToolUnit().getToolId()), title, logLevel);
		startupMessage("Starting On Behalf Of tool");
		//
		// Create the frame
		//
		String toolId = getToolUnit().getToolId();
		// Building the frame builds the panel, which reads the data store and is used by the
		// participant preselection further down.
		onBehalfOfToolFrame = new OnBehalfOfToolFrame(ResourceBundleRegistry.getString(toolId, "MAIN_FRAME_TITLE"), toolId, this);
		//
		// Create menu item
		//
		JMenuItem jmi = getMenuItem(new String [] { "SESSION", "BASE_REG_ONBEHALFOF" } );
		//
		// Add our listener
		//
		act = new FrameOpener(this);
		// Every click runs FrameOpener, which sets up the frame on the first click only.
		jmi.addActionListener(act);
		//
		// Arrange participant list
		//
		onBehalfOfToolFrame.getPanel().selectParticipantByAbi(ClearingDataStore.getInstance().getCurrentSeriesId());
		//
		// Subscribe for the static reply message
		//
		EventBus.subscribe("OnBehalfOf_Static_data_Reply", this);
		startupExecuted ( );
	}

	/**
	 * Sends the on-behalf-of request for the given market and ABI code.
	 * 
	 * @param marketId
	 * @param abiCode
	 */
	public void submitOnBehalfOf(String marketId, String abiCode)
	{
		// Builds key-value pairs: abiCode 123 and marketId M give OnBehalfOfAbiCode, VALUE_START,
		// 123, VALUE_END, MarketId, VALUE_START, M, VALUE_END, concatenated.
		String params = "OnBehalfOfAbiCode" + Constants.VALUE_START + abiCode + Constants.VALUE_END + "MarketId" + Constants.VALUE_START + marketId + Constants.VALUE_END; 
		String [] grpSpecs = new String [] 
											 {
			"SubmitOnBehalfOfRequest", 
			"GKMarket=CCG;" + params,
			"1"
											 };
		//
		// Show The Progress view
		//
		progView = new ProgressDialog(onBehalfOfToolFrame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
				ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PROGRESS_VIEW_MESSAGE"));

		// The dialog is created here but shown later on the event thread, which also disables the
		// frame until hideProgress.
		SwingUtilities.invokeLater(new ShowProgressTask(this));

		ToolIdentifier gkServer = getToolUnit().copy();
		// The market and code ride on the copied identifier, and _onSubmitNotify reads them back
		// from its gkServer argument.
		gkServer.setProperty("OBJ_ID", Long.toString(System.currentTimeMillis()));
		gkServer.setProperty("MarketId", marketId);
		gkServer.setProperty("OnBehalfOfAbiCode", abiCode);
		
		Delivery session = new Delivery();
		session.setServiceID("100");
		session.setMarketID("CCG");
		//
		// LoginMessage
		//
		SubmitMessage loginMessage = new SubmitMessage(gkServer, grpSpecs);
		loginMessage.setDelivery(session);
		sendMessageToServer(loginMessage  );
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier gkServer, Delivery session, boolean ok, String replyMessage, String entryPoint, long startTime, long endTime, ReceiveMessage callback) 
	{
		//
		// Request data on the selected series
		//
		if (entryPoint.equals("SubmitOnBehalfOfRequest") == true)
		{
			// On failure the progress dialog is closed and the server's reply text is shown as an
			// error.
			if (ok == false)
			{
				hideProgress();
				JOptionPane.showMessageDialog(onBehalfOfToolFrame, replyMessage, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + entryPoint, JOptionPane.ERROR_MESSAGE);		
			}
			else
			{
				// On success the progress dialog stays up; it closes when brokerMessage receives a
				// message.
				OnBehalfOf msg = new OnBehalfOf("OnBehalfOf_Static_data_Request");
				msg.put("MarketId", gkServer.getProperty("MarketId"));
				msg.put("OnBehalfOfAbiCode", gkServer.getProperty("OnBehalfOfAbiCode"));
				ClearingDataStore.getInstance().setCurrentSeriesId(gkServer.getProperty("OnBehalfOfAbiCode"));
				ClearingDataStore.getInstance().setCurrentProductId(gkServer.getProperty("MarketId"));
				EventBus.post(msg);
			}

		}
	}

	@Override
	public void _onInquireNotify(ToolIdentifier gkServer, Delivery session, boolean ok, String replyMessage, String entryPoint, long startTime, long endTime, ReceiveMessage callback) 
	{
		// A failed frame-settings inquiry still opens the frame through FrameOpener, with a null
		// event.
		if (ok == false && entryPoint.equals("Notify.UserSetting.Frame"))
		{
			act.actionPerformed(null);
		}
	}

	@Override
	public void _onInquireData(ToolIdentifier gkServer, Delivery session, boolean ok, String replyMessage, String entryPoint, String frameData, boolean byUser, long startTime, long endTime, ReceiveMessage callback) 
	{
		// Acts only when the settings carry data and belong to this tool, matched by OBJ_ID
		// against the tool id.
		if (entryPoint.equals("Notify.UserSetting.Frame") == true && gkServer.getProperty("OBJ_ID").equals(getToolUnit().getToolId()) == true && frameData != null)
		{
			framedata = frameData;
			act.actionPerformed(null);
		}
	}

	@Override
	public void brokerMessage (BrokerMessage msg)
	{
		//
		// Process the replies
		//
		if (msg.getType().equals("OnBehalfOf_Static_data_Reply") == true)
		{
			// The reply's market and code are reposted unchanged as an OnBehalfOf message.
			String abiCode = (String)msg.get("OnBehalfOfAbiCode");
			String marketId = (String)msg.get("MarketId");
			OnBehalfOf obos = new OnBehalfOf("OnBehalfOf");
			obos.put("MarketId", marketId);
			obos.put("OnBehalfOfAbiCode", abiCode);
			setOnBehalfOfTitle(abiCode);
			EventBus.post(obos);
		}
		// Runs for every message delivered here, whatever its type.
		hideProgress();
	}

	/**
	 * Marks the data storage window as acting on behalf of the given ABI code.
	 * 
	 * @param abiCode
	 */
	public void setOnBehalfOfTitle (String abiCode)
	{
		GuiConstants.runOnEdt(new SetTitleTask(this, abiCode));
	}

	private void hideProgress()
	{
		// progView is null until the first submit; after that it keeps the last dialog, so each
		// later call disposes it again.
		if (progView != null)
		{
			GuiConstants.runOnEdt(new HideProgressTask(this));
		}
	}
}
