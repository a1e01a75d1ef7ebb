package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/** Told when the filters of a column's controllers are applied, replaced or given up. */
public interface FilterChangeListener {

    void onFilterApplied(TableFilter[] filters);

    void onFilterCancelled();

    void onFilterReplaced(TableFilter[] filters);
}
