package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** Takes a listener of every property off a trades or member orders view when it is destroyed. */
class AddListenerRemover implements Runnable {

    final PropertyChangeSupport support;
    final PropertyChangeListener listener;

    AddListenerRemover(TradeTableView view, PropertyChangeListener listener) {
        this(view.pcs, listener);
    }

    AddListenerRemover(MemberOrdersPanel view, PropertyChangeListener listener) {
        this(view.pcs, listener);
    }

    private AddListenerRemover(PropertyChangeSupport support, PropertyChangeListener listener) {
        this.support = support;
        this.listener = listener;
    }

    public void run() {
        support.removePropertyChangeListener(listener);
    }
}
