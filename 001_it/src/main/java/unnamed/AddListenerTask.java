package unnamed;

/**
 * Adds a listener told of the instruments chosen in the entry, once.
 */
class AddListenerTask implements Runnable {

    final OrderEntryController controller;
    final OrderBookCallback listener;

    AddListenerTask(OrderEntryController controller, OrderBookCallback listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!this.controller.listeners.contains(this.listener)) {
            this.controller.listeners.add(this.listener);
        }
    }
}
