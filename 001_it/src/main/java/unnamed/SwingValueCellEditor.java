/*
 * Table cell editor over a text field or combo box that starts on a double click, shows each value
 * as its toString text and commits when the editor loses focus. destroy detaches the focus
 * listener and drops the component.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

public class SwingValueCellEditor extends DefaultCellEditor implements FocusListener {

    private SwingValueCellEditor(JComboBox comboBox) {
        super(comboBox);
        initEditor();
    }

    /**
     * The empty border lets the editor sit flush in the cell; the focus listener registered here
     * is removed by destroy.
     */
    private void initEditor() {
        editorComponent.setBorder(BorderFactory.createEmptyBorder());
        editorComponent.addFocusListener(this);
        this.setClickCountToStart(2);
    }

    private SwingValueCellEditor(JTextField field) {
        super(field);
        initEditor();
    }

    public void focusGained(FocusEvent focusEvent) {
    }

    /**
     * Leaving the editor stores its value, so clicking elsewhere keeps the edit instead of
     * dropping it.
     */
    public void focusLost(FocusEvent focusEvent) {
        stopCellEditing();
    }

    /**
     * A null value clears the field or combo selection, so nothing carries over from the
     * previously edited cell; a combo is given the string form, not the original object.
     */
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {

        if (value != null) {
            final String strVal = value.toString();
            if (editorComponent instanceof JTextField) {
                ((JTextField) editorComponent).setText(strVal);
            } else if (editorComponent instanceof JComboBox) {
                ((JComboBox) editorComponent).setSelectedItem(strVal);
            }
        } else {
            if (editorComponent instanceof JTextField) {
                ((JTextField) editorComponent).setText(null);
            } else if (editorComponent instanceof JComboBox) {
                ((JComboBox) editorComponent).setSelectedItem(null);
            }
        }

        return editorComponent;
    }

    /**
     * Returns the text as typed or the selected combo item; any other component type, or a call
     * after destroy, gives null.
     */
    public Object getCellEditorValue() {
        if (editorComponent instanceof JTextField) {
            return ((JTextField) editorComponent).getText();
        } else if (editorComponent instanceof JComboBox) {
            return ((JComboBox) editorComponent).getSelectedItem();
        }
        return null;
    }

    /**
     * After this, editorComponent is null and getTableCellEditorComponent returns null.
     */
    public void destroy() {
        if (editorComponent != null) {
            editorComponent.removeFocusListener(this);
            editorComponent = null;
        }
    }
}
