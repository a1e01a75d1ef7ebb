/*
 * Default table model for the variables panel whose editability is fixed by the mode given at
 * construction. Row and column are ignored, so all cells share one answer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.table.DefaultTableModel;

class ReadOnlyModeTableModel extends DefaultTableModel
{
  final int mode;
  final VariablesPanel panel;
  
  ReadOnlyModeTableModel(VariablesPanel panel, Object[][] data, Object[] columnNames, int mode) {
    super(data, columnNames);
    this.panel = panel;
    this.mode = mode;
  } // constructor
  
  
  // All columns are editable in modes 1 and 2
  public boolean isCellEditable(int row, int column) 
  {
    if ((mode == 1) || (mode == 2))
      return true;
    
    // Any mode other than 1 or 2, such as 0 or a negative value, makes the whole table read-only.
    return false;
  } // ReadOnlyModeTableModel::isCellEditable
} // ReadOnlyModeTableModel
