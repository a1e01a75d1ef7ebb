/*
 * Runnable that copies the title of the docking pane's view into slot 0 of a caller-owned array,
 * which serves as the result holder because run returns nothing; the array needs at least one
 * slot.
 */
package unnamed;

/*
 * Captures the title of a pane.
 */
class ReadExpireDateTask implements Runnable {
    final String titleHolder[];
    final it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry dockingPane;
    final PriceQuotationPanel priceQuotationPanel;

    ReadExpireDateTask(
        PriceQuotationPanel priceQuotationPanel, String titleHolder[],
        it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry waas) {
        this.priceQuotationPanel = priceQuotationPanel;
        this.titleHolder = titleHolder;
        this.dockingPane = waas;
    }

    public void run() {
        this.titleHolder[0] = this.dockingPane.getView()
            .getTitle();
    }
}
