package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

/** The state of the tool's statistics subscription as its server's connection tells it (ToolDataListener). */
class UnitStatusTask extends ToolDataListener {

	UnitStatusTask(BitopTool tool, String objId, boolean ok, String error) {
		super(tool, objId, ok, error);
	}
}
