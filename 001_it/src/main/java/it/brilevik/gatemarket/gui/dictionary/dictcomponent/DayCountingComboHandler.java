package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.util.Map;
import java.util.logging.Level;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.logger.AppLogger;
import unnamed.TableDescriptor;

/**
 * What the instrument dictionary's parts share: the dictionary panel the service tool fills market by
 * market, the two column layouts of its table, the row key of an instrument, the filter that shows
 * every row, the tree labels and the timing of its slow steps.
 */
public class DayCountingComboHandler {

	/** The dictionary's instrument table, built once by the service tool when the first market is loaded. */
	public static InstrumentDictionaryPanel dictionaryPanel;

	/** The dictionary's column layouts: the first and the second table of the split view. */
	public static TableDescriptor firstDescriptor, secondDescriptor;

	/** Keeps every row. */
	public static final TableFilter ALL_ROWS_FILTER = new TableFilter() {
		public boolean accept(Map row, Object key, GTable table) {
			return true;
		}
	};

	/** The row key of an instrument in the dictionary table: its market and instrument id, "MKT.123". */
	public static String instrumentKey(Instrument instr) {
		return instr.getProperty("Market") + "." + instr.getProperty("InstrumentID");
	}

	/** A tree node's label followed by its count, "EUR (12)". */
	public static String withDayCount(String label, int count) {
		return label + " (" + count + ")";
	}

	/** Logs how long a step took since the given time and returns the time now, the start of the next step. */
	public static long logElapsed(String step, long since) {
		long now = System.currentTimeMillis();
		if (AppLogger.isLoggable("Dictionary", Level.FINE))
			AppLogger.log("Dictionary", Level.FINE, "dictionary " + step + ": " + (now - since) + " ms\n");
		return now;
	}
}
