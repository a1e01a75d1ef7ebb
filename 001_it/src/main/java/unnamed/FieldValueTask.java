package unnamed;

/**
 * A field of the market panel changed: the entry's order detail follows.
 */
class FieldValueTask implements Runnable {

    final OrderEntryController controller;
    final String fieldName;

    FieldValueTask(OrderEntryController controller, String fieldName) {
        this.controller = controller;
        this.fieldName = fieldName;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.updateOrderDetail();
    }
}
