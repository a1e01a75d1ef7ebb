package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;

import java.util.Properties;

import unnamed.Constants;

/**
 * A row of a restored window's saved settings (Notify.UserSetting.Data): it goes to the window of its
 * WndID; after the last row the window applies them.
 */
class InquireResponseTask implements Runnable {

	private final BitopTool tool;
	private final String data;
	private final boolean last;

	InquireResponseTask(BitopTool tool, String data, boolean last) {
		this.tool = tool;
		this.data = data;
		this.last = last;
	}

	@Override
	public void run() {
		if (data == null || data.length() == 0) return;
		Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
		String serial = p.getProperty(GuiConstants.SERIAL_PROPERTY);
		if (serial == null) return;
		ToolFrame frame = tool.getToolFrameListener().getFrame(Long.parseLong(serial.trim()));
		if (frame == null) return;
		frame.setFrameData(p.getProperty(GuiConstants.DATA_PROPERTY), p.getProperty(GuiConstants.STATUS_PROPERTY));
		if (last) frame.setFrameDataSetting();
	}
}
