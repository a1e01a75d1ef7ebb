package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

/**
 * Ranks an instrument 0 when it is tradable and permission 50 is granted for its segment,
 * otherwise 1. compareTo returns that rank, not a comparison with this object.
 */
final class InstrumentRankComparable
        implements Comparable {

    InstrumentRankComparable() {
    }

    public int rank(Instrument instrument) {
        return !instrument.isDisabled() && GOrderEntryController.getService().isMarketAvailable(50, instrument.getMarket()) ? 0 : 1;
    }

    @Override
    public int compareTo(Object other) {
        // The instrument selector hands the instrument in a row map, under its internal name column.
        return rank((Instrument) ((Map) other).get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME));
    }
}
