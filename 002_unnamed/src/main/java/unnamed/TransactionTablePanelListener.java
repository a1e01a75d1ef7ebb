/*
 * Data listener for the transaction table that refreshes the owning panel only when rowChanged
 * reports type 1 or -1; filter, repaint and column events and other row types are ignored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class TransactionTablePanelListener
    implements TableDataListener
{

    @Override
    public void setFilters(GTable table, TableFilter filters[])
    {
    }

    @Override
    public void repaintEvent(int type, int start, int end)
    {
    }

    @Override
    public void rowChanged(Object row, int column, int type)
    {
        if(type == 1 || type == -1)
            owner.refreshPanel();
    }

    @Override
    public void columnChanged(String message)
    {
    }

    TransactionTablePanelListener(TransactionTablePanel transactionpanel)
    {
        owner = transactionpanel;
    }

    final TransactionTablePanel owner;
}
