package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseListener;

import javax.swing.event.ListSelectionListener;

/** The orders management panel's selection and mouse listeners on its table; run, they are taken off again. */
class TableRegistration implements Runnable {

    final OrdersManagementPanel panel;
    final GTable table;
    final ListSelectionListener selectionListener;
    final MouseListener mouseListener;

    TableRegistration(OrdersManagementPanel panel, GTable table, ListSelectionListener selectionListener,
            MouseListener mouseListener) {
        this.panel = panel;
        this.table = table;
        this.selectionListener = selectionListener;
        this.mouseListener = mouseListener;
    }

    public void run() {
        table.getSelectionModel().removeListSelectionListener(selectionListener);
        table.removeMouseListener(mouseListener);
    }
}
