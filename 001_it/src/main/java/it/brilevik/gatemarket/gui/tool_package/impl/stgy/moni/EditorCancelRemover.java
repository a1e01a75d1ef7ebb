/*
 * Table editor for the variables panel that acts when an edit ends through Escape. It records
 * panel.table's cell editor and, for a column-0 edit, the editing row, and only then delegates to
 * the superclass removal. A RelationCellEditor is reset afterwards.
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
class EditorCancelRemover extends TableModelEditor
{
  final VariablesPanel panel;

  EditorCancelRemover(VariablesPanel variablesPanel, TableModel tableModel)
  {
    super(tableModel);
    this.panel = variablesPanel;
  }

  public void removeEditor()
  {
    int row = -1;
    TableCellEditor cellEditor = null;

    // The cleanup applies only while an Escape key press is being dispatched. Any other way of
    // ending the edit leaves row at -1 and cellEditor null, so this is a plain removal.
    AWTEvent evt = EventQueue.getCurrentEvent();
    if (evt instanceof KeyEvent) {
      if (((KeyEvent) evt).getKeyCode() == KeyEvent.VK_ESCAPE) {
        cellEditor = panel.table.getCellEditor();
        if (panel.table.getEditingColumn() == 0) {
          row = panel.table.getEditingRow();
        }
      }
    }

    // The editor and row are read before this call, while the edit is still in progress.
    super.removeEditor();

    if (cellEditor != null && cellEditor instanceof RelationCellEditor) {
      ((RelationCellEditor) cellEditor).reset();
    }

    if (row != -1) {
      // Example: a column-0 edit on row 4 that leaves that cell null or "" deletes row 4. A cast
      // requires the model to be a DefaultTableModel.
      String value = (String) panel.table.getValueAt(row, 0);
      if (value == null || value.length() == 0) {
        ((DefaultTableModel) panel.table.getModel()).removeRow(row);
      }
    }
  }
}
