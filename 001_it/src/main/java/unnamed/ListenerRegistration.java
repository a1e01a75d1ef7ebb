package unnamed;

import java.beans.PropertyChangeListener;

/** A listener added to the orders management panel; run, it is taken off again. */
class ListenerRegistration implements Runnable {

    final OrdersManagementPanel panel;
    final PropertyChangeListener listener;

    ListenerRegistration(OrdersManagementPanel panel, PropertyChangeListener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    public void run() {
        panel.removePropertyChangeListener(listener);
    }
}
