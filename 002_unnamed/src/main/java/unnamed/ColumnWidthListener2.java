/*
 * Listens to TableColumn property changes and calls syncRowHeaderSize only for width changes on a
 * column the locked table holds.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumn;

class ColumnWidthListener2 implements PropertyChangeListener {

    final DualTablePane pane;

    ColumnWidthListener2(DualTablePane pane) {
        this.pane = pane;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("width")) {
            TableColumn changedColumn = (TableColumn) e.getSource();
            // Column identifiers must be Strings here, since a different type fails this cast with
            // ClassCastException.
            String colId = (String) changedColumn.getIdentifier();

            if (pane.gLockedTable.existColumn(colId)) {
                pane.syncRowHeaderSize();
            }
        }
    }
}
