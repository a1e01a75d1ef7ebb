package unnamed;

/**
 * Sets the price field: a price as it is, a tick step such as "[+2]" from the current price.
 */
class PriceTextTask implements Runnable {

    final OrderEntryController controller;
    final String value;

    PriceTextTask(OrderEntryController controller, String value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public void run() {
        String current = this.controller.gOrderPanel.getFieldValue("Price");
        this.controller.gOrderPanel.setPropertyValue("Price", this.controller.adjustPrice(current, this.value));
    }
}
