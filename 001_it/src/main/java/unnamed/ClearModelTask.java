/*
 * Runnable that empties the controller's table model with one removeRow call, spanning row zero to
 * the last row, and skips the call when the model is already empty.
 */
package unnamed;

class ClearModelTask implements Runnable {
    final TableController tableController;
    
    ClearModelTask(final TableController tableController) {
        this.tableController = tableController;
    }
    
    @Override
    public void run() {
        if (this.tableController.model.getRowCount() > 0) {
            this.tableController.model.removeRow(0, this.tableController.model.getRowCount() - 1);
        }
    }
}
