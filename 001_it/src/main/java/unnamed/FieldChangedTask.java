package unnamed;

/**
 * A field of the entry changed: the market controller's lifetimes follow the size.
 */
class FieldChangedTask implements Runnable {

    final OrderEntryController controller;
    final String fieldName;

    FieldChangedTask(OrderEntryController controller, String fieldName) {
        this.controller = controller;
        this.fieldName = fieldName;
    }

    @Override
    public void run() {
        if ("Size".equals(this.fieldName)) {
            this.controller.refreshPanel();
        }
    }
}
