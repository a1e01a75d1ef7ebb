/*
 * Cell editor delegate for shortcut cells. It converts between KeyStrokeHolder values and a
 * KeyStrokeField, and validates a new stroke when editing stops. It reads the table through the
 * package-level field of its ShortcutCellEditor, and parents its warning dialogs to
 * EditDialog.getOwner().
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import unnamed.EditDialog;
import unnamed.KeyBindings;

class ShortcutEditorDelegate extends DefaultCellEditor.EditorDelegate {
    final KeyStrokeField textField;
    final ShortcutCellEditor cellEditor;
    ShortcutEditorDelegate(ShortcutCellEditor cellEditor, KeyStrokeField textField) {
        // EditorDelegate is an inner class of DefaultCellEditor, so its constructor needs this
        // enclosing editor instance.
        cellEditor.super();
        this.cellEditor = cellEditor;
        this.textField = textField;
    }
    
    @Override
    public void setValue(Object value) {
        // A non-holder value throws ClassCastException, and a null value throws
        // NullPointerException.
        textField.setKeyStroke(((KeyStrokeHolder) value).getKeyStroke());
    }
    
    @Override
    public Object getCellEditorValue() {
        return new KeyStrokeHolder(textField.getKeyStroke());
    }
    
    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }
    
    @Override
    public boolean stopCellEditing() {
        KeyStroke keyStroke = textField.getKeyStroke();
        KeyStroke appoStessaAzione = KeyBindings.getKeyStroke((String) cellEditor.table.getModel().getValueAt(
                cellEditor.table.getEditingRow(), 0));
        // Matches the action's live binding in KeyBindings, with null equal to null.
        boolean uguale = (keyStroke == null && appoStessaAzione == null)
                || (keyStroke != null && keyStroke.equals(appoStessaAzione)) ? true : false;
        
        KeyStroke appoStessaRiga = ((KeyStrokeHolder) cellEditor.table.getModel().getValueAt(cellEditor.table.getEditingRow(), 1))
                .getKeyStroke();
        // Matches the row's stored holder, which may already hold an uncommitted edit.
        boolean uguale2 = (keyStroke == null && appoStessaRiga == null)
                || (keyStroke != null && keyStroke.equals(appoStessaRiga)) ? true : false;
        
        // A stroke equal to either one is accepted without checks, so keeping the current shortcut
        // never triggers a warning.
        if (!uguale && !uguale2)
            if (!validateKeyStroke(keyStroke))
                return false;
        
        // Fires editingStopped, which makes the table write the new holder into column 1.
        super.stopCellEditing();
        return true;
    }
    
    private boolean validateKeyStroke(KeyStroke keyStroke) {
        // A null stroke means no shortcut and always passes.
        if (keyStroke == null)
            return true;
        
        if (KeyBindings.isReserved(keyStroke)) {
            JOptionPane.showMessageDialog(EditDialog.getOwner(), "The shortcut is reserved", "Warning",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (KeyBindings.isAssigned(keyStroke)) {
            JOptionPane.showMessageDialog(EditDialog.getOwner(), "The shortcut is already assigned to the action '"
                    + KeyBindings.getActionName(keyStroke) + '\'', "Warning", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Scans the rows other than the one being edited, because table edits are not in
        // KeyBindings until commit.
        for (int j = 0; j < cellEditor.table.getModel().getRowCount(); j++) {
            if (j == cellEditor.table.getEditingRow()) {
                continue;
            }
            KeyStroke altroKeyStroke = ((KeyStrokeHolder) cellEditor.table.getModel().getValueAt(j, 1)).getKeyStroke();
            // A null stroke in another row never equals the non-null stroke checked here.
            if (keyStroke.equals(altroKeyStroke)) {
                String job = (String) cellEditor.table.getModel().getValueAt(j, 0);
                JOptionPane.showMessageDialog(EditDialog.getOwner(),
                        "You are already assigning the shortcut to the action '" + job + '\'', "Warning",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }
}
