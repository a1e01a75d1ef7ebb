package it.brilevik.gatemarket.gui.util.sheettable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Keeps the table's Columns popup menu in the order the user sees: a column moved to another view position (by the
 * column dialog's reordering, for example) rebuilds the menu, whose items follow the view order.
 */
class InquireRequest implements TableColumnModelListener
{
    final ColumnMenuTable table;

    InquireRequest(ColumnMenuTable table)
    {
        this.table = table;
    }

    public void columnMoved(TableColumnModelEvent e)
    {
        // Swing also reports moves to the same index while a column is dragged; those change nothing.
        if (e.getFromIndex() != e.getToIndex())
            table.rebuildColumnMenu();
    }

    public void columnAdded(TableColumnModelEvent e)
    {
    }

    public void columnRemoved(TableColumnModelEvent e)
    {
    }

    public void columnMarginChanged(ChangeEvent e)
    {
    }

    public void columnSelectionChanged(ListSelectionEvent e)
    {
    }
}
