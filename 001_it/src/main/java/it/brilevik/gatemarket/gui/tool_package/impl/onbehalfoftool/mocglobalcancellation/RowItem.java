package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.util.MarketEntry;

/**
 * A representation of a single row in the grid.
 */
class RowItem implements Comparable {

    /**
     * Not final, so the entry behind a row may be swapped in place.
     */
    MarketEntry item;
    final GlobalCancellationPanel panel;

    public RowItem(GlobalCancellationPanel panel, MarketEntry item) {
        super();
        this.panel = panel;
        this.item = item;
    }

    public int compareItem(RowItem rowItem) {
        // A null row sorts before this one; otherwise the order is the entry key order.
        return (rowItem == null) ? 1 : item.compareKey(rowItem.item);
    }

    /**
     * @return a valid textual representation of {@link #item}.
     */
    @Override
    public String toString() {
        return item.toString();
    }

    @Override
    public int compareTo(Object object) {
        // Any argument that is not a RowItem throws ClassCastException.
        return compareItem((RowItem) object);
    }
}
