/*
 * Runnable that tears down a price details pane: it destroys the calls and puts ListenerActions,
 * detaches the ListSelectionListener from the selection model reached through pdl.t, then destroys
 * pdl.
 */
package unnamed;

import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.util.ListenerAction;

/*
 * Destroys the option pane components.
 */
class PaneDestroyTask implements Runnable {
    final ListenerAction callsAction;
    final ListenerAction putsAction;
    final PriceDetailsPane pdl;
    final ListSelectionListener lsl;
    final PriceQuotationPanel priceQuotationPanel;

    PaneDestroyTask(PriceQuotationPanel priceQuotationPanel,
                    ListenerAction a, ListenerAction a1,
                    PriceDetailsPane opd,
                    ListSelectionListener lsl) {
        this.priceQuotationPanel = priceQuotationPanel;
        this.callsAction = a;
        this.putsAction = a1;
        this.pdl = opd;
        this.lsl = lsl;
    }

    /**
     * Steps run in this fixed order; an exception in one leaves the later ones undone, and every
     * field must be non-null.
     */
    public void run() {
        this.callsAction.destroy();
        this.putsAction.destroy();
        this.pdl.t.getSelectionModel().removeListSelectionListener(
            this.lsl);
        this.pdl.destroy();
    }
}
