package unnamed;

import java.beans.PropertyChangeListener;

import it.brilevik.gatemarket.util.MarketEntry;

/*
 * Resets option pane.
 */
class AssignExpireDateTask implements Runnable {
    final it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry var$dockingPane;
    final PropertyChangeListener var$listener;
    final PriceQuotationPanel this$0;

    AssignExpireDateTask(
        PriceQuotationPanel pricequotationpanel, it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry waas,
        PropertyChangeListener propertychangelistener) {
        this.this$0 = pricequotationpanel;
        this.var$dockingPane = waas;
        this.var$listener = propertychangelistener;
    }

    /**
     * Announces one pending action first. On failure this task reports it done itself.
     */
    public void run() {
        this.this$0.fireActionsToDo(
            1,
            "destroy option pane");
        // Listen to option pane destroy event.
        OptionsDataComponent optionsdatacomponent = (OptionsDataComponent) this.var$dockingPane.getDataComponent();
        // Added before the update call, so any "destroy" event fired during the reset is seen.
        optionsdatacomponent.addPropertyChangeListener(
            "destroy",
            this.var$listener);
        // Reset option pane.
        boolean flag = optionsdatacomponent.update((MarketEntry) null, (SortableNamedDate) null);
        // The pane leaves the repository even when the reset fails. In that case the component is
        // destroyed here and the failure is reported.
        this.this$0.optsViewerContainerRepository.remove(
            this.var$dockingPane);
        if (!flag) {
            optionsdatacomponent.destroy();
            this.this$0.fireActionDone("reset option pane failed");
        }
    }
}
