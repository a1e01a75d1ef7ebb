package unnamed;

/**
 * Copies an order's fields into the entry's panel; no order leaves it as it is.
 */
class OrderDetailsTask implements Runnable {

    final OrderEntryController controller;
    final OrderMessage order;

    OrderDetailsTask(OrderEntryController controller, OrderMessage order) {
        this.controller = controller;
        this.order = order;
    }

    @Override
    public void run() {
        if (this.order != null) {
            this.controller.gOrderPanel.loadFromProperties(this.order);
        }
    }
}
