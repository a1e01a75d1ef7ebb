/*
 * Holds a combo box's items in a list plus a separate selected value, and tells registered
 * listeners when either changes. setItems empties the list, notifies, then adopts or copies the
 * given items and notifies again. setSelectedItem stores any object, even one absent from the
 * list. Both notifiers build an event spanning index 0 to the current size and deliver it through
 * each listener's contentsChanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ComboBoxListModel implements ComboBoxModel {

    private Object selected;
    private List listeners;
    private List list;

    public ComboBoxListModel() {
        listeners = new ArrayList();
        list = new LinkedList();
    }

    public void addListDataListener(ListDataListener listener) {
        listeners.add(listener);
    }

    public Object getElementAt(int index) {
        return list.get(index);
    }

    public Object getSelectedItem() {
        return selected;
    }

    public int getSize() {
        return list.size();
    }

    public void removeListDataListener(ListDataListener listener) {
        listeners.remove(listener);
    }

    public boolean contains(Object elem) {
        return list.contains(elem);
    }

    public void setSelectedItem(Object o) {
        selected = o;
        fireContentsChanged();
    }

    /*
     * Either adopts the given list or copies its elements into the current one
     */
    public void setItems(List items, boolean copy) {
        // The list is replaced before the removal event is built, so that event's range is 0 to 0,
        // taken from the new empty list.
        list = new LinkedList();
        fireIntervalRemoved();
        
        if (items != null) {
            // Without copying, the caller's list becomes the store itself, so later edits to it
            // show here without any event.
            if (!copy)
                list = items;
            else
                list.addAll(items);
            
            // Runs only for non-null items; with null the model stays empty after the removal
            // event.
            fireContentsChanged();
        }
    }
    
    /**
     * Returns the live backing list, so edits through it bypass the listeners.
     */
    public List getItems() {
        return list;
    }
    
    public void fireIntervalRemoved() {
        ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, list.size());
        Iterator it = listeners.iterator();
        
        while (it.hasNext())
            ((ListDataListener)it.next()).contentsChanged(ev);
    }

    public void fireContentsChanged() {
        ListDataEvent ev = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, list.size());
        Iterator it = listeners.iterator();
        
        while (it.hasNext())
            ((ListDataListener)it.next()).contentsChanged(ev);
    }
}
