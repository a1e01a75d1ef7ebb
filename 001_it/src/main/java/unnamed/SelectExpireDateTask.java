/*
 * Runnable that loads the pane's OptionsDataComponent with the panel's underlying and this
 * expiration date, then takes the date off the panel's lsExpireDates.
 */
package unnamed;

/*
 * Removes the pane of an expiration date.
 */
class SelectExpireDateTask implements Runnable {
    final it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry dockingPane;
    final SortableNamedDate expireDate;
    final PriceQuotationPanel priceQuotationPanel;

    SelectExpireDateTask(
        PriceQuotationPanel ppqp,
        it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry waas,
        SortableNamedDate expireDate) {
        this.priceQuotationPanel = ppqp;
        this.dockingPane = waas;
        this.expireDate = expireDate;
    }

    public void run() {
        ((OptionsDataComponent) this.dockingPane.getDataComponent()).update(
            this.priceQuotationPanel.underlying,
            this.expireDate);
        // remove is true only when the date was present, so the enable event fires once per stored
        // occurrence; the update's result is not checked.
        if (this.priceQuotationPanel.lsExpireDates.remove(this.expireDate)) {
            this.priceQuotationPanel.pcs.firePropertyChange(
                "addExpireDatePaneEnable",
                false,
                true);
        }
    }
}
