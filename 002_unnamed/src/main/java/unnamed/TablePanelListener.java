package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

/**
 * Table callback that refreshes the panel when a cell change of type 1 or -1 is reported; other
 * events are ignored.
 */
class TablePanelListener
    implements TableDataListener
{

    @Override
    public void onFiltersApplied(GTable table, TableFilter filters[])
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
