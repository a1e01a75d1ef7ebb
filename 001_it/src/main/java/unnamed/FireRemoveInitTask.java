/*
 * Fires removeInit to the controller's property-change listeners with the filter as new value; the
 * null old value means the event is never suppressed.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class FireRemoveInitTask implements Runnable {
    final TableFilter filter;
    final TableController tableController;
    
    FireRemoveInitTask(final TableController tableController, final TableFilter filter) {
        this.tableController = tableController;
        this.filter = filter;
    }
    
    @Override
    public void run() {
        this.tableController.pcs.firePropertyChange("removeInit", null, this.filter);
    }
}
