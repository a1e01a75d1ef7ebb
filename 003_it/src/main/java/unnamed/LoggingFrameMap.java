/*
 * HashMap keyed by ToolFrame that logs every put, remove and get, with the desk's row and column,
 * at CONFIG level and to standard output.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.logger.AppLogger;

import java.util.HashMap;
import java.util.logging.Level;

class LoggingFrameMap extends HashMap {

	private int row, col;
	final DeskManager owner;

	public LoggingFrameMap(DeskManager owner, int row, int col) {
		super();
		this.owner = owner;
		this.row = row;
		this.col = col;
	}

	public Object put(Object key, Object value) {
		// The cast means a non-ToolFrame key throws ClassCastException before the map is touched,
		// and a null key throws NullPointerException inside log.
		log("adding  ", (ToolFrame) key);
		return super.put(key, value);
	}

	public Object remove(Object key) {
		log("removing ", (ToolFrame) key);
		return super.remove(key);
	}

	public Object get(Object key) {
		log("getting ", (ToolFrame) key);
		return super.get(key);
	}

	private void log(String preString, ToolFrame frame) {
		String log = preString + " [" + row + "," + col + "] " +
			frame.getToolName() + "\t" + frame.getTitle();
		AppLogger.log(DeskManager.DESK, Level.CONFIG, log + "\n");
		System.out.println(log);
	}

}
