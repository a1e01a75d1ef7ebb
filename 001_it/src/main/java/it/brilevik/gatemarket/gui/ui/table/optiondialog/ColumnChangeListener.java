/*
 * Keeps a ColumnOptionPanel in step with its table's column model. Adding, removing or really
 * moving a column may reload the panel, then pushes the table's current column order to it through
 * applyValue. Margin and selection changes are ignored.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnChangeListener
    implements TableColumnModelListener
{

    public void columnAdded(TableColumnModelEvent e)
    {
        if(owner.isReloadOnColumnChange())
            owner.reload();
        applyColumnOrder();
    }

    public void columnRemoved(TableColumnModelEvent e)
    {
        if(owner.isReloadOnColumnChange())
            owner.reload();
        applyColumnOrder();
    }

    public void columnMarginChanged(ChangeEvent e)
    {
    }

    public void columnMoved(TableColumnModelEvent e)
    {
        // A move whose source and target index match changes no order, so it neither reloads nor
        // reapplies.
        if(e.getFromIndex() != e.getToIndex()){
           
        	if(owner.isReloadOnColumnChange())
                owner.reload();
            applyColumnOrder();
        }
    }

    public void columnSelectionChanged(ListSelectionEvent e)
    {
    }

    private void applyColumnOrder()
    {
        // With no columns known to the panel there is nothing to order, so applyValue is skipped.
        if(owner.columns != null && !owner.columns.isEmpty())
            owner.applyValue(owner.table.getColumnsOrder(0));
    }

    final ColumnOptionPanel owner;

     ColumnChangeListener(ColumnOptionPanel optionPanel)
    {
        owner = optionPanel;
    }
}
