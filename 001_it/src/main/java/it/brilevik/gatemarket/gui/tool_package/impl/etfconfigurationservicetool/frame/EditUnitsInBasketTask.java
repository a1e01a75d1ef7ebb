/*
 * Starts editing the UnitsInBasket cell of the given row, then calls setWaitStatus(true, null) on
 * the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.util.List;

import unnamed.EditableColumnTable;

class EditUnitsInBasketTask
  implements Runnable
{
  final EtfConfigurationServiceFrame frame;
  final Object rowObject;

  EditUnitsInBasketTask(EtfConfigurationServiceFrame frame, Object rowObject)
  {
    this.frame = frame;

    this.rowObject = rowObject;
  }

  public void run()
  {
    // Maps the row key to its row in the view; the code treats -1 as no such row.
    int i = this.frame.table.getRowController().convertRowKeyToRowView(this.rowObject);
    List columns = ((EditableColumnTable)this.frame.table).getColumnController().getColumns();
    // find the index of the "UnitsInBasket" column
    int j = -1; boolean k = false;
    // Scans until a match or the last column; k stays false if no column is named UnitsInBasket.
    while ((!k) && (j < columns.size() - 1))
      k = ((String)columns.get(++j)).equals("UnitsInBasket");
    if ((k) && (i != -1) && (j != -1))
    {
      this.frame.table.requestFocus();
      this.frame.table.editCellAt(i, j);
    }
    // Runs whether or not editing started.
    this.frame.setWaitStatus(true, null);
  }
}
