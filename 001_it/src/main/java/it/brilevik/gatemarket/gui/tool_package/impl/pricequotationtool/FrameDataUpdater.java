/*
 * Carries one inquire-data reply to the Swing event thread. When run, it parses the WndID, Item
 * and Data properties and stores the item on the tool frame with that window ID. On the last reply
 * of a batch it also calls setFrameDataSetting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.PropertyParser;

import java.util.Properties;

import unnamed.Constants;

class FrameDataUpdater implements Runnable {

	final String data;
	final boolean lastOne;
	final PriceQuotationTool tool;

	FrameDataUpdater(PriceQuotationTool _tool, String _data, boolean _lastOne) {
		tool = _tool;
		data = _data;
		lastOne = _lastOne;
	}
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Properties properties = PropertyParser.parse(data,
				Constants.SEPARATOR);
		String wid = properties.getProperty("WndID");
		String val = properties.getProperty("Data");
		String key = properties.getProperty("Item");
		// WndID must parse as a long, or Long.parseLong throws NumberFormatException.
		ToolFrame toolFrame = tool.toolFrameListener.getFrame(Long
				.parseLong(wid));
		toolFrame.setFrameData(key, val);
		if (lastOne) {
			toolFrame.setFrameDataSetting();
		}
	}
}
