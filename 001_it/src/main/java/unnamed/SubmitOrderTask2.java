package unnamed;

/**
 * Sends the entry's order on the given side: a new one, a change of the held one (by proposal or market order id), or the removal of the order or quote the entry was opened for. A refusal goes to the request listener.
 */
class SubmitOrderTask2 implements Runnable {

    final OrderEntryController controller;
    final String side;
    final boolean update;
    final boolean mouseTrading;

    SubmitOrderTask2(OrderEntryController controller, String side, boolean update, boolean mouseTrading) {
        this.controller = controller;
        this.side = side;
        this.update = update;
        this.mouseTrading = mouseTrading;
    }

    @Override
    public void run() {
        SpecificationResult result = new SpecificationResult(false, "");
        OrderEntryController c = this.controller;
        if (c.operation == OrderEntryController.OPERATION_REMOVE_ORDER) {
            c.removeCurrentOrder(this.side);
            return;
        }
        if (c.operation == OrderEntryController.OPERATION_REMOVE_QUOTE) {
            c.removeCurrentQuote(this.side);
            return;
        }
        if (this.update) {
            OrderEntryController.runModifyOrder(c, this.side, c.PID, c.mktOrderID, this.mouseTrading, result, true);
        } else {
            OrderEntryController.runSubmitNewOrder(c, this.side, c.isTriggerActive(), this.mouseTrading, result);
        }
        if (!result.isResult() && c.requestListener != null) {
            c.requestListener.onSettingChanged(false, result.getSpecification(), false);
        }
    }
}
