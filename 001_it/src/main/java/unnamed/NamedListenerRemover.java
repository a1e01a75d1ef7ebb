package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** Takes a listener of one property off a trades or member orders view (or query) when it is destroyed. */
class NamedListenerRemover implements Runnable {

    final PropertyChangeSupport support;
    final String property;
    final PropertyChangeListener listener;

    NamedListenerRemover(TradeTableView view, String property, PropertyChangeListener listener) {
        this(view.pcs, property, listener);
    }

    NamedListenerRemover(MemberOrdersPanel view, String property, PropertyChangeListener listener) {
        this(view.pcs, property, listener);
    }

    NamedListenerRemover(PropertyChangeSupport support, String property, PropertyChangeListener listener) {
        this.support = support;
        this.property = property;
        this.listener = listener;
    }

    public void run() {
        support.removePropertyChangeListener(property, listener);
    }
}
