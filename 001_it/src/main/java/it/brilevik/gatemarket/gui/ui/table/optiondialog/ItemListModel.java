package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;

/**
 * List model of DualListPanel2: it holds internal column names in their order and shows each one
 * under the name the map gives it (the internal name itself when the map has none).
 */
public class ItemListModel extends AbstractListModel {

    private final List items = new ArrayList();
    private Map names;

    /**
     * Replaces the items. A null map keeps the names of the previous call.
     */
    public void setItems(Map map, List list) {
        if (map != null)
            names = map;
        int size = items.size();
        items.clear();
        if (size > 0)
            fireIntervalRemoved(this, 0, size - 1);
        if (list != null)
            items.addAll(list);
        if (!items.isEmpty())
            fireIntervalAdded(this, 0, items.size() - 1);
    }

    /**
     * Returns a copy of the internal names in their current order.
     */
    public List getItems() {
        return new ArrayList(items);
    }

    public int getSize() {
        return items.size();
    }

    public Object getElementAt(int index) {
        Object item = items.get(index);
        Object name = names == null ? null : names.get(item);
        return name == null ? item : name;
    }

    public int getIndexOf(Object item) {
        return items.indexOf(item);
    }

    /**
     * Moves the item at index by direction places; false, and nothing moves, when either
     * position is outside the list.
     */
    public boolean moveItem(int index, int direction) {
        int target = index + direction;
        if (index < 0 || index >= items.size() || target < 0 || target >= items.size())
            return false;
        items.add(target, items.remove(index));
        fireContentsChanged(this, Math.min(index, target), Math.max(index, target));
        return true;
    }

    public void insertItem(Object item, int index) {
        items.add(index, item);
        fireIntervalAdded(this, index, index);
    }

    public Object remove(int index) {
        Object item = items.remove(index);
        fireIntervalRemoved(this, index, index);
        return item;
    }

    public void clear() {
        setItems(null, null);
    }
}
