/*
 * Edits the shortcut column of the table held by a ColumnsDialog through a KeyStrokeField,
 * converting between KeyStrokeValue cells and the field's KeyStroke. When editing stops, the new
 * stroke is accepted without further checks if it equals the shortcut registered for the row's
 * action (name in column 0) or the stroke already in the cell (column 1). Otherwise isAcceptable
 * rejects reserved strokes, strokes already assigned in ShortcutManager and strokes used in
 * another row, showing a warning for each. A rejected value keeps the editor open, because
 * stopCellEditing then returns false without calling the superclass.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import unnamed.OptionsDialog;
import unnamed.ShortcutManager;

/**
 * A custom implementation of DefaultCellEditor.EditorDelegate. This customized
 * class permits to use the KeyStrokeField as a field to edit the cell of a
 * shortcut table.
 * */
class ShortcutCellEditor extends DefaultCellEditor.EditorDelegate {

    final KeyStrokeField textField;

    /**
     * Supplies the table whose model rows are read during validation.
     */
    final ColumnsDialog dialog;

    /**
     * Constructor
     *
     * @param dialog
     *            The cell editor owning this delegate
     * @param textField
     *            The key stroke field to use
     * */
    ShortcutCellEditor(final ColumnsDialog dialog, final KeyStrokeField textField) {

        // EditorDelegate is an inner class of DefaultCellEditor, so it needs an enclosing
        // instance; the dialog passed here serves as that instance.
        dialog.super();

        this.dialog = dialog;
        this.textField = textField;

    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.DefaultCellEditor.EditorDelegate#setValue(java.lang.Object)
     * */
    @Override
    public void setValue(Object value) {
        // Each cell value in this column must be a KeyStrokeValue, or the cast throws
        // ClassCastException.
        this.textField.setKeyStroke(((KeyStrokeValue) value).getKeyStroke());
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.DefaultCellEditor.EditorDelegate#getCellEditorValue()
     * */
    @Override
    public Object getCellEditorValue() {
        // A cleared field yields a KeyStrokeValue holding null.
        return new KeyStrokeValue(this.textField.getKeyStroke());
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.DefaultCellEditor.EditorDelegate#cancelCellEditing()
     * */
    @Override
    public void cancelCellEditing() {

        super.cancelCellEditing();

    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.DefaultCellEditor.EditorDelegate#stopCellEditing()
     * */
    @Override
    public boolean stopCellEditing() {

        KeyStroke newValue = this.textField.getKeyStroke();
        // Column 0 holds the action name, used to look up the shortcut currently registered for
        // that action.
        KeyStroke actionShortcut = ShortcutManager.getKeyStroke((String) dialog.table
                .getModel().getValueAt(this.dialog.table.getEditingRow(), 0));
        // Null-safe equality: two nulls count as the same shortcut.
        boolean isTheSameRegisteredShortcut = (newValue == null && actionShortcut == null)
                || newValue != null && newValue.equals(actionShortcut);
        // The same comparison against the stroke currently in column 1 of the editing row, so
        // confirming an unchanged value never triggers the duplicate checks against itself.
        boolean isTheSameAssignedShortcut = (newValue == null && ((KeyStrokeValue) this.dialog.table
                .getModel().getValueAt(this.dialog.table.getEditingRow(), 1))
                .getKeyStroke() == null)
                || newValue != null
                && newValue.equals(((KeyStrokeValue) this.dialog.table
                .getModel().getValueAt(this.dialog.table
                .getEditingRow(), 1)).getKeyStroke());

        // Example: a row that already holds Ctrl+S and gets Ctrl+S again passes the second test,
        // so editing stops without any dialog.
        if (isTheSameRegisteredShortcut || isTheSameAssignedShortcut
                || this.isAcceptable(newValue)) {

            super.stopCellEditing();

            return true;

        } else {

            // Returning false without calling super leaves the cell in edit mode, so the user can
            // enter another stroke.
            return false;

        }

    }

    /**
     * Called from <code>stopCellEditing</code> to check if the entered key is
     * not a reserved or an already assigned key.
     *
     * @param newValue
     *            The new entered key
     * @return true if the key is acceptable
     * */
    private boolean isAcceptable(KeyStroke newValue) {

        // Clearing a shortcut is always allowed.
        if (newValue == null) {

            return true;

        }

        if (ShortcutManager.isReserved(newValue)) {

            JOptionPane.showMessageDialog(
                    OptionsDialog.getTabContainer(),
                    "The shortcut is reserved",
                    "Warning", JOptionPane.WARNING_MESSAGE);
            return false;

        }

        // Checked after isReserved, so a stroke that is reserved only ever reports the reserved
        // warning.
        if (ShortcutManager.isAssigned(newValue)) {

            JOptionPane.showMessageDialog(OptionsDialog.getTabContainer(),
                    "The shortcut is already assigned to the action '"
                            + ShortcutManager.getAssignedAction(newValue) + "'", "Warning",
                    JOptionPane.WARNING_MESSAGE);
            return false;

        }

        // Rejects a stroke already present in column 1 of any other row; the editing row itself is
        // skipped.
        for (int i = 0; i < this.dialog.table.getModel().getRowCount(); i++) {

            if (i != this.dialog.table.getEditingRow()
                    && newValue
                    .equals(((KeyStrokeValue) this.dialog.table.getModel()
                            .getValueAt(i, 1)).getKeyStroke())) {

                JOptionPane.showMessageDialog(OptionsDialog.getTabContainer(),
                        "You are already assigning the shortcut to the action '"
                                + (String) this.dialog.table.getModel()
                                .getValueAt(i, 0) + "'", "Warning",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        return true;
    }

}
