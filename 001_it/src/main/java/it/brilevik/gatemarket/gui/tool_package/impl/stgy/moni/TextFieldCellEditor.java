package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RowCellEditor;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * A 'decorated' editor, which is a text field that performs a check 
 * on the inserted name.
 *
 */
class TextFieldCellEditor extends RowCellEditor {
  final JTextField textField;
  final ToolIdentifier unit;
  final ParamsPanel paramsPanel;

  TextFieldCellEditor(ParamsPanel paramsPanel, JTextField comboBox, JTextField textField, ToolIdentifier unit) {
    super(comboBox);
    this.paramsPanel = paramsPanel;
    this.textField = textField;
    this.unit = unit;
    }

/**
 * Forwards the message from the CellEditor to the delegate.
 * Ensure that the parameter name is correct in value and in syntax,
 * and that it is not duplicated, then updates the parameter,
 * then stops editing.
 */
  @Override
	public boolean stopCellEditing() {
    StringBuffer message = new StringBuffer();
    String paramName = textField.getText();
    
    // The checks run in order: name, value, then duplicate. The first failure shows its message
    // and keeps the editor open.
    if(!paramsPanel.checkNameSyntax(paramName, message, null)) {
      JOptionPane.showMessageDialog(paramsPanel.parentForWarns, message.toString(), 
          ToolInstance.getI18NString(unit, "WARNING"), JOptionPane.WARNING_MESSAGE);
      return false;
      }

    if(!paramsPanel.checkValue(paramName, message, null)) {
      JOptionPane.showMessageDialog(paramsPanel.parentForWarns, message.toString(), 
          ToolInstance.getI18NString(unit, "WARNING"), JOptionPane.WARNING_MESSAGE);
      return false;
      }
    
    // The current row is passed so that the row being edited is not counted as its own duplicate.
    if(!paramsPanel.checkNameUnique(paramName, getEditedRow(), message, null)) {
      JOptionPane.showMessageDialog(paramsPanel.parentForWarns, message.toString(), 
          ToolInstance.getI18NString(unit, "WARNING"), JOptionPane.WARNING_MESSAGE);
      return false;
      }

    String oldName = (String)paramsPanel.table.getValueAt(getEditedRow(), 0);
    // Only a row that already had a name is renamed; a new row with an empty name skips the update
    // here.
    if(oldName != null && oldName.length() != 0) {
      // The type is read from column 1 of the same row and passed with both the old and new names.
      if(!oldName.equals(paramName)) paramsPanel.updateParam(oldName, paramName, (TypeDefinition)paramsPanel.table.getValueAt(getEditedRow(), 1), null, false);
      }
    
    return super.stopCellEditing();
    }

  }
