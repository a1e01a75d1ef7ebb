/*
 * Runnable that unregisters one listener from the controller's property-change support, so the
 * removal happens on whichever thread runs the task.
 */
package unnamed;

import java.beans.PropertyChangeListener;

class RemoveListenerTask2 implements Runnable {
    final PropertyChangeListener listener;
    final TableController tableController;
    
    RemoveListenerTask2(final TableController tableController, final PropertyChangeListener listener) {
        this.tableController = tableController;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        this.tableController.pcs.removePropertyChangeListener(this.listener);
    }
}
