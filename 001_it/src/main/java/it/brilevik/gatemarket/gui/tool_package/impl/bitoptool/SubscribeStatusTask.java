package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

/** The state of the tool's statistics subscription as its status tells it (ToolDataListener). */
class SubscribeStatusTask extends ToolDataListener {

	SubscribeStatusTask(BitopTool tool, String objId, boolean ok, String error) {
		super(tool, objId, ok, error);
	}
}
