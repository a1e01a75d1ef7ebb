package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

/**
 * Ranks an instrument for the book's order entry: 0 when the book's tool may trade its market,
 * otherwise 1 (compareTo returns that rank). The selector hands it a dictionary row, the instrument
 * under its internal name column.
 */
final class OrderPanelComparator implements Comparable {

    OrderPanelComparator(OboOrderBookPanel panel) {
        this.panel = panel;
    }

    public int compareTo(Object other) {
        Instrument instrument = (Instrument) ((Map) other).get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME);
        return !instrument.isDisabled() && panel.listener.isAllowed(instrument.getMarket()) ? 0 : 1;
    }

    final OboOrderBookPanel panel;
}
