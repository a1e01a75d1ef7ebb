/*
 * Relation-value editor for the relations panel. It checks the chosen RelationDef against the name
 * in column 0 of the current row using checkValue and then checkValueAllowed, and on the first
 * failure it warns and keeps editing. A value that passes is handed to applyValue before the
 * superclass stops editing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.AWTEvent;
import java.awt.EventQueue;

import javax.swing.JOptionPane;
import javax.swing.JTable;

class ValidatingComboEditor extends RelationCellEditor
{
  final ToolIdentifier unit;
  final RelationsPanel panel;

  /**
   * panel feeds the checks and warnings while relationsPanel goes to the superclass. Similarly,
   * editorUnit goes to the superclass and unit titles the warnings.
   */
  ValidatingComboEditor(RelationsPanel panel, JTable table, RelationsPanel relationsPanel, ToolIdentifier editorUnit,
      ToolIdentifier unit)
  {
    super(table, relationsPanel, editorUnit);
    this.panel = panel;
    this.unit = unit;
  }

  public boolean stopCellEditing()
  {
    AWTEvent evt = EventQueue.getCurrentEvent();
    // When the event being dispatched is an EditorActionEvent, this reports success at once,
    // skipping validation, applyValue and the superclass.
    if (evt instanceof EditorActionEvent) {
      return true;
    }

    StringBuffer warnMsg = new StringBuffer();
    String variable = (String) panel.table.getValueAt(getCurrentRow(), 0);
    // getCellEditorValue must return a RelationDef, or null, for this cast to succeed.
    RelationDef cellEditorValue = (RelationDef) getCellEditorValue();
    if (!panel.checkValue(cellEditorValue, variable, warnMsg, null)) {
      JOptionPane.showMessageDialog(panel.parentForWarns, warnMsg.toString(),
          ToolInstance.getI18NString(unit, "WARNING"),
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    if (!panel.checkValueAllowed(cellEditorValue, variable, warnMsg, null)) {
      JOptionPane.showMessageDialog(panel.parentForWarns, warnMsg.toString(),
          ToolInstance.getI18NString(unit, "WARNING"),
          JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // Runs before super.stopCellEditing, so the value is applied even if the superclass then
    // returns false.
    panel.applyValue(cellEditorValue);

    return super.stopCellEditing();
  }
}
