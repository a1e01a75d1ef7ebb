package unnamed;

/** Ends the last executions subscription of a closed book last executions panel. */
class TradesDisposer implements Runnable {

    final BookLast5Panel panel;

    TradesDisposer(BookLast5Panel panel) {
        this.panel = panel;
    }

    public void run() {
        panel.trades.setInstrument(null);
        panel.trades.detachListener();
    }
}
