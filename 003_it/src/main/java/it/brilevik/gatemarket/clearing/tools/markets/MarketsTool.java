/*
 * Runs the markets tool: initialize builds the frame, hooks a FrameOpenListener to the menu entry
 * and loads every market from ClearingDataStore into the panel. _onInquireData handles two
 * user-setting notices. A frame notice stores the raw settings for FrameOpenListener and requests
 * the data for that window. A data notice passes each Item and Data pair to the frame. firstTime
 * and frameSettings are shared with FrameOpenListener, which reads and clears them when the frame
 * is first opened.
 */
package it.brilevik.gatemarket.clearing.tools.markets;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import unnamed.Constants;
import it.brilevik.gatemarket.util.Market;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class MarketsTool extends ClearingAdapterToolInstance
{

	MarketsToolFrame marketsToolFrame;
	/**
	 * Set to false by FrameOpenListener after its one-time init, so setup happens only on the
	 * first menu action.
	 */
	boolean firstTime = true;
	/**
	 * Null until a frame notice arrives; FrameOpenListener applies it on first open and then
	 * empties and nulls it.
	 */
	StringBuilder frameSettings;

	@Override
	public void initialize()
	{
		setSaveFrameAvaiable(true);
		startupMessage("Starting Markets tool");

		marketsToolFrame = new MarketsToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);

		String[] menuPath = new String[]{"CLEARING_BASE_REG", "BASE_REG_MERCATI"};
		getMenuItem(menuPath).addActionListener(new FrameOpenListener(this));

		ClearingDataStore dataStore = ClearingDataStore.getInstance();

		MarketsPanel marketsPanel = marketsToolFrame.getMarketsPanel();
		// Each market goes through addMarket, so markets repeating an Id already in the table are
		// dropped.
		Collection<Market> original = dataStore.getProducts();
		Iterator<Market> iterator = original.iterator();
		while(iterator.hasNext()) {
			Market market = iterator.next();
			marketsPanel.addMarket(market);
		}
		// If initialize runs off the event thread, addMarket has only queued the rows, so they may
		// appear after startup is reported.
		startupExecuted();
	}

	@Override
	public void _onInquireData(ToolIdentifier serverMessage, Delivery session, boolean firstStart, String name, String messageType, String message, boolean connected, long serverProtocolVersion, long userIdentifier, ReceiveMessage cancelRequest)
	{
		if (messageType.equals("Notify.UserSetting.Frame"))
		{
			if (message != null)
			{
				// The settings are kept before parsing; if wndID is absent, Long.parseLong gets
				// null and throws NumberFormatException, while frameSettings stays set.
				frameSettings = new StringBuilder(message);
				Properties dataProp = PropertyParser.parse(message, ';');
				long wndID = Long.parseLong(dataProp.getProperty("wndID"));
				// Builds user, KEY_VALUE_SEPARATOR, the user name, ENTRY_SEPARATOR, then wndID,
				// KEY_VALUE_SEPARATOR, the id, ENTRY_SEPARATOR, to ask for this window's stored
				// data.
				StringBuffer args = new StringBuffer("user" + Constants.KEY_VALUE_SEPARATOR + getUserName() + Constants.ENTRY_SEPARATOR
						+ "wndID" + Constants.KEY_VALUE_SEPARATOR + wndID + Constants.ENTRY_SEPARATOR);
				loadUserSettings("Inquire.UserSetting.Data", args.toString());
			}
		} else if (messageType.equals("Notify.UserSetting.Data"))
		{ // NOTIFY Inquired Data
			if (message != null && message.length() != 0)
			{
				Properties properties = PropertyParser.parse(message, Constants.ENTRY_SEPARATOR);
				String data = properties.getProperty("Data");
				String item = properties.getProperty("Item");
				// The frame sends items starting with TABLE_ to table state and all others to
				// filter chunks.
				marketsToolFrame.setFrameData(item, data);
			}
		}
	}

}
