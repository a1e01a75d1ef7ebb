/*
 * Keyed table model that rebuilds each change event as a GTableModelEvent and delivers it to every
 * registered TableModelListener on the Swing event thread. Delivery runs at once when the caller
 * is already on that thread and is queued otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TableModelEventDispatcher extends KeyedTableModel {

    public TableModelEventDispatcher(String i) {
        super(i);
    }

    @Override
    public void fireTableCellUpdated(int i, int j) {
        // Converts the view row index to its row key and passes along the cell's current value and
        // the inherited event field.
        fireTableCellUpdated(getRowKey(i), j, getValueAt(i, j), event);
    }

    @Override
    public void fireTableChanged(TableModelEvent e) {
        // The incoming event must be a GTableModelEvent, because its row keys and values are read
        // through a cast. The new event's lists are cleared before refilling, so they hold only
        // the source's entries.
        GTableModelEvent ev = new GTableModelEvent((TableModel) e.getSource());
        ev.setColumn(e.getColumn());
        ev.setFirstRow(e.getFirstRow());
        ev.setLastRow(e.getLastRow());
        ev.setType(e.getType());
        List table = ev.getRowKeys();
        List pageTable = ev.getValues();
        table.clear();
        table.addAll(((GTableModelEvent) e).getRowKeys());
        pageTable.clear();
        pageTable.addAll(((GTableModelEvent) e).getValues());

        Object[] l = this.listenerList.getListenerList();
        // The listener array holds class and listener pairs, so stepping by two from the end
        // visits each listener, last added first. Each match gets its own notifier, built from the
        // array, the class index and the rebuilt event.
        for (int i = l.length - 2; i >= 0; i -= 2) {
            if (l[i] == TableModelListener.class) {
                Runnable runnable = new TableChangeNotifier(this, l, i, ev);
                if (SwingUtilities.isEventDispatchThread())
                    runnable.run();
                else
                    SwingUtilities.invokeLater(runnable);
            }
        }
    }
}
