/*
 * Relays filter state changes to the owning TransactionsFilter: both applied and committed filter
 * arrays go to onRowsSelected, while reverts are ignored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class TableSelectionListener
    implements FilterStateListener
{

    @Override
    public void applyFilters(TableFilter filters[])
    {
        owner.onRowsSelected(filters);
    }

    @Override
    public void revertFilters()
    {
    }

    @Override
    public void commitFilters(TableFilter filters[])
    {
        owner.onRowsSelected(filters);
    }

    TableSelectionListener(TransactionsFilter owner)
    {
        this.owner = owner;
    }

    final TransactionsFilter owner;
}
