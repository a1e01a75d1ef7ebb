package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollBar;
import javax.swing.table.TableCellEditor;

/**
 * Run once a new row's editor is in place: the list scrolls to its end and the editor takes the
 * focus.
 */
class StartEditingTask implements Runnable {
    final TableCallbacks owner;
    final TableCellEditor editor;

    StartEditingTask(TableCallbacks owner, TableCellEditor editor) {
        this.owner = owner;
        this.editor = editor;
    }

    public void run() {
        JScrollBar bar = owner.owner.scrollTable.getVerticalScrollBar();
        if (bar != null) {
            bar.setValue(bar.getMaximum());
        }
        if (editor instanceof DefaultCellEditor) {
            ((DefaultCellEditor) editor).getComponent().requestFocus();
        }
    }
}
