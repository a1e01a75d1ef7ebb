package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Ranks an instrument for the book's order entry: 0 when the book's tool may trade its market,
 * otherwise 1 (compareTo returns that rank).
 */
final class OrderPanelComparator implements Comparable {

    OrderPanelComparator(OboOrderBookPanel panel) {
        this.panel = panel;
    }

    public int compareTo(Object obj) {
        Instrument instrument = (Instrument) obj;
        return !instrument.isDisabled() && panel.listener.isAllowed(instrument.getMarket()) ? 0 : 1;
    }

    final OboOrderBookPanel panel;
}
