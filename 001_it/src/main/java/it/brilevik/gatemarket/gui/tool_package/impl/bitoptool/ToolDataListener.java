package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import java.util.logging.Level;

/**
 * The outcome of the tool's own statistics subscription (its notify, its status, its server's connection),
 * for the object it names (the statistics object and the server): written to the tool's log, an error as a
 * warning.
 */
class ToolDataListener implements Runnable {

	private final BitopTool tool;
	private final String objId;
	private final boolean ok;
	private final String error;

	ToolDataListener(BitopTool tool, String objId, boolean ok, String error) {
		this.tool = tool;
		this.objId = objId;
		this.ok = ok;
		this.error = error;
	}

	@Override
	public void run() {
		if (ok && error == null) {
			if (tool.isLog(Level.INFO)) tool.log(Level.INFO, objId + ": ok");
		} else {
			tool.log(Level.WARNING, objId + ": " + error);
		}
	}
}
