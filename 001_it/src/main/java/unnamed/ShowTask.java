package unnamed;

/**
 * Selects the given lifetime in the entry.
 */
class ShowTask implements Runnable {

    final OrderEntryController controller;
    final LifeTimeType lifeTime;

    ShowTask(OrderEntryController controller, LifeTimeType lifeTime) {
        this.controller = controller;
        this.lifeTime = lifeTime;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.lifeTime.setSelectedItem(this.lifeTime);
    }
}
