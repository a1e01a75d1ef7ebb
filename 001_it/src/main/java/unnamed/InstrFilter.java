/*
 * Table filter that accepts a row only when its map's InstrColumn value equals the given
 * instrument. A missing or null value is rejected, and a value that is not an Instrument makes the
 * cast throw.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class InstrFilter
	implements TableFilter {

	final Instrument instrument;
	final TickerTool tickerTool;

	@Override
	public boolean accept(Map map, Object row, GTable table) {
		Instrument rowInstrument = (Instrument) map
				.get("InstrColumn");
		return rowInstrument != null && rowInstrument.equals(instrument);
	}

	InstrFilter(TickerTool tickerTool, Instrument instrument) {
		super();
		this.tickerTool = tickerTool;
		this.instrument = instrument;
	}

}
