/*
 * Parses one field-separated message into properties and copies its Item/Data pair into the tool
 * frame whose id is given by WndID. When lastOne is set, it then calls setFrameDataSetting on that
 * same frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.PropertyParser;

import java.util.Properties;

import unnamed.Constants;

class FrameDataUpdater implements Runnable {

	final String data;
	final boolean lastOne;
	final BulletinBoardTool bulletinBoardTool;

	FrameDataUpdater(BulletinBoardTool bulletinBoardTool,String data, boolean lastOne) {
		this.bulletinBoardTool=bulletinBoardTool;
		this.data = data;
		this.lastOne = lastOne;
	}

	public void run() {
		Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
		String wndIdStr = p.getProperty("WndID");
		// A missing or non-numeric WndID makes parseLong throw NumberFormatException, so run ends
		// before any frame is touched.
		long wndId = Long.parseLong(wndIdStr);
		String _val = p.getProperty("Data");
		String _item = p.getProperty("Item");
		final ToolFrame frm = this.bulletinBoardTool.toolFrameListener.getFrame(wndId);
		frm.setFrameData(_item, _val);
		if (lastOne)
			frm.setFrameDataSetting();
	}

}
