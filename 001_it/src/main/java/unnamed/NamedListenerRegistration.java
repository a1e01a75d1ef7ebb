package unnamed;

import java.beans.PropertyChangeListener;

/** A listener of one property added to the orders management panel; run, it is taken off again. */
class NamedListenerRegistration implements Runnable {

    final OrdersManagementPanel panel;
    final String property;
    final PropertyChangeListener listener;

    NamedListenerRegistration(OrdersManagementPanel panel, String property, PropertyChangeListener listener) {
        this.panel = panel;
        this.property = property;
        this.listener = listener;
    }

    public void run() {
        panel.removePropertyChangeListener(property, listener);
    }
}
