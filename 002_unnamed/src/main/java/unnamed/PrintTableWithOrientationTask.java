/*
 * Runnable that prints a JTable through the page setup dialog. It records the page orientation
 * beforehand and restores it if the user cancels. A dialog it creates itself offers no file output
 * while open. After the dialog, it saves the table to a file or prepares pages for the selected
 * rows.
 */
package unnamed;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.util.tpprinter.PageSetup;

class PrintTableWithOrientationTask
implements Runnable {
    final JTable table;
    final TablePrinter controller;

    PrintTableWithOrientationTask(TablePrinter controller, JTable jTable) {
        this.controller = controller;
        this.table = jTable;
    }

    @Override
    public void run() {
        this.controller.setFont(this.table.getFont());
        boolean hasSelection = false;
        int[] selectedRows = this.table.getSelectedRows();
        if (selectedRows.length != 0) {
            hasSelection = true;
        }
        // The orientation is recorded before the dialog opens so that a cancel puts it back to
        // this value.
        int orientation = this.controller.pageFormat.getOrientation();
        boolean createdDialog = false;
        if (this.controller.progressDialog == null) {
            this.controller.progressDialog = new PageSetup(null, this.controller, hasSelection);
            // File output is disabled only when this task creates the dialog, and enabled again
            // once it closes; a reused dialog keeps its earlier setting.
            this.controller.progressDialog.setFileEnabled(false);
            createdDialog = true;
        }
        this.controller.awaitProgressDialog();
        if (createdDialog) {
            this.controller.progressDialog.setFileEnabled(true);
        }
        // A cancel restores the recorded orientation and skips both file output and page
        // preparation.
        if (this.controller.progressDialog.getResult() == PageSetup.CANCEL) {
            this.controller.setOrientation(orientation);
            return;
        }
        if (this.controller.progressDialog.isPrintOnFile()) {
            this.controller.saveTableToFile(this.table);
            return;
        }
        // selectedRows is empty when no row was selected, because getSelectedRows returns an empty
        // array then.
        this.controller.preparePage(selectedRows, this.table);
    }
}
