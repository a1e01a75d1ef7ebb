package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The order history window closed: the orders management panel is usable again. */
class DialogCloseHandler extends WindowAdapter {

    final OrdersManagementPanel panel;

    DialogCloseHandler(OrdersManagementPanel panel) {
        this.panel = panel;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils.setComponentEnabledOnEdt(panel.component, true);
    }
}
