package unnamed;

/**
 * Ends a request at the order window: the buttons come back and a failure is shown.
 */
class TradeResultTask implements Runnable {

    final OrderEntryController controller;
    final String message;
    final int result;
    final boolean confirmed;
    final boolean refreshPanel;
    final boolean confirmation;
    final boolean closeDelayed;

    TradeResultTask(OrderEntryController controller, String message, int result, boolean confirmed, boolean refreshPanel, boolean confirmation, boolean closeDelayed) {
        this.controller = controller;
        this.message = message;
        this.result = result;
        this.confirmed = confirmed;
        this.refreshPanel = refreshPanel;
        this.confirmation = confirmation;
        this.closeDelayed = closeDelayed;
    }

    @Override
    public void run() {
        this.controller.setSubmitEnabled(true);
        this.controller.setCancelEnabled(true);
        if (this.refreshPanel) {
            this.controller.refreshPanel();
        }
        if (this.result != 0 && this.message != null && this.message.length() != 0) {
            OrderEntryController.showMessagePane(this.controller.gOrderPanel, "Warning", this.message);
        }
    }
}
