package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

/**
 * Filter for rows in the grid.
 */
interface RowFilter {

    /**
     * Whether a row is accepted by the filter, or not.
     *
     * @param rowItem the row to check.
     * @return true if the row passes the filter, false otherwise.
     */
    public boolean accept(RowItem rowItem);
}
