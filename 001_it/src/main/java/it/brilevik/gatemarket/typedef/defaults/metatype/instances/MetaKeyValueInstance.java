package it.brilevik.gatemarket.typedef.defaults.metatype.instances;

import it.brilevik.gatemarket.gui.ui.table.ObjectComparator;
import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;

import java.text.Format;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A customisation whose values are the keys of its list of key - label items, in the user's order;
 * the default value is one of the keys.
 */
public class MetaKeyValueInstance extends MetaTypeInstance {

    private final Comparator comparator = new ObjectComparator();
    /** the items, each a String[] {key, label} */
    private List rows = new ArrayList();
    private Object defaultValue;

    public MetaKeyValueInstance(MetaType metaType, String name) {
        super(metaType, name);
        triggerEvents.addAll(metaType.getFiredEvents());
    }

    /** the items in their order, each a String[] {key, label} */
    public List getKeyValues() {
        return getRows();
    }

    /** a copy of the items, each a String[] {key, label} */
    public List getRows() {
        List copy = new ArrayList(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            copy.add(((String[]) rows.get(i)).clone());
        }
        return copy;
    }

    /** puts back the items (each a String[] {key, label}), as taken by getRows */
    public void setRows(List newRows) {
        rows = new ArrayList(newRows.size());
        for (int i = 0; i < newRows.size(); i++) {
            rows.add(((String[]) newRows.get(i)).clone());
        }
    }

    /** sets the label of the key, adding the item at the end when the key is new */
    public void putEntry(String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.get(i);
            if (row[0] != null && row[0].equals(key)) {
                row[1] = value;
                return;
            }
        }
        rows.add(new String[] { key, value });
    }

    /** drops the item of the key; a default value on that key is dropped too */
    public void removeEntry(String key) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            String key0 = ((String[]) rows.get(i))[0];
            if (key0 != null && key0.equals(key)) {
                rows.remove(i);
            }
        }
        if (defaultValue != null && defaultValue.equals(key)) {
            defaultValue = null;
        }
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Integer getAlignment() {
        return ALIGN_LEFT;
    }

    public Comparator getComparator() {
        return comparator;
    }

    public Format getFormatter() {
        return null;
    }

    /** the label of the key, or the key itself when it has no item */
    public String formatValue(Object value) {
        if (value == null) {
            return null;
        }
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.get(i);
            if (value.toString().equals(row[0]) && row[1] != null) {
                return row[1];
            }
        }
        return value.toString();
    }
}
