/*
 * Column-model listener that asks the owning ColumnSettingsDialog to refresh its columns after a
 * column is added, removed or moved, but only while the dialog's column sync is enabled. Margin
 * and selection changes are ignored.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnModelChangeListener implements TableColumnModelListener {

    public void columnAdded(TableColumnModelEvent tablecolumnmodelevent) {
        if (owner.isColumnSyncEnabled()) {
            owner.refreshColumns();

        }
    }

    public void columnMarginChanged(ChangeEvent changeevent) {}

    public void columnMoved(TableColumnModelEvent tablecolumnmodelevent) {
        // A move whose from and to index are equal leaves the order as it was, so no refresh is
        // done.
        if (tablecolumnmodelevent.getFromIndex() == tablecolumnmodelevent.getToIndex()) {
            return;
        }
        if (owner.isColumnSyncEnabled()) {
            owner.refreshColumns();

        }
    }

    public void columnRemoved(TableColumnModelEvent tablecolumnmodelevent) {
        if (owner.isColumnSyncEnabled()) {
            owner.refreshColumns();

        }
    }

    public void columnSelectionChanged(ListSelectionEvent listselectionevent) {}

    final ColumnSettingsDialog owner;

    ColumnModelChangeListener(ColumnSettingsDialog dialog) {
        super();
        owner = dialog;
    }
}
