package unnamed;

/*
 * Removes the pane of an expiration date.
 */
class SelectExpireDateTask implements Runnable {
    final it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry var$dockingPane;
    final SortableNamedDate var$expiredate;
    final PriceQuotationPanel this$0;

    SelectExpireDateTask(
        PriceQuotationPanel ppqp,
        it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry waas,
        SortableNamedDate expiredate) {
        this.this$0 = ppqp;
        this.var$dockingPane = waas;
        this.var$expiredate = expiredate;
    }

    public void run() {
        ((OptionsDataComponent) this.var$dockingPane.getDataComponent()).update(
            this.this$0.underlying,
            this.var$expiredate);
        // The pane is updated before the date is removed. The enable event fires only when the
        // date was still in the list, so a second run fires nothing.
        if (this.this$0.lsExpireDates.remove(this.var$expiredate)) {
            this.this$0.pcs.firePropertyChange(
                "addExpireDatePaneEnable",
                false,
                true);
        }
    }
}
