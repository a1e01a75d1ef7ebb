package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseListener;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/** The orders book view's selection (rows and columns) and mouse listeners; run, they are taken off again. */
class SelectionListenerRemovable implements Runnable {

    final OrdersBookViewComponent view;
    final ListSelectionModel rowSelection;
    final ListSelectionListener selectionListener;
    final GTable scrollableTable;
    final MouseListener mouseListener;
    final GTable lockedTable;

    SelectionListenerRemovable(OrdersBookViewComponent view, ListSelectionModel rowSelection,
            ListSelectionListener selectionListener, GTable scrollableTable, MouseListener mouseListener, GTable lockedTable) {
        this.view = view;
        this.rowSelection = rowSelection;
        this.selectionListener = selectionListener;
        this.scrollableTable = scrollableTable;
        this.mouseListener = mouseListener;
        this.lockedTable = lockedTable;
    }

    public void run() {
        rowSelection.removeListSelectionListener(selectionListener);
        scrollableTable.getColumnModel().getSelectionModel().removeListSelectionListener(selectionListener);
        scrollableTable.removeMouseListener(mouseListener);
        lockedTable.removeMouseListener(mouseListener);
    }
}
