package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.beans.PropertyChangeListener;

/** The orders book view's row height listeners on both halves of its table; run, they are taken off again. */
class TableListenerRemovable implements Runnable {

    final OrdersBookViewComponent view;
    final GTable lockedTable;
    final PropertyChangeListener lockedListener;
    final GTable scrollableTable;
    final PropertyChangeListener scrollableListener;

    TableListenerRemovable(OrdersBookViewComponent view, GTable lockedTable, PropertyChangeListener lockedListener,
            GTable scrollableTable, PropertyChangeListener scrollableListener) {
        this.view = view;
        this.lockedTable = lockedTable;
        this.lockedListener = lockedListener;
        this.scrollableTable = scrollableTable;
        this.scrollableListener = scrollableListener;
    }

    public void run() {
        lockedTable.removePropertyChangeListener("rowHeight", lockedListener);
        scrollableTable.removePropertyChangeListener("rowHeight", scrollableListener);
    }
}
