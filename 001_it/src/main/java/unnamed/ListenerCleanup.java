package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.event.MouseListener;

import javax.swing.event.ListSelectionListener;

/** Takes a trades or member orders view's selection and mouse listeners off its table when the view is destroyed. */
class ListenerCleanup implements Runnable {

    final DataComponent view;
    final SplitTable table;
    final ListSelectionListener selectionListener;
    final MouseListener mouseListener;

    ListenerCleanup(DataComponent view, SplitTable table, ListSelectionListener selectionListener,
            MouseListener mouseListener) {
        this.view = view;
        this.table = table;
        this.selectionListener = selectionListener;
        this.mouseListener = mouseListener;
    }

    public void run() {
        table.getSelectionModel().removeListSelectionListener(selectionListener);
        table.removeMouseListener(mouseListener);
    }
}
