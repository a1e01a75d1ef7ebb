/*
 * Name editor for the variables panel. It commits only if the text passes the panel's syntax,
 * allowed-name and uniqueness checks, in that order; the first failure shows its warning and
 * returns false so editing continues. When a non-empty name is changed to a different one, the
 * panel is notified with the row's type from column 1 before the superclass commits.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RowCellEditor;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

class ValueCellEditor extends RowCellEditor
{
  final JTextField tf;
  final ToolIdentifier unit;
  final VariablesPanel panel;

  ValueCellEditor(VariablesPanel variablesPanel, JTextField theTc, JTextField textField, ToolIdentifier unit)
  {
    super(theTc);
    this.panel = variablesPanel;
    this.tf = textField;
    this.unit = unit;
  }

  public boolean stopCellEditing()
  {
    // A single buffer holds the warning, and only the first failing check's message is shown
    // because each failure returns immediately.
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

    // getEditedRow is passed along with the text to the uniqueness check.
    if (!panel.checkNameUnique(cellEditorValue, getEditedRow(), warnMsg, null)) {
      JOptionPane.showMessageDialog(panel.parentForWarns, warnMsg.toString(),
          ToolInstance.getI18NString(unit, "WARNING"),
          JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // Column 0 is read before super.stopCellEditing, so it still holds the old name.
    String variable = (String) panel.table.getValueAt(getEditedRow(), 0);
    // Example: old "a", text "b" and type T in column 1 lead to variableChanged("a", "b", T, null,
    // false). An empty or unchanged name triggers no call.
    if (variable != null && variable.length() != 0
        && !variable.equals(cellEditorValue)) {
      // Column 1 must hold a TypeDefinition or null for this cast.
      panel.variableChanged(variable, cellEditorValue, (TypeDefinition) panel.table.getValueAt(
          getEditedRow(), 1), null, false);
    }

    return super.stopCellEditing();
  }
}
