/*
 * A table cell editor built around either a combo box or a text field. Editing starts on a double
 * click and is committed whenever the component loses focus. The cell value is shown as its string
 * form and read back as the field text or the selected item.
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

class ComboOrTextCellEditor extends DefaultCellEditor implements FocusListener {

    private ComboOrTextCellEditor(JComboBox cb) {
        super(cb);

        initEditor();
    }

    /**
     * Shared by both constructors: removes the border so the component fits the cell, listens for
     * its own focus changes, and requires two clicks to start editing.
     */
    private void initEditor() {
        editorComponent.setBorder(BorderFactory.createEmptyBorder());
        editorComponent.addFocusListener(this);
        setClickCountToStart(2);
    }

    private ComboOrTextCellEditor(JTextField cb) {
        super(cb);
        initEditor();
    }

    @Override
    public void focusGained(FocusEvent event) {

    }

    /**
     * Losing focus commits the edit, so clicking elsewhere keeps the typed or chosen value.
     */
    @Override
    public void focusLost(FocusEvent event) {
        this.stopCellEditing();
    }

    /**
     * A non-null value is loaded as its toString text or selection; null clears the text or the
     * selection.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        if (value != null) {
            String strValue = value.toString();
            if (editorComponent instanceof JTextField) {
                ((JTextField) editorComponent).setText(strValue);
            } else if (editorComponent instanceof JComboBox) {
                ((JComboBox) editorComponent).setSelectedItem(strValue);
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
     * Returns the field text or the selected item, and null if the component is neither kind.
     */
    @Override
    public Object getCellEditorValue() {
        if (editorComponent instanceof JTextField) {
            return ((JTextField) editorComponent).getText();
        } else if (editorComponent instanceof JComboBox) {
            return ((JComboBox) editorComponent).getSelectedItem();
        }

        return null;
    }

}
