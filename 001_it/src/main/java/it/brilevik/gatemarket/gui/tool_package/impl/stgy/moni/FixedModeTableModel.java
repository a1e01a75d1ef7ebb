/*
 * Default table model for the relations panel. The mode is fixed at construction, and any mode
 * other than 1 or 2 makes every cell read-only whatever its row or column.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.table.DefaultTableModel;

class FixedModeTableModel extends DefaultTableModel
{
  final int mode;

  final RelationsPanel panel;

  FixedModeTableModel(RelationsPanel panel, Object[][] data, Object[] columnNames, int mode)
  {
    super(data, columnNames);
    this.panel = panel;
    this.mode = mode;
  } // constructor

  // All columns are editable in modes 1 and 2
  public boolean isCellEditable(int row, int column)
  {
    return mode == 1 || mode == 2;
  } // isCellEditable
}
