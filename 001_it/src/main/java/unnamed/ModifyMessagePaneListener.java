package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;

/**
 * The error of a refused change or removal was read: the request counts as done, and the panel is usable again
 * once all those sent are.
 */
class ModifyMessagePaneListener extends MessagePaneListener {

    ModifyMessagePaneListener(OrdersManagementPanel panel) {
        super(panel);
    }

    @Override
    void done() {
        if (--panel.opToBeExecuted <= 0) {
            Utils.setComponentEnabledOnEdt(panel.component, true);
        }
    }
}
