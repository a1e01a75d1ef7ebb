package ui;

/**
 * Deferred call that refreshes the events list.
 */
class RefreshEventsTask implements Runnable {
    RefreshEventsTask(CheckerPropsPanel panel) {
        super();
        this.panel=panel;
    }

    @Override
    public void run() {
        panel.innerEvs.refreshEvents();
    }

    final CheckerPropsPanel panel;
}
