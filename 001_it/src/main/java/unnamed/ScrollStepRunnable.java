package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

/** The next step of the orders book's scroll to its centre. */
class ScrollStepRunnable implements Runnable {

    final SplitTable table;
    final long startTime;
    final int x0;
    final Runnable then;

    ScrollStepRunnable(SplitTable table, long startTime, int x0, Runnable then) {
        this.table = table;
        this.startTime = startTime;
        this.x0 = x0;
        this.then = then;
    }

    public void run() {
        int xf = (table.getViewport().getViewSize().width - table.getViewport().getViewRect().width) / 2;
        OrdersBookViewComponent.animateScrollStep(startTime, x0, xf, table, then);
    }
}
