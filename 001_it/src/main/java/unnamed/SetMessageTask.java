package unnamed;

/**
 * Shows a message in the entry's window.
 */
class SetMessageTask implements Runnable {

    final OrderEntryController controller;
    final String message;

    SetMessageTask(OrderEntryController controller, String message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.showMessage("Message", this.message);
    }
}
