package unnamed;

import java.beans.PropertyChangeListener;

/** Takes a listener off the orders book view when the view is destroyed. */
class PropertyListenerRemover implements Runnable {

    final OrdersBookViewComponent view;
    final PropertyChangeListener listener;

    PropertyListenerRemover(OrdersBookViewComponent view, PropertyChangeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public void run() {
        view.removePropertyChangeListener(listener);
    }
}
