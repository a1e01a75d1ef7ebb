/*
 * Table listener that ignores repaint, filter and column events and reacts only to row changes, by
 * calling the panel's onDispose.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

class TransactionTableListener2
    implements TableDataListener {
  final TransactionTablePanel3 owner;

  TransactionTableListener2(final TransactionTablePanel3 owner) {
    this.owner = owner;
  }

  @Override
  public void repaintEvent(int from, int to, int where) {}
  @Override
  public void setFilters(GTable gConfigurableTable,
                                   TableFilter[] rowFilters) {}
  @Override
  public void columnChanged(String message) {}
  @Override
  public void rowChanged(Object rowKey, int columnPosition, int where) {
    // Only a where value of exactly 1 or -1 triggers the call; any other value, such as 0, is
    // ignored.
    if (where == 1 ||
    where == -1) {
      owner.onDispose();
    }
  }
}
