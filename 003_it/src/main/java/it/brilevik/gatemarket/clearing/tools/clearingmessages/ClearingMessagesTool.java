/*
 * Owns the clearing messages frame and decides when and how it is first shown. initialize sets up
 * logging, builds the frame, wires the menu item and subscribes to "MonitorShowTool" broker
 * events. The menu item, those events and the table listener all lead to showFrame. Saved frame
 * settings from _onInquireData are held in frameSettings until the first showFrame applies them;
 * if none have arrived, the frame gets a default centred size.
 */
package it.brilevik.gatemarket.clearing.tools.clearingmessages;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;

import java.awt.Dimension;
import java.awt.Toolkit;

import unnamed.ResourceBundleRegistry;
import unnamed.BrokerMessage;
import unnamed.EventBus;
import unnamed.TradeLogger;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * Clearing messages tool
 *
 */
public class ClearingMessagesTool extends ClearingAdapterToolInstance
{
	private ClearingMessagesToolFrame frame;
	private boolean firstTime;
	private StringBuilder frameSettings;
	
	/**
	 * Initializes the tool.
	 */
	@Override
	public void initialize()
	{
		startupMessage("Starting Clearing Messages tool");
		setSaveFrameAvaiable(true);
		// firstTime makes the setup and the restoring of settings in showFrame happen once. Later
		// calls only show the frame and bring it to the front.
		firstTime = true;
		String idForLog = "Market Messages Tool";	// no i18n
		java.util.logging.Level lev = TradeLogger.getLogLevel(getToolUnit().getToolId());
		_initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), idForLog, lev);
		frame = new ClearingMessagesToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);
		getMenuItem(new String[]{"TOOLS","TOOLS_MRKTMSGS"}).addActionListener(e -> showFrame());
		EventBus.subscribe("MonitorShowTool", this);
		startupExecuted();
	}
	
	/**
	 * Handles an incoming message.
	 * 
	 * <p>
	 * On a frame setting notification the settings are kept and the setting data of the frame is inquired.
	 */
	@Override
	public void _onInquireData(
			ToolIdentifier header, Delivery sstatus, boolean singleMessages, String providerID, String topicID, String filterID, boolean bulkMessage, long bulkIndex, long bulkTotal, ReceiveMessage parms)
	{
		// Only the frame user-setting notification that carries a filter string is handled; every
		// other topic is ignored.
		if (topicID.equals("Notify.UserSetting.Frame") && filterID != null)
		{
			frameSettings = new StringBuilder(filterID);
			String parm = PropertyParser.parse(filterID, 
					Constants.ENTRY_SEPARATOR).getProperty("wndID");
			// Long.parseLong throws NumberFormatException if wndID is missing or not numeric.
			long wndID = Long.parseLong(parm);
			frame.setToolFrameSerialNumber(wndID);
			// Requests the stored data for this user and window. The request is "user" and "wndID"
			// key-value pairs, each followed by ENTRY_SEPARATOR.
			loadUserSettings("Inquire.UserSetting.Data",	// no i18n
					new StringBuffer()
						.append("user")	// no i18n
						.append(Constants.KEY_VALUE_SEPARATOR).append(getUserName())
						.append(Constants.ENTRY_SEPARATOR)
				.append("wndID") // no i18n
				.append(Constants.KEY_VALUE_SEPARATOR).append(frame.getToolFrameSerialNumber())
				.append(Constants.ENTRY_SEPARATOR)
				.toString());
		}

	}

	/**
	 * show frame and restore frame settings
	 */
	public void showFrame()
	{
		if (firstTime)
		{
			firstTime = false;
			this.init(frame);
			if (frameSettings == null)
			{
				frame.pack();
				// Example: on a 1920x1080 screen, the 500x250 frame is placed at (710, 415).
				frame.setSize(500, 250);
				Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
				frame.setLocation((d.width - frame.getWidth()) / 2,  
						(d.height - frame.getHeight()) / 2);
			}
			else
			{
				String settings = frameSettings.toString();
				frame.applySettings(settings);
				// The held settings are emptied and dropped once applied.
				frameSettings.delete(0, frameSettings.length());
				frameSettings = null;
			}
			frame.setResizable(true);
		}
		frame.setVisible(true);
		frame.getFrame().toFront();
	}

	@Override
	public void brokerMessage(BrokerMessage eventMessage) {
		if ("MonitorShowTool".equals(eventMessage.getType()) && "SubscribeClearingMessages".equals(eventMessage.get("MonitorShowToolClassName")))
		{
			// Only events naming "SubscribeClearingMessages", the same name the panel subscribes
			// with, show the frame. showFrame touches Swing components, so it is passed to
			// runOnEdt rather than called directly.
			GuiConstants.runOnEdt(this::showFrame);
		}
	}
}
