package unnamed;

import it.brilevik.gatemarket.gui.ui.table.RowFilter;

/**
 * Forwards filters to the owner on both apply and commit; revert does nothing.
 */
class TableSelectionAdapter
    implements FilterStateListener {
  final TransactionReportingTool owner;
  TableSelectionAdapter( final TransactionReportingTool owner){
    this.owner=owner; 
   }
   @Override
   public void applyFilters(RowFilter[] rowFilters) {
     owner.onColumnFilter(rowFilters);
   }

   @Override
   public void revertFilters() {
   }

   @Override
   public void commitFilters(RowFilter[] rowFilters) {
     owner.onColumnFilter(rowFilters);

   }

}
