/*
 * Runnable that, when run, calls doLayout on its LayoutScheduler owner's this$0.
 */
package unnamed;

class LayoutRunnable implements Runnable {
    final LayoutScheduler owner;

    LayoutRunnable(final LayoutScheduler scroller) {
        owner = scroller;
    }

    public void run() {
        owner.this$0.doLayout();
    }
}
