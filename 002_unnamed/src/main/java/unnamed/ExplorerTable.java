/*
 * A table that draws every cell with the explorer model's default renderer and picks each cell's
 * editor by model column.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class ExplorerTable extends JTable {
  final DeskManager deskManager;

  ExplorerTable(DeskManager deskManager) {
    this.deskManager = deskManager;
  }

  public TableCellRenderer getCellRenderer(int row, int column) {
    return deskManager.explorerTableModel.getDefaultRenderer();
  }

  public TableCellEditor getCellEditor(int row, int column) {
    // The view column is mapped to the model column so the choice still holds after columns are
    // reordered: model column 0 gets the default editor, column 3 the combo editor, and any other
    // column the standard lookup.
    int i = convertColumnIndexToModel(column);
    if(i == 0)
      return deskManager.explorerTableModel.getDefaultEditor();
    if(i == 3)
      return deskManager.explorerTableModel.getComboEditor();
    else
      return super.getCellEditor(row, column);
  }
}
