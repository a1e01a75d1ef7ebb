/*
 * Runnable wrapping a single restoreFocus call on the docking View given at construction, so the
 * call can be passed around as a task.
 */
package unnamed;

import net.infonode.docking.View;

/*
 * Restores the focus of a view.
 */
class ViewFocusTask implements Runnable {
    final View viewToDraw;
    final PriceQuotationPanel priceQuotationPanel;

    ViewFocusTask(
        PriceQuotationPanel priceQuotationPanel,
        View view) {
        this.priceQuotationPanel = priceQuotationPanel;
        this.viewToDraw = view;
    }

    public void run() {
        this.viewToDraw.restoreFocus();
    }
}
