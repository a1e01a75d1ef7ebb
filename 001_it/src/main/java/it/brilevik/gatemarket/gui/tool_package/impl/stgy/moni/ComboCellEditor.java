package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JComboBox;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RowCellEditor;
import it.brilevik.gatemarket.typedef.TypeDefinition;

/**
 * A 'decorated' editor.
 * When a new type is selected (stopCellEditing), the method updates the
 * parameter (or, in the variables table, the variable) associated to the edited row accordingly.
 */
class ComboCellEditor extends RowCellEditor {
  final ParamsPanel paramsPanel;
  final VariablesPanel panel;

  ComboCellEditor(ParamsPanel paramsPanel, JComboBox comboBox) {
    super(comboBox);
    this.paramsPanel = paramsPanel;
    this.panel = null;
    }

  ComboCellEditor(VariablesPanel variablesPanel, JComboBox theTc) {
    super(theTc);
    this.paramsPanel = null;
    this.panel = variablesPanel;
    }

/**
 * Override: Forwards the message from the CellEditor to the delegate.
 * Updates the parameter if its type has changed.
 */
  @Override
	public boolean stopCellEditing() {
    if (panel != null) {
      // A type change in column 1 is reported with the name unchanged; oldVal must not be null here.
      TypeDefinition oldVal = (TypeDefinition) panel.table.getValueAt(getEditedRow(), 1);
      TypeDefinition newVal = (TypeDefinition) getCellEditorValue();
      if (!oldVal.equals(newVal)) {
        panel.variableChanged((String) panel.table.getValueAt(getEditedRow(), 0), null,
            oldVal, newVal, false);
      }
      return super.stopCellEditing();
    }
    TypeDefinition oldType = (TypeDefinition)paramsPanel.table.getValueAt(getEditedRow(), 1);
    TypeDefinition newType = (TypeDefinition)getCellEditorValue();
    // oldType must not be null; the update runs only when the selected type has actually changed.
    if(!oldType.equals(newType)) {
      paramsPanel.updateParam((String)paramsPanel.table.getValueAt(getEditedRow(), 0), null, oldType, newType, false);
      }
    
    return super.stopCellEditing();
    }
  }
