/*
 * Name editor for the relations panel. It commits only if the text passes the panel's syntax,
 * allowed-name and uniqueness checks, run in that order. The first failing check shows its warning
 * and keeps editing open by returning false. Renaming a non-empty name to a different one notifies
 * the panel before the superclass commits.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RowCellEditor;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

class ValidatingCellEditor extends RowCellEditor
{
  final JTextField tf;
  final ToolIdentifier unit;
  final RelationsPanel panel;

  ValidatingCellEditor(RelationsPanel panel, JTextField theTc, JTextField textField, ToolIdentifier unit)
  {
    super(theTc);
    this.panel = panel;
    this.tf = textField;
    this.unit = unit;
  }

  public boolean stopCellEditing()
  {
    // One buffer collects the warning; the method returns at the first failure, so only that
    // check's message is shown.
    StringBuffer warnMsg = new StringBuffer();
    String cellEditorValue = tf.getText();
    if (!panel.checkNameSyntax(cellEditorValue, warnMsg, null)) {
      JOptionPane.showMessageDialog(panel.parentForWarns, warnMsg.toString(),
          ToolInstance.getI18NString(unit, "WARNING"),
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    if (!panel.checkNameAllowed(cellEditorValue, warnMsg, null)) {
      JOptionPane.showMessageDialog(panel.parentForWarns, warnMsg.toString(),
          ToolInstance.getI18NString(unit, "WARNING"),
          JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // The uniqueness check receives the edited row along with the text.
    if (!panel.checkNameUnique(cellEditorValue, getEditedRow(), warnMsg, null)) {
      JOptionPane.showMessageDialog(panel.parentForWarns, warnMsg.toString(),
          ToolInstance.getI18NString(unit, "WARNING"),
          JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // Read before super.stopCellEditing, so this is the name as it was before the edit.
    String variable = (String) panel.table.getValueAt(getEditedRow(), 0);
    // Example: old "x" and text "y" call variableChanged("x", "y", false). An empty old name, or
    // an unchanged one, calls nothing.
    if (variable != null && variable.length() != 0
        && !variable.equals(cellEditorValue)) {
      panel.variableChanged(variable, cellEditorValue, false);
    }

    return super.stopCellEditing();
  }
}
