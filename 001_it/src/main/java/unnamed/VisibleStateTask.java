package unnamed;

/**
 * The entry's Sell button: sends the order as a sell.
 */
class VisibleStateTask implements Runnable {

    final OrderEntryController controller;
    final boolean mouseTrading;

    VisibleStateTask(OrderEntryController controller, boolean mouseTrading) {
        this.controller = controller;
        this.mouseTrading = mouseTrading;
    }

    @Override
    public void run() {
        new SubmitOrderTask2(this.controller, OrderEntryController.SELL, this.controller.operation == OrderEntryController.OPERATION_MODIFY, this.mouseTrading).run();
    }
}
