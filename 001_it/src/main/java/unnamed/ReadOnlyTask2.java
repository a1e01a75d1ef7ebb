package unnamed;

/**
 * Reloads the customer code of the entry's market, then sets the panel's read-only state.
 */
class ReadOnlyTask2 implements Runnable {

    final OrderEntryController controller;
    final boolean readOnly;

    ReadOnlyTask2(OrderEntryController controller, boolean readOnly) {
        this.controller = controller;
        this.readOnly = readOnly;
    }

    @Override
    public void run() {
        this.controller.applyCustomerEntry();
        this.controller.setPanelReadOnly(this.readOnly);
    }
}
