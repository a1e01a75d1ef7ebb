package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.util.Market;

/**
 * Filter for a key of the main table.
 */
class KeyFilter implements RowFilter {

    /**
     * The market the rows must match.
     */
    final Market key;

    /**
     * The label of the filter.
     */
    final String label;
    /**
     * The panel reference is stored but accept uses only the key.
     */
    final GlobalCancellationPanel panel;

    /**
     * Builds a filter implementation on top of a specific item key.
     *
     * @param key     the market the rows must match.
     * @param label   the label of the filter.
     */
    KeyFilter(GlobalCancellationPanel panel, Market key, String label) {
        super();
        this.panel = panel;
        this.key = key;
        this.label = label;
    }

    @Override
    public boolean accept(RowItem rowItem) {
        // Uses Market.equals on the row's segment; a null segment throws, while a null key just
        // gives false.
        return rowItem.item.getSegment().equals(key);
    }

    /**
     * Returns the simple label of this filter.
     *
     * @return the simple label of this filter.
     */
    @Override
    public String toString() {
        // The label serves as the display text in combos and lists.
        return label;
    }
}
