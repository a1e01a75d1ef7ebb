/*
 * Row controller for the RFQ time column. It sorts the keyed model's "10427" field with the
 * comparator registered for string values, and reports refresh mode 2 to the base controller.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BaseRowController;
import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;

class RfqTimeColumn extends BaseRowController {
   final ColumnRenderer owner;

   public RfqTimeColumn(ColumnRenderer owner, GTable table) {
      super(table);
      this.owner = owner;
   }

   @Override
   public BaseComparator createSorter() {
      // Sorts the column with the comparator registered for string values
      return new BaseComparator((KeyedTableModel) this.table.getModel(),
            TypeRegistry.getInstance().getType(TypeString.class.getName()).getComparator());
   }

   @Override
   public byte getRefreshMode() {
      return 2;
   }

   @Override
   public String getSortFieldName() {
      // This is the same column id that RfqPanel's time filter uses.
      return "10427";
   }
}
