package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

/**
 * Relays cell changes in column 1, or changes reported with column -1, to the panel's
 * onModelChanged(); every other callback is ignored.
 */
class TableChangeListener2 implements TableDataListener
{
    @Override
    public void columnChanged(String msg)
    {
    }


    @Override
    public void repaintEvent(int first, int last, int event)
    {
    }


    @Override
    public void rowChanged(Object objectSource, int row, int column)
    {
        // A column of -1 is also handled here along with column 1.
        if(column == 1 || column == -1)
        {
            gBlock.onModelChanged();
        }
    }


    @Override
    public void setFilters(GTable table, TableFilter[] rowFilters)
    {
    }


    TableChangeListener2(TransactionTablePanel2 oTransactionPanel2)
    {
        gBlock = oTransactionPanel2;
    }

    final TransactionTablePanel2 gBlock;
}
