package unnamed;

import java.beans.PropertyChangeListener;

/** Takes a listener of one property off the orders book view when the view is destroyed. */
class NamedPropertyListenerRemover implements Runnable {

    final OrdersBookViewComponent view;
    final String property;
    final PropertyChangeListener listener;

    NamedPropertyListenerRemover(OrdersBookViewComponent view, String property, PropertyChangeListener listener) {
        this.view = view;
        this.property = property;
        this.listener = listener;
    }

    public void run() {
        view.removePropertyChangeListener(property, listener);
    }
}
