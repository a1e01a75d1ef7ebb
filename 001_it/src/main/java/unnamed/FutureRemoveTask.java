package unnamed;

import java.beans.PropertyChangeListener;

import it.brilevik.gatemarket.util.MarketEntry;

/*
 * Resets future pane.
 */
class FutureRemoveTask implements Runnable {
    final PropertyChangeListener var$listener;
    final it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry var$dockingPane;
    final PriceQuotationPanel this$0;

    FutureRemoveTask(
        PriceQuotationPanel pricequotationpanel,
        PropertyChangeListener propertychangelistener, it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry waas) {
        this.this$0 = pricequotationpanel;
        this.var$listener = propertychangelistener;
        this.var$dockingPane = waas;
    }

    /**
     * Announces one pending action first. On failure this task reports it done itself.
     */
    public void run() {
        this.this$0.fireActionsToDo(
            1,
            "destroy future pane");
        // Listen to future pane destroy event.
        this.this$0.futureDataComponent.addPropertyChangeListener(
            "destroy",
            this.var$listener);
        // Reset future pane.
        boolean flag = this.this$0.futureDataComponent.update((MarketEntry) null, (SortableNamedDate) null);
        // The pane leaves the repository whether or not the reset worked.
        this.this$0.optsViewerContainerRepository.remove(
            this.var$dockingPane);
        // When the update returns false, the component is destroyed here and the failure is
        // reported.
        if (!flag) {
            this.this$0.futureDataComponent.destroy();
            this.this$0.fireActionDone("reset future pane failed");
        }
    }
}
