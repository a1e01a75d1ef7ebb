package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.Statement;

/** Takes a listener of one property off a view (the orders book view, the price quotation panel) when the view is destroyed. */
class NamedPropertyListenerRemover implements Runnable {

    final Object view;
    final String property;
    final PropertyChangeListener listener;

    NamedPropertyListenerRemover(Object view, String property, PropertyChangeListener listener) {
        this.view = view;
        this.property = property;
        this.listener = listener;
    }

    public void run() {
        try {
            new Statement(view, "removePropertyChangeListener", new Object[] { property, listener }).execute();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
