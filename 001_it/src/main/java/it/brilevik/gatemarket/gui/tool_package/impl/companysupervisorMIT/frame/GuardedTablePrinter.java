/*
 * Wraps TablePrinter so that empty tables are never printed or previewed. Each "2" method returns
 * false when the table has zero rows; otherwise it delegates to the matching TablePrinter method
 * and returns true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;

class GuardedTablePrinter extends TablePrinter {

   public GuardedTablePrinter(String documentName) {
      super(documentName);
   }

   public GuardedTablePrinter(String documentName, int repeatTableHeader) {
      super(documentName, repeatTableHeader);
   }

   public boolean printTable2(JTable table) {
      if (table.getRowCount() == 0) {
         return false;
      } else {
         super.printTable(table);
         return true;
      }
   }

   public boolean previewTable2(JTable table) {
      if (table.getRowCount() == 0) {
         return false;
      } else {
         super.previewTable(table);
         return true;
      }
   }
}
