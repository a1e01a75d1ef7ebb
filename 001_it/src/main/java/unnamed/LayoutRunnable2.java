/*
 * Wraps a doLayout call on the owning FontDialogView so it can be queued and run later.
 */
package unnamed;

class LayoutRunnable2 implements Runnable {
    final FontDialogView owner;

    LayoutRunnable2(FontDialogView owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.doLayout();
    }
}
