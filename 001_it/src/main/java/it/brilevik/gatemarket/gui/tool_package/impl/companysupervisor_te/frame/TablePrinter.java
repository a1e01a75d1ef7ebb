/*
 * Adds an empty-table check to TablePrintJob. printTable and previewTable return false without
 * printing when the table has no rows, and return true after handing a non-empty table to print or
 * preview.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import javax.swing.JTable;

class TablePrinter extends it.brilevik.gatemarket.gui.util.tpprinter.TablePrintJob {
    public TablePrinter(String title, int nMode) {
        super(title, nMode);
    }

    public TablePrinter(String title) {
        super(title);
    }

    public boolean printTable(JTable table) {
        // A false result is what makes the frame show its warning dialog instead of printing.
        if (table.getRowCount() == 0)
            return false;
        else {
            super.print(table);
            return true;
        }
    }

    public boolean previewTable(JTable table) {
        if (table.getRowCount() == 0)
            return false;
        else {
            super.preview(table);
            return true;
        }
    }
}
