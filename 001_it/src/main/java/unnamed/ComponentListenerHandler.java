package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.event.ComponentListener;

/** The orders book view's resize listener on its table; run, it is taken off again. */
class ComponentListenerHandler implements Runnable {

    final OrdersBookViewComponent view;
    final SplitTable table;
    final ComponentListener listener;

    ComponentListenerHandler(OrdersBookViewComponent view, SplitTable table, ComponentListener listener) {
        this.view = view;
        this.table = table;
        this.listener = listener;
    }

    public void run() {
        table.removeComponentListener(listener);
    }
}
