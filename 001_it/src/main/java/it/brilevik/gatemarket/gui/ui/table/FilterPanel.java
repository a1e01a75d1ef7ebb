package it.brilevik.gatemarket.gui.ui.table;

import java.util.Map;

import javax.swing.JPanel;

/**
 * A table's filter bar: the filter cell kept as wide as its column and the filters set, by filter
 * key (a combo item equal to a filter's value is shown in red).
 */
public class FilterPanel extends JPanel {

    /** The combo item that stands for no filter value. */
    public static final String EMPTY_ITEM_LABEL = "";

    /** The filters set in the bar, by filter key; null while none is set. */
    Map filters;

    /** The bar's filter cell. */
    FilterCell cell;
}
