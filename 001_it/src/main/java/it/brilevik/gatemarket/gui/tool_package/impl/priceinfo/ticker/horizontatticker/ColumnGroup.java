package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

/**
 * Which instruments a ticker row takes from a drop: those the reference instrument compares equal
 * to (compareTo 0).
 */
class ColumnGroup implements Comparable {

    final TickerRowPanel panel;
    final HorizontalTickerSettingsDialog dialog;

    ColumnGroup(TickerRowPanel panel, HorizontalTickerSettingsDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public int compareTo(Object instrument) {
        return InfoUtilities.referenceInstrument.compareTo(instrument);
    }
}
