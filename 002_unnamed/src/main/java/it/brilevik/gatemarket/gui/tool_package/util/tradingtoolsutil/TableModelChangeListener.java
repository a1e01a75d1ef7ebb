/*
 * Grows the row header when rows are inserted into the table by forwarding the inserted range as
 * an interval-added event. Updates and deletions are not forwarded.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableModelChangeListener implements TableModelListener
{
    final RowHeaderView owner;

    TableModelChangeListener(RowHeaderView owner)
    {
       this.owner = owner;
    }

    public void tableChanged(TableModelEvent e)
    {
        if(e.getType() == TableModelEvent.INSERT)
        {
            ((RowListModel)owner.getModel()).fireIntervalAdded(owner,e.getFirstRow(),e.getLastRow());
        }
    }
}
