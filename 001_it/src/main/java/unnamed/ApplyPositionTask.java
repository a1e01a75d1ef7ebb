package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Shows a held proposal in the entry: its latest history fields and its current order data (these win), then those
 * of the given order, go into the panel.
 */
class ApplyPositionTask implements Runnable {

    final OrderEntryController controller;
    final Proposal position;
    final OrderMessage order;

    ApplyPositionTask(OrderEntryController controller, Proposal position, OrderMessage order) {
        this.controller = controller;
        this.position = position;
        this.order = order;
    }

    @Override
    public void run() {
        Map latest = this.position.getLatest();
        latest.putAll(this.position.getOrderData());
        for (Iterator i = latest.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (this.order.getProperty(key) == null) {
                this.order.setProperty(key, (String) latest.get(key));
            }
        }
        this.controller.gOrderPanel.loadFromProperties(this.order);
    }
}
