package unnamed;

import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Checks a report form's fields: each field named in the list must hold a value.
 */
public class ReportFieldsValidator {
    /** The names of the fields that must be filled, in order. */
    protected List<String> fieldNames;

    /**
     * True when every listed field holds a value in the map (field name to its value or its input component).
     */
    public boolean validate(Map fields) {
        for (String name : fieldNames) {
            Object value = fields.get(name);
            if (value instanceof JTextComponent) value = ((JTextComponent) value).getText();
            else if (value instanceof JComboBox) value = ((JComboBox) value).getSelectedItem();
            if (value == null || value.toString().trim().length() == 0) return false;
        }
        return true;
    }
}
