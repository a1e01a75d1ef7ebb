package unnamed;

import java.beans.PropertyChangeListener;

/** The orders management panel's "update" listener on the orders list; run, it is taken off again. */
class UpdateRegistration implements Runnable {

    final OrdersManagementPanel panel;
    final OrdersManagementDataComponent model;
    final PropertyChangeListener listener;

    UpdateRegistration(OrdersManagementPanel panel, OrdersManagementDataComponent model, PropertyChangeListener listener) {
        this.panel = panel;
        this.model = model;
        this.listener = listener;
    }

    public void run() {
        model.removePropertyChangeListener("update", listener);
    }
}
