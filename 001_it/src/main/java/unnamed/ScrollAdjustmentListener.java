package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/** Repaints the orders book when its horizontal scroll bar settles, so both halves show the same rows. */
class ScrollAdjustmentListener implements AdjustmentListener {

    final OrdersBookViewComponent view;
    final SplitTable table;

    ScrollAdjustmentListener(OrdersBookViewComponent view, SplitTable table) {
        this.view = view;
        this.table = table;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        if (!e.getValueIsAdjusting()) {
            table.repaintTable();
        }
    }
}
