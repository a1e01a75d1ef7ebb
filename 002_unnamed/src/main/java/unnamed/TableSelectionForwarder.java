/*
 * Applies filter sets from a filter state source to the members table. Applying and committing
 * have the same effect here, and reverting does nothing.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class TableSelectionForwarder implements FilterStateListener {
  final MembersPanel membersPanel;

  TableSelectionForwarder(MembersPanel panel) {
    super();
    this.membersPanel = panel;
  }

  public void applyFilters(TableFilter[] filters) {
    MembersPanel panel = this.membersPanel;
    panel.table.applyFilter(filters);
  }

  public void revertFilters() {
  }

  public void commitFilters(TableFilter[] filters) {
    this.membersPanel.table.applyFilter(filters);
  }
}
