/*
 * Forwards column filter changes to the reporting tool: applying and committing both pass the
 * filters to its onColumnFilter, while reverting does nothing.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class TableSelectionAdapter
    implements FilterStateListener {
  final TransactionReportingTool owner;
  TableSelectionAdapter( final TransactionReportingTool owner){
    this.owner=owner; 
   }
   @Override
   public void applyFilters(TableFilter[] rowFilters) {
     owner.onColumnFilter(rowFilters);
   }

   @Override
   public void revertFilters() {
   }

   @Override
   public void commitFilters(TableFilter[] rowFilters) {
     owner.onColumnFilter(rowFilters);

   }

}
