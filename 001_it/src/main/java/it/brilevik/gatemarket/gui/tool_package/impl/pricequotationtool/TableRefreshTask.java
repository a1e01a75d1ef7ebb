/*
 * Runnable that defers one call to QuotationHelper.refreshCells, fixing at construction the table,
 * the row, a column span, a stamp and a completion callback so the call can run later.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import javax.swing.JTable;

final class TableRefreshTask
  implements Runnable
{
  final JTable table;
  final int row;
  final int fromColumn;
  final int toColumn;
  final long stamp;
  final Runnable onDone;

  TableRefreshTask(JTable table, int row, int fromColumn, int toColumn, long stamp, Runnable onDone)
  {
    this.table = table;
    this.row = row;
    this.fromColumn = fromColumn;
    this.toColumn = toColumn;
    this.stamp = stamp;
    this.onDone = onDone;
  }

  @Override
  public void run()
  {
    QuotationHelper.refreshCells(this.table, this.row, this.fromColumn, this.toColumn, this.stamp, this.onDone);
  }
}
