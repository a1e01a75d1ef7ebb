package unnamed;

/**
 * Shows the market order id of the order the entry works on.
 */
class OrderMessageTask implements Runnable {

    final OrderEntryController controller;
    final String marketOrderID;
    final String value;

    OrderMessageTask(OrderEntryController controller, String marketOrderID, String value) {
        this.controller = controller;
        this.marketOrderID = marketOrderID;
        this.value = value;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.setPropertyValue(this.marketOrderID, this.value);
        if ("OrderID".equals(this.marketOrderID)) {
            this.controller.setCaption(this.value);
        }
    }
}
