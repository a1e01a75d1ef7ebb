package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JComboBox;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.CellEditorBase;
import it.brilevik.gatemarket.typedef.TypeDefinition;

/**
 * A 'decorated' editor.
 * When a new type is selected (stopCellEditing), the method updates the
 * parameter associated to the edited row accordingly.
 */
class ComboCellEditor extends CellEditorBase {
  final ParamsPanel paramsPanel;

  ComboCellEditor(ParamsPanel paramsPanel, JComboBox comboBox) {
    super(comboBox);
    this.paramsPanel = paramsPanel;
    }

/**
 * Override: Forwards the message from the CellEditor to the delegate.
 * Updates the parameter if its type has changed.
 */
  @Override
	public boolean stopCellEditing() {
    TypeDefinition oldType = (TypeDefinition)paramsPanel.table.getValueAt(getRow(), 1);
    TypeDefinition newType = (TypeDefinition)getCellEditorValue();
    // oldType must not be null; the update runs only when the selected type has actually changed.
    if(!oldType.equals(newType)) {
      paramsPanel.updateParam((String)paramsPanel.table.getValueAt(getRow(), 0), null, oldType, newType, false);
      }
    
    return super.stopCellEditing();
    }
  }
