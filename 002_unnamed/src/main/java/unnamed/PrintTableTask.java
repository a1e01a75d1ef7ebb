/*
 * Runnable that prints a JTable. It takes the table's font and notes whether rows are selected,
 * then waits on the page setup dialog. It then stops on cancel, saves the table to a file, or
 * prepares pages.
 */
package unnamed;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.util.tpprinter.PageSetup;

class PrintTableTask
implements Runnable {
    final JTable table;
    final TablePrinter controller;

    PrintTableTask(TablePrinter controller, JTable jTable) {
        this.controller = controller;
        this.table = jTable;
    }

    @Override
    public void run() {
        controller.setFont(this.table.getFont());
        boolean hasSelection = false;
        int[] selectedRows = this.table.getSelectedRows();
        if (selectedRows.length != 0) {
            hasSelection = true;
        }
        // The dialog is made once and reused, so its selection flag reflects only the call that
        // created it.
        if (controller.progressDialog == null) {
            controller.progressDialog = new PageSetup(null, this.controller, hasSelection);
        }
        controller.awaitProgressDialog();
        // The result is read only after awaitProgressDialog returns.
        if (controller.progressDialog.getResult() == PageSetup.CANCEL) return;
        if (controller.progressDialog.isPrintOnFile()) {
            controller.saveTableToFile(this.table);
            return;
        }
        // selectedRows is empty when nothing is selected, because getSelectedRows returns an empty
        // array in that case.
        controller.preparePage(selectedRows, this.table);
    }
}
