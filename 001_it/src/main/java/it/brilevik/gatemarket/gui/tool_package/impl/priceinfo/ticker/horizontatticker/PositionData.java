package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;

import java.util.Map;

/**
 * The row's dictionary filter: a dictionary row is offered when the reference instrument compares
 * equal to the row's instrument (compareTo 0).
 */
class PositionData implements Comparable {

    final TickerRowPanel panel;
    final HorizontalTickerSettingsDialog dialog;

    PositionData(TickerRowPanel panel, HorizontalTickerSettingsDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public int compareTo(Object row) {
        return new ColumnGroup(panel, dialog).compareTo(((Map) row).get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME));
    }
}
