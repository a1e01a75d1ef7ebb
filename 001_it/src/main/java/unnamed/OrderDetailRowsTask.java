package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The order's detail came (OrderDetail_R): its first row fills the entry; the last answer ends the wait.
 */
class OrderDetailRowsTask implements Runnable {

    final OrderEntryController controller;
    final List rows;
    final boolean last;

    OrderDetailRowsTask(OrderEntryController controller, List rows, boolean last) {
        this.controller = controller;
        this.rows = rows;
        this.last = last;
    }

    @Override
    public void run() {
        if (this.rows != null && !this.rows.isEmpty()) {
            OrderMessage order = new OrderMessage();
            Map row = (Map) this.rows.get(0);
            for (Iterator i = row.keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                order.setProperty(key, String.valueOf(row.get(key)));
            }
            this.controller.gOrderPanel.loadFromProperties(order);
        }
        if (this.last) {
            this.controller.gOrderPanel.updateStateLater(false, true);
        }
    }
}
