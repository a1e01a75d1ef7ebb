package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.ui.table.TableCallback;

/**
 * Table callback that refreshes the panel when a cell change of type 1 or -1 is reported; other
 * events are ignored.
 */
class TablePanelListener
    implements TableCallback
{

    @Override
    public void onFiltersApplied(ConfigurableTable table, RowFilter filters[])
    {
    }

    @Override
    public void onRowsChanged(int type, int start, int end)
    {
    }

    @Override
    public void onCellChanged(Object row, int column, int type)
    {
        if(type == 1 || type == -1)
            owner.refreshPanel();
    }

    @Override
    public void showMessage(String message)
    {
    }

    TablePanelListener(TransactionTablePanel transactionpanel)
    {
        owner = transactionpanel;
    }

    final TransactionTablePanel owner;
}
