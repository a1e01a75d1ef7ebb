package unnamed;

import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.util.ListenerAction;

/*
 * Destroys the option pane components.
 */
class PaneDestroyTask implements Runnable {
    final ListenerAction var$callsAction;
    final ListenerAction var$putsAction;
    final PriceDetailsPane var$pdl;
    final ListSelectionListener var$lsl;
    final PriceQuotationPanel this$0;

    PaneDestroyTask(PriceQuotationPanel pricequotationpanel,
                    ListenerAction a, ListenerAction a1,
                    PriceDetailsPane opd,
                    ListSelectionListener listselectionlistener) {
        this.this$0 = pricequotationpanel;
        this.var$callsAction = a;
        this.var$putsAction = a1;
        this.var$pdl = opd;
        this.var$lsl = listselectionlistener;
    }

    /**
     * Both actions are destroyed and the selection listener is removed from the pane's table
     * before the pane itself is destroyed.
     */
    public void run() {
        this.var$callsAction.destroy();
        this.var$putsAction.destroy();
        this.var$pdl.t.getSelectionModel().removeListSelectionListener(
            this.var$lsl);
        this.var$pdl.destroy();
    }
}
