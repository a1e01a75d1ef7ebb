/*
 * Runnable that resets the panel's shared future data component and drops the given docking pane
 * from the option viewer repository: it announces one pending action, subscribes the listener to
 * the component's "destroy" event, then updates the component with a null entry and null date.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import it.brilevik.gatemarket.util.MarketEntry;

/*
 * Resets future pane.
 */
class FutureRemoveTask implements Runnable {
    final PropertyChangeListener listener;
    final it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry dockingPane;
    final PriceQuotationPanel priceQuotationPanel;

    FutureRemoveTask(
        PriceQuotationPanel priceQuotationPanel,
        PropertyChangeListener listener, it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry waas) {
        this.priceQuotationPanel = priceQuotationPanel;
        this.listener = listener;
        this.dockingPane = waas;
    }

    public void run() {
        this.priceQuotationPanel.fireActionsToDo(
            1,
            "destroy future pane");
        // Listen to future pane destroy event.
        this.priceQuotationPanel.futureDataComponent.addPropertyChangeListener(
            "destroy",
            this.listener);
        // Reset future pane.
        boolean updated = this.priceQuotationPanel.futureDataComponent.update((MarketEntry) null, (SortableNamedDate) null);
        this.priceQuotationPanel.optsViewerContainerRepository.remove(
            this.dockingPane);
        // When update returns false the component is destroyed here and the announced action is
        // closed with a failure message; a true result ends the task with nothing reported.
        if (!updated) {
            this.priceQuotationPanel.futureDataComponent.destroy();
            this.priceQuotationPanel.fireActionDone("reset future pane failed");
        }
    }
}
