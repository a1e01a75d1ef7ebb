/*
 * Passes the members table's data and filter events on to the panel. Row changes with update type
 * 1 or -1 refresh the panel title, and a new filter set goes to applyFilterState. Repaint and
 * column events do nothing.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class TableListener implements TableDataListener {
  final MembersPanel membersPanel;

  TableListener(MembersPanel panel) {
    super();
    this.membersPanel = panel;
  }

  public void repaintEvent(int row, int row0, int updateType) {
  }

  public void rowChanged(Object value, int column, int updateType) {
    // Other update types leave the title unchanged.
    if (updateType == 1 || updateType == -1) {
      this.membersPanel.updateTitle();
    }
  }

  // Filter event
  public void setFilters(GTable table, TableFilter[] filters) {
    this.membersPanel.applyFilterState(filters);
  }

  public void columnChanged(String message) {
  }
}
