package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class TableSelectionForwarder implements FilterStateListener {
  final MembersPanel this$0;

  TableSelectionForwarder(MembersPanel panel) {
    super();
    this.this$0 = panel;
  }

  /**
   * Applying and committing both apply filters to the table at once.
   */
  public void applyFilters(TableFilter[] filters) {
    MembersPanel panel = this.this$0;
    panel.table.applyFilter(filters);
  }

  /**
   * Filters are applied at once, so nothing is held to revert.
   */
  public void revertFilters() {
  }

  public void commitFilters(TableFilter[] filters) {
    this.this$0.table.applyFilter(filters);
  }
}
