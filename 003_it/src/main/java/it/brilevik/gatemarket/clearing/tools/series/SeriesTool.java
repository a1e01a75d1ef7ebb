/*
 * Sets up the series tool and keeps its table in step with user settings and preferred markets.
 * initialize builds the frame, hooks the menu item that opens it, seeds the MarketId filter with
 * every market id and subscribes to preferred-market broadcasts. Saved frame settings arrive in
 * two steps. A frame notification is kept for the first opening and triggers a request for the
 * per-item data. Each data notification is then passed to the frame.
 */
package it.brilevik.gatemarket.clearing.tools.series;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.List;
import java.util.Properties;

import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class SeriesTool extends ClearingAdapterToolInstance {
	SeriesToolFrame seriesToolFrame;
	/**
	 * Cleared by SeriesToolListener on the first menu action so that the one-time setup runs once.
	 */
	boolean firstTime = true;
	/**
	 * Raw frame settings text; null means none arrived before the first opening, and
	 * SeriesToolListener clears it after applying it.
	 */
	StringBuilder frameSettings;
	
	@Override
	public void initialize() {
		setSaveFrameAvaiable(true);
		startupMessage("Starting Series tool");
		
		seriesToolFrame = new SeriesToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), getToolUnit().getToolId(), this);
		
		getMenuItem(new String[] { "CLEARING_BASE_REG", "BASE_REG_SERIES" })
				.addActionListener(new SeriesToolListener(this));
		
		List markets = ClearingDataStore.getInstance().getMarketIds();
		seriesToolFrame.getSeriesToolPanel().setColumnFilterValues("MarketId", markets.toArray());
		
		EventBus.subscribe("USER_PREFERRED_MARKETS", this);
		
		startupExecuted();
	}
	
	@Override
	public void _onInquireData(ToolIdentifier rawMessage, Delivery session, boolean isRelay, String source, String messageType, String text, boolean isHeader, long relayTime, long sequenceNumber, ReceiveMessage toolCallback) {
		if (messageType.equals("Notify.UserSetting.Frame")) {
			if (text != null) {
				frameSettings = new StringBuilder(text);
				Properties properties = PropertyParser.parse(text, ';');
				String divID = properties.getProperty("wndID");
				// Throws NumberFormatException when wndID is missing or not numeric, since
				// parseLong rejects null.
				long divIDLong = Long.parseLong(divID);
				StringBuffer requestData = new StringBuffer();
				requestData.append("user").append(Constants.FIELD_SEPARATOR)
						   .append(getUserName()).append(Constants.ENTRY_SEPARATOR);
				requestData.append("wndID").append(Constants.FIELD_SEPARATOR)
						   .append(divIDLong).append(Constants.ENTRY_SEPARATOR);
				loadUserSettings("Inquire.UserSetting.Data", requestData.toString());
			}
		}
		else {
			if (messageType.equals("Notify.UserSetting.Data")) {
				if (text != null) {
					if (text.length() != 0) {
						// Unlike the frame notification, this text is parsed with ENTRY_SEPARATOR
						// rather than ';'.
						Properties properties = PropertyParser.parse(text, Constants.ENTRY_SEPARATOR);
						String dataValue = properties.getProperty("Data");
						String settingKey = properties.getProperty("Item");
						seriesToolFrame.setFrameData(settingKey, dataValue);
					}
				}
			}
		}
	}

	@Override
	public void brokerMessage(BrokerMessage checkedMessage) {
		if( checkedMessage.getType().equals("USER_PREFERRED_MARKETS") ) {
			
			List list = (List)checkedMessage.get("USER_PREFERRED_MARKETS");
			// The table update runs on the event dispatch thread through runOnEdt rather than on
			// the caller's thread.
			GuiConstants.runOnEdt(new MarketsRefreshTask(this, list));
		}
	}

}
