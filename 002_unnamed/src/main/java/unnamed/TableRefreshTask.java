/*
 * Runnable that reapplies the printer's current orientation and then rebuilds the preview of its
 * current table.
 */
package unnamed;

class TableRefreshTask
implements Runnable {
    final ToolBarPageSetupListener listener;

    TableRefreshTask(ToolBarPageSetupListener toolBarPageSetupListener) {
        this.listener = toolBarPageSetupListener;
    }

    @Override
    public void run() {
        this.listener.printer.setOrientation(this.listener.printer.getOrientation());
        this.listener.printer.previewTable(this.listener.printer.getTable());
    }
}
