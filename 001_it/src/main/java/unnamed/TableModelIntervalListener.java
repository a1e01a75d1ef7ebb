/*
 * Relays row insertions in the tree table to the panel's RowHeaderListModel as an interval-added
 * event over the same first-to-last rows; type 1 is TableModelEvent.INSERT, so updates and
 * deletions are ignored.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableModelIntervalListener implements TableModelListener {
    final TreeTablePanel this$0;

    TableModelIntervalListener(TreeTablePanel treetablepanel) {
        this.this$0 = treetablepanel;
    }

    public void tableChanged(TableModelEvent tablemodelevent) {
        if (tablemodelevent.getType() == 1)
            ((RowHeaderListModel) this.this$0.getModel())
                .fireIntervalAdded(
                this.this$0,
                tablemodelevent.getFirstRow(),
                tablemodelevent.getLastRow());
    }
}
