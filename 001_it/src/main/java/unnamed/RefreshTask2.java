package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.MarketOrderController;

/**
 * Refreshes the entry: the market controller's fields and the instrument selector.
 */
class RefreshTask2 implements Runnable {

    final OrderEntryController controller;

    RefreshTask2(OrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        MarketOrderController controller = this.controller.currentController();
        if (controller != null) {
            controller.refresh();
        }
        this.controller.gOrderPanel.updateInstrumentSelector();
    }
}
