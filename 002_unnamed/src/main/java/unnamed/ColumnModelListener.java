/*
 * Keeps the pane's row header sized to the watched column model by calling syncRowHeaderSize each
 * time a column is added, removed, moved or has its margin changed.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnModelListener implements TableColumnModelListener {

    final DualTablePane pane;

    ColumnModelListener(DualTablePane pane) {
        this.pane = pane;
    }

    public void columnAdded(TableColumnModelEvent arg0) {
        pane.syncRowHeaderSize();
    }

    public void columnMarginChanged(ChangeEvent arg0) {
        pane.syncRowHeaderSize();
    }

    public void columnMoved(TableColumnModelEvent arg0) {
        pane.syncRowHeaderSize();
    }

    public void columnRemoved(TableColumnModelEvent arg0) {
        pane.syncRowHeaderSize();
    }

    /**
     * Left empty: a change of column selection alone never triggers a resize.
     */
    public void columnSelectionChanged(ListSelectionEvent arg0) {
    }
}
