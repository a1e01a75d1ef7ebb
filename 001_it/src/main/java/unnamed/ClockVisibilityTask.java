package unnamed;

/**
 * Shows or hides the clock window on the event dispatch thread.
 */
class ClockVisibilityTask implements Runnable {

    final ClockDialog clockDialog;
    final boolean visible;

    ClockVisibilityTask(ClockDialog clockDialog, boolean visible) {
        this.clockDialog = clockDialog;
        this.visible = visible;
    }

    public void run() {
        clockDialog.showWindow(visible);
    }
}
