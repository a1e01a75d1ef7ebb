/*
 * Runnable that fires removeEnd to the controller's property-change listeners with the filter as
 * new value, then fires updateFilter from false to true; the differing old and new values mean
 * neither event is suppressed.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class FireRemoveEndTask implements Runnable {
    final TableFilter filter;
    final TableController tableController;
    
    FireRemoveEndTask(final TableController tableController, final TableFilter filter) {
        this.tableController = tableController;
        this.filter = filter;
    }
    
    @Override
    public void run() {
        this.tableController.pcs.firePropertyChange("removeEnd", null, this.filter);
        this.tableController.pcs.firePropertyChange("updateFilter", false, true);
    }
}
