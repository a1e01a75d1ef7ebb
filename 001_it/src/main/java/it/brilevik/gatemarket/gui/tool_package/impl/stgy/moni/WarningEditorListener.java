/*
 * Cell editor listener for the variables panel. Whenever an edit stops on a real row, it clears
 * column 3 of that row and shows an information dialog containing the message that
 * checkValueAllowed writes for the row's name. Cancelled edits are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RowCellEditor;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class WarningEditorListener implements CellEditorListener
{
  final RowCellEditor cellEditor;
  final ToolIdentifier unit;
  final VariablesPanel panel;

  WarningEditorListener(VariablesPanel variablesPanel, RowCellEditor condsCellEditor, ToolIdentifier toolUnit)
  {
    this.panel = variablesPanel;
    this.cellEditor = condsCellEditor;
    this.unit = toolUnit;
  }

  public void editingStopped(ChangeEvent e)
  {
    // -1 means the editor has no edited row, and in that case nothing happens.
    if (cellEditor.getEditedRow() != -1) {
      panel.table.setValueAt(null, cellEditor.getEditedRow(), 3);
      // display information
      StringBuffer warnMsg = new StringBuffer();
      // Only the message text is used; the check's boolean result does not decide whether the
      // dialog appears.
      panel.checkValueAllowed(null, (String) panel.table.getValueAt(cellEditor.getEditedRow(), 0), warnMsg, null);
      JOptionPane.showMessageDialog(panel.parentForWarns, warnMsg.toString(),
          ToolInstance.getI18NString(unit, "INFORMATION"),
          JOptionPane.INFORMATION_MESSAGE);
    }
  }

  public void editingCanceled(ChangeEvent e)
  {
    // No-op
  }
}
