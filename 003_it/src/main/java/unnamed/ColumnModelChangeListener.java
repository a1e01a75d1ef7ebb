/*
 * Keeps the column visibility panel in step with the table's column models. When a column is
 * added, removed or really moved, it calls captureState first if the panel is editing, then
 * refreshItems. Margin and selection changes are ignored.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnModelChangeListener implements TableColumnModelListener {

    final ColumnVisibilityPanel panel;

    ColumnModelChangeListener(ColumnVisibilityPanel panel){
        this.panel = panel;
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
        if (panel.isEditing()) {
            panel.captureState();
        }

        panel.refreshItems();
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        // A move onto the same index changes no order, so it triggers no refresh.
        if (e.getFromIndex() == e.getToIndex())
            return;

        if (panel.isEditing()) {
            panel.captureState();
        }
        panel.refreshItems();
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        if (panel.isEditing()) {
            panel.captureState();
        }

        panel.refreshItems();
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
    }
}
