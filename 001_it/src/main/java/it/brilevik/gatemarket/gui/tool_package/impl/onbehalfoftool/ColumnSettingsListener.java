package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.ListItem;

/**
 * Carries the columns the user shows on the book's bid side (its "Columns" settings) over to the
 * ask side, so both sides show the same columns.
 */
class ColumnSettingsListener implements UserSettingsListener {

    private GTable table;

    ColumnSettingsListener(GTable table) {
        this.table = table;
    }

    public void onOk(String key, Object value) {
        apply(key, value);
    }

    public void onCancel(String key, Object value) {
        apply(key, value);
    }

    public void onTry(String key, Object value) {
        apply(key, value);
    }

    public void onApply(String key, Object value) {
        apply(key, value);
    }

    private void apply(String key, Object value) {
        if (table == null || !"Columns".equals(key) || !(value instanceof List))
            return;
        Set visible = new HashSet();
        for (Iterator it = ((List) value).iterator(); it.hasNext();) {
            Object item = it.next();
            visible.add(item instanceof ListItem ? ((ListItem) item).getInternalName() : String.valueOf(item));
        }
        for (Iterator it = table.getColumnController().getIdentifiers().iterator(); it.hasNext();) {
            String column = (String) it.next();
            table.show(column, visible.contains(column));
        }
    }

    void destroy() {
        table = null;
    }
}
