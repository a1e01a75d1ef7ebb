package it.brilevik.gatemarket.gui.ui.table;

/**
 * The editor of one filter of a filter bar, under the filter's key.
 */
abstract class FilterEditor {

    final FilterPanel filterPanel;
    private final String filterKey;

    FilterEditor(FilterPanel filterPanel, String filterKey) {
        this.filterPanel = filterPanel;
        this.filterKey = filterKey;
    }

    public String getFilterKey() {
        return filterKey;
    }

    /** Escape: drops what was chosen and shows the filter's own value again. */
    abstract void cancel();

    /** A mouse click elsewhere ends the edit. */
    abstract void handleOutsideClick();
}
