/*
 * Sends every document change to the dialog's onFieldChanged, whether it is an insertion, a
 * removal or an attribute change, so the dialog can react to each edit of a watched field.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Questa classe intercetta le modifiche sui campi associati alla maschera.
 */
public class FieldChangeListener implements DocumentListener {
    final EditDialog dialog;

    public FieldChangeListener(EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        dialog.onFieldChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        dialog.onFieldChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        dialog.onFieldChanged();
    }
}
