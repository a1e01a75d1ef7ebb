package unnamed;

import java.text.Format;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.table.TableCellEditor;

/** The strategy order panel's cell editors: a choice box (its choices set as the edit starts) and a formatted field. */
class CellEditorFactory {

    private CellEditorFactory() {
    }

    static TableCellEditor createComboEditor() {
        return new DefaultCellEditor(new JComboBox());
    }

    /** A field that takes what the format parses, aligned as given (a JTextField alignment). */
    static TableCellEditor createFormattedEditor(Format format, int alignment) {
        JFormattedTextField field = new JFormattedTextField(format);
        field.setHorizontalAlignment(alignment);
        return new DefaultCellEditor(field) {
            public Object getCellEditorValue() {
                try {
                    field.commitEdit();
                } catch (java.text.ParseException e) {
                    return null;
                }
                return field.getValue();
            }
        };
    }
}
