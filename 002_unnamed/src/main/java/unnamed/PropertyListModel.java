/*
 * List model whose rows are display names backed by two maps: idsByName turns a name into an id
 * and properties turns an id into a value, such as the Color a ColorCellRenderer draws.
 * setContents and setProperties replace data by copying into the model's own collections and
 * notify all listeners; setPropertyAt updates one value and notifies only that row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class PropertyListModel implements ListModel
{
   private List listeners = new ArrayList();
    private List rows = new ArrayList();
    private Map idsByName = new HashMap();
    private Map properties = new HashMap();
    public PropertyListModel()
    {
    }
    public void addListDataListener(ListDataListener l)
    {
        listeners.add(l);
    }
    public Object getElementAt(int index)
    {
        return rows.get(index);
    }
    public int getSize()
    {
        return rows.size();
    }
    public void removeListDataListener(ListDataListener l)
    {
        listeners.remove(l);
    }
    public void setContents(List rows, Map idsByName, Map properties)
    {
        this.rows.clear();
        this.rows.addAll(rows);
        this.idsByName.clear();
        this.properties.clear();
        this.idsByName.putAll(idsByName);
        this.properties.putAll(properties);
        fireAllChanged();
    }
    public void setProperties(Map properties)
    {
        this.properties.clear();
        this.properties.putAll(properties);
        fireAllChanged();
    }
    public Object getPropertyAt(int index)
    {
        Object value = getElementAt(index);
        // Three steps: index to name, name to id, id to value; a name without an id gives a null
        // key.
        return getProperty(keyFor((String) value));
    }
    public Object keyFor(String name)
    {
        return idsByName.get(name);
    }
    public Object getProperty(Object id)
    {
        return properties.get(id);
    }
    /**
     * Fires no event, unlike setPropertyAt, so listeners are not told of this change.
     */
    public void putProperty(Object key, Object value)
    {
        properties.put(key, value);
    }
    public Map getProperties()
    {
        // Returns the internal map itself, so changes made through it also skip listener
        // notification.
        return properties;
    }
    public void setPropertyAt(int index, Object newValue)
    {
        // -1 is the list's value for no selection, so nothing is stored.
        if (index == -1)
            return;
        putProperty(keyFor((String) getElementAt(index)), newValue);
        fireRowChanged(index);
    }

    private void fireRowChanged(int index)
    {
        ListDataEvent e =
            new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index, index);
        // Listeners are notified in the order they were added.
        for (int i=0; i<listeners.size(); i++)
        {
            ((ListDataListener) listeners.get(i)).contentsChanged(e);
        }
    }
    private void fireAllChanged()
    {
        ListDataEvent e =
            new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, rows.size());
        for (int i=0; i<listeners.size(); i++)
        {
            ((ListDataListener) listeners.get(i)).contentsChanged(e);
        }
    }
    public void clear()
    {
        listeners.clear();
        rows.clear();
        idsByName.clear();
        properties.clear();
        fireAllChanged();
    }
}
