/*
 * Editing delegate for the shortcut column that moves key strokes between the ShortcutTextField
 * and KeyStrokeValue cells and vetoes conflicting strokes when editing stops. It reads the action
 * name in column 0 and the current value in column 1 of the editing row through tracker.table.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import unnamed.OptionsDialog;
import unnamed.ShortcutRegistry;

class ShortcutCellEditorDelegate extends DefaultCellEditor.EditorDelegate {
    final ShortcutTextField field;
    final ChangeTracker tracker;
    
    ShortcutCellEditorDelegate(ChangeTracker tracker, ShortcutTextField field) {
        // tracker.super() binds this inner EditorDelegate to tracker, which must therefore be a
        // DefaultCellEditor.
        tracker.super();
        this.tracker = tracker;
        this.field = field;
    }
    
    @Override
    public void setValue(Object value) {
        field.setKeyStroke(((KeyStrokeValue)value).getKeyStroke());
    }
    
    @Override
    public Object getCellEditorValue() {
        return new KeyStrokeValue(field.getKeyStroke());
    }
    
    @Override
    public void cancelCellEditing() {
    	super.cancelCellEditing();
    }
    
    @Override
    public boolean stopCellEditing() {
        KeyStroke sKey = field.getKeyStroke();
        // The key currently registered for the action named in column 0 of the row being edited.
        KeyStroke cKey = ShortcutRegistry.getKeyStroke((String)tracker.table.getModel().getValueAt(tracker.table.getEditingRow(), 0));
        
        //null or equals
        boolean isSameKeyFromCurrentRegistry = (sKey == null && cKey == null) || (sKey != null && sKey.equals(cKey));
        
        cKey = ((KeyStrokeValue)tracker.table.getModel().getValueAt(tracker.table.getEditingRow(), 1)).getKeyStroke();
    
        //null or equals
        boolean isSameKeyFromCellValue = (sKey == null && cKey == null) || (sKey != null && sKey.equals(cKey));
        
        // Validation is skipped when the new stroke equals the action's registered key or the
        // cell's present value, so confirming an unchanged shortcut never warns about a conflict
        // with itself.
        if (isSameKeyFromCurrentRegistry == false && isSameKeyFromCellValue == false && validateStroke(sKey) == false) {
            return false;
        }

        // Once accepted, the superclass ends the edit and the table stores getCellEditorValue.
        super.stopCellEditing();
        return true;
    }
    
    private boolean validateStroke(KeyStroke stroke) {
        // null means the shortcut was cleared, which cannot conflict with anything.
        if (stroke == null) {
            return true;
        }
        if (ShortcutRegistry.isReserved(stroke)) {
            JOptionPane.showMessageDialog(OptionsDialog.getTabContainer(), "The shortcut is reserved", "Warning", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        // Rejected when ShortcutRegistry reports the stroke as assigned, naming the action that
        // holds it.
        if (ShortcutRegistry.isAssigned(stroke)) {
            JOptionPane.showMessageDialog(OptionsDialog.getTabContainer(), "The shortcut is already assigned to the action '" + ShortcutRegistry.getName(stroke) + "'", "Warning", JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            int i = 0;
            
            // Also checks the uncommitted values in the other rows, skipping the editing row, so
            // two rows set to the same stroke in one session are caught before commit.
            while (i < tracker.table.getModel().getRowCount()) {
                if (i != tracker.table.getEditingRow()) {
                    if (stroke.equals(((KeyStrokeValue)tracker.table.getModel().getValueAt(i, 1)).getKeyStroke())) {
                        JOptionPane.showMessageDialog(OptionsDialog.getTabContainer(), "You are already assigning the shortcut to the action '" + (String)tracker.table.getModel().getValueAt(i, 0) + "'", "Warning", JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                }
                ++i;
            }
        }
        return true;
    }
}
