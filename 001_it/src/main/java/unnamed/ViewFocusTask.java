package unnamed;

import net.infonode.docking.View;

/*
 * Restores the focus of a view.
 */
class ViewFocusTask implements Runnable {
    final View var$viewToDraw;
    final PriceQuotationPanel this$0;

    ViewFocusTask(
        PriceQuotationPanel pricequotationpanel,
        View view) {
        this.this$0 = pricequotationpanel;
        this.var$viewToDraw = view;
    }

    public void run() {
        // Acts only on the view given at construction and only restores its focus.
        this.var$viewToDraw.restoreFocus();
    }
}
