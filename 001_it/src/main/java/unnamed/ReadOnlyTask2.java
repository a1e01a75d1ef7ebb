package unnamed;

/**
 * The entry's Buy button: sends the order as a buy.
 */
class ReadOnlyTask2 implements Runnable {

    final OrderEntryController controller;
    final boolean mouseTrading;

    ReadOnlyTask2(OrderEntryController controller, boolean mouseTrading) {
        this.controller = controller;
        this.mouseTrading = mouseTrading;
    }

    @Override
    public void run() {
        new SubmitOrderTask2(this.controller, OrderEntryController.BUY, this.controller.operation == OrderEntryController.OPERATION_MODIFY, this.mouseTrading).run();
    }
}
