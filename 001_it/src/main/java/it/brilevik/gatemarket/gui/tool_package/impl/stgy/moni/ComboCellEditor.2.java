package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RowCellEditor;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import javax.swing.JComboBox;

class ComboCellEditor extends RowCellEditor
{
  final VariablesPanel panel;

  ComboCellEditor(VariablesPanel variablesPanel, JComboBox theTc)
  {
    super(theTc);
    panel = variablesPanel;
  }

  public boolean stopCellEditing()
  {
    // A type change in column 1 is reported with the name unchanged; oldVal must not be null here.
    TypeDefinition oldVal = (TypeDefinition) panel.table.getValueAt(getEditedRow(), 1);
    TypeDefinition newVal = (TypeDefinition) getCellEditorValue();
    if (!oldVal.equals(newVal)) {
      panel.variableChanged((String) panel.table.getValueAt(getEditedRow(), 0), null,
          oldVal, newVal, false);
    }
    return super.stopCellEditing();
  }
}
