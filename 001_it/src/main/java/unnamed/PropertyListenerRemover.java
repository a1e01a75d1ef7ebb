package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.Statement;

/** Takes a listener off a view (the orders book view, the price quotation panel) when the view is destroyed. */
class PropertyListenerRemover implements Runnable {

    final Object view;
    final PropertyChangeListener listener;

    PropertyListenerRemover(Object view, PropertyChangeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public void run() {
        try {
            new Statement(view, "removePropertyChangeListener", new Object[] { listener }).execute();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
