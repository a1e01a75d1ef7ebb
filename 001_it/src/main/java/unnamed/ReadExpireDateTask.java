package unnamed;

/*
 * Captures the title of a pane.
 */
class ReadExpireDateTask implements Runnable {
    final String var$temp[];
    final it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry var$dockingPane;
    final PriceQuotationPanel this$0;

    ReadExpireDateTask(
        PriceQuotationPanel pricequotationpanel, String as[],
        it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry waas) {
        this.this$0 = pricequotationpanel;
        this.var$temp = as;
        this.var$dockingPane = waas;
    }

    public void run() {
        // The title is passed back through slot 0 of the caller's array, so that array needs at
        // least one element.
        this.var$temp[0] = this.var$dockingPane.getView()
            .getTitle();
    }
}
