package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the orders book centred when its table is resized: the best bid and the best ask stand in the middle of the
 * scrollable columns (bids from 50 down to 1, then asks from 1 up), so the view is scrolled to the middle.
 */
class ComponentOwner extends ComponentAdapter {

    final OrdersBookViewComponent view;

    ComponentOwner(OrdersBookViewComponent view) {
        this.view = view;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        SplitTable table = (SplitTable) e.getComponent();
        int x = (table.getViewport().getViewSize().width - table.getViewport().getExtentSize().width) / 2;
        OrdersBookViewComponent.animateScrollStep(System.currentTimeMillis(), table.getViewport().getViewPosition().x,
                Math.max(x, 0), table, null);
    }
}
