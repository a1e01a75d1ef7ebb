package unnamed;

/** A time of the trades history's query changed: the table may no longer show that query. */
class TimeFieldChangeListener implements ValueListener3 {

    final TableController controller;

    TimeFieldChangeListener(TableController controller) {
        this.controller = controller;
    }

    public void valueChanged(String value) {
        controller.updateDirtyState();
    }
}
