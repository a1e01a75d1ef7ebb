package unnamed;

/**
 * Shows the given trader in the entry's trader field.
 */
class TraderUpdateTask implements Runnable {

    final OrderEntryController controller;
    final String traderID;

    TraderUpdateTask(OrderEntryController controller, String traderID) {
        this.controller = controller;
        this.traderID = traderID;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.setPropertyValue("TraderID", this.traderID);
    }
}
