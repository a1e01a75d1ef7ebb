/*
 * Runnable that resets one option pane and drops it from the panel: it announces one pending
 * action, subscribes the given listener to the pane's "destroy" event, updates its
 * OptionsDataComponent with a null entry and null date, then removes the pane from the option
 * viewer repository.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import it.brilevik.gatemarket.util.MarketEntry;

/*
 * Resets option pane.
 */
class AssignExpireDateTask implements Runnable {
    final it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry dockingPane;
    final PropertyChangeListener listener;
    final PriceQuotationPanel priceQuotationPanel;

    AssignExpireDateTask(
        PriceQuotationPanel priceQuotationPanel, it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry waas,
        PropertyChangeListener listener) {
        this.priceQuotationPanel = priceQuotationPanel;
        this.dockingPane = waas;
        this.listener = listener;
    }

    public void run() {
        this.priceQuotationPanel.fireActionsToDo(
            1,
            "destroy option pane");
        // Listen to option pane destroy event.
        OptionsDataComponent optionsDataComponent = (OptionsDataComponent) this.dockingPane.getDataComponent();
        optionsDataComponent.addPropertyChangeListener(
            "destroy",
            this.listener);
        // Reset option pane.
        boolean updated = optionsDataComponent.update((MarketEntry) null, (SortableNamedDate) null);
        this.priceQuotationPanel.optsViewerContainerRepository.remove(
            this.dockingPane);
        // A failed update is finished here: the component is destroyed directly and the announced
        // action is closed with a failure message.
        if (!updated) {
            optionsDataComponent.destroy();
            this.priceQuotationPanel.fireActionDone("reset option pane failed");
        }
    }
}
