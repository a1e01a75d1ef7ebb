package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * The row controller of one side of an order book, linked to the other side's: the two sides are
 * held (suspended) together while either is inside an update.
 */
public class RowController extends RowController2 {

    private RowController linked;

    /** Told when a filter is added to the rows (applied) or taken off (the filters left replace them). */
    private FilterChangeListener owner;

    public RowController(GTable table) {
        super(table);
    }

    public RowController(FilterChangeListener owner, GTable table) {
        super(table);
        this.owner = owner;
    }

    public void addFilter(TableFilter filter) {
        super.addFilter(filter);
        if (owner != null)
            owner.onFilterApplied(new TableFilter[] { filter });
    }

    public void removeFilter(TableFilter filter) {
        super.removeFilter(filter);
        if (owner != null)
            owner.onFilterReplaced(getAppliedFilters());
    }

    public void linkTo(RowController other) {
        this.linked = other;
    }

    public boolean isSuspended() {
        return updateDepth > 0 || (linked != null && linked.updateDepth > 0);
    }
}
