/*
 * A row filter on one column that compares the record's value under columnName with the user's
 * value. In exact mode it uses equals; in wildcard mode it matches a wildcard pattern against the
 * cell value.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Map;

import it.brilevik.gatemarket.gui.util.GuiConstants;

public class MailTypeFilter implements TableFilter {

    private Object /* Il valore inserito dall'utente */
    value;
    private String /* Nome della colonna che identifica l'elemento nella lista del filtro */
    columnName; // key
    private boolean wildcard = false;

    public boolean isWildcard() {
        return wildcard;
    }

    public void setWildcard(boolean wildcard) {
        this.wildcard = wildcard;
    }

    public Object getValue() {
        return value;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /*
     * If the user has not entered a value, only empty cells match
     */
    @Override
    public boolean accept(Map rowRecord, Object key, GTable gTable) {
        Object value8 = rowRecord.get(columnName);
        // This check runs before the wildcard flag is read, so it applies in both modes.
        if (value == null || value.equals("")) {
            return value8 == null || value8.equals("");
        }
        if (!wildcard)
            return value.equals(value8);
        else {
            // In wildcard mode a null column name accepts every row.
            if (columnName == null)
                return true;
            Object fieldValue = null;
            // Without a table the raw record value is matched; with one, the value from
            // gTable.getVisibleValue for this row key and column is used.
            if (gTable == null)
                fieldValue = rowRecord.get(columnName);
            else
                fieldValue = gTable.getVisibleValue(key, columnName);
            if (fieldValue == null)
                return false;
            // Only String cell values can match a pattern; any other type rejects the row.
            if (!(fieldValue instanceof String))
                return false;
            String svalue = (String) fieldValue; // Valore della cella
            // The user value must be a String here. After escaping, a '*' is appended when the
            // text has none, and matches() tests the whole cell text against the compiled pattern.
            String filter = GuiConstants.escapeWildcard((String) value);
            StringBuilder b = new StringBuilder().append(filter);
            if (b.indexOf("*") == -1)
                b.append('*');
            return GuiConstants.compileWildcard(b.toString()).matcher(svalue).matches();
        }
    }
}
