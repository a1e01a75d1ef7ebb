/*
 * Table editor for the relations panel that handles Escape the same way the variables panel's
 * editor does. It captures panel.table's cell editor, plus the editing row if column 0 was being
 * edited, before delegating to the superclass. After that it resets a RelationCellEditor and may
 * delete the row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableModelEditor;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

// on escape, resets the editor and removes the row if its name is still empty
class RemovableCellEditor extends TableModelEditor
{
  final RelationsPanel panel;

  RemovableCellEditor(RelationsPanel relationsPanel, TableModel tableModel)
  {
    super(tableModel);
    this.panel = relationsPanel;
  }

  public void removeEditor()
  {
    int row = -1;
    TableCellEditor cellEditor = null;

    // Only an Escape key event currently being dispatched triggers this logic. Otherwise row stays
    // -1 and cellEditor stays null.
    AWTEvent evt = EventQueue.getCurrentEvent();
    if (evt instanceof KeyEvent) {
      if (((KeyEvent) evt).getKeyCode() == KeyEvent.VK_ESCAPE) {
        cellEditor = panel.table.getCellEditor();
        if (panel.table.getEditingColumn() == 0) {
          row = panel.table.getEditingRow();
        }
      }
    }

    // Captured state is read before this call, while the table is still editing.
    super.removeEditor();

    if (cellEditor != null && cellEditor instanceof RelationCellEditor) {
      ((RelationCellEditor) cellEditor).reset();
    }

    if (row != -1) {
      // Example: abandoning an edit of the name in row 2 with the cell still null or "" removes
      // row 2 from the DefaultTableModel.
      String value = (String) panel.table.getValueAt(row, 0);
      if (value == null || value.length() == 0) {
        ((DefaultTableModel) panel.table.getModel()).removeRow(row);
      }
    }
  }
}
