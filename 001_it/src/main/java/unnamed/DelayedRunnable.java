/*
 * Packs the four arguments of a DockFrame.animateSize call into a Runnable so the call can be
 * scheduled; run passes the stored values through unchanged.
 */
package unnamed;

class DelayedRunnable implements Runnable {
    final int arg1;
    final int arg2;
    final long delay;
    final Runnable task;
    final DockFrame dockFrame;

    DelayedRunnable(DockFrame dockFrame, int arg1, int arg2, long delay, Runnable task) {
        super();
        this.dockFrame = dockFrame;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.delay = delay;
        this.task = task;
    }

    public void run() {
        this.dockFrame.animateSize(this.arg1, this.arg2, this.delay, this.task);
    }
}
