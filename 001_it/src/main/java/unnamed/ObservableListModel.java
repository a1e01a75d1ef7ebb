/*
 * Swing ListModel backed by an ArrayList that tells each registered ListDataListener about every
 * change made through its mutators. addItem appends only items not already present, as judged by
 * equals. addItem and removeItem report single-index intervals, and replaceAll reports a contents
 * change over the whole list. getList returns the backing list itself, so edits made through it
 * raise no events.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Implementation of ListModel, that supports observers.
 */
class ObservableListModel
    implements ListModel
{

    public ObservableListModel()
    {
        list = new ArrayList();
        listeners = new ArrayList();
    }

    public List getList()
    {
        return list;
    }

    private void fireContentsChanged()
    {
        // The interval covers 0 to size, so after replaceAll listeners
        // redraw everything.
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, list.size());
        for(int i = 0; i < listeners.size(); i++)
            ((ListDataListener)listeners.get(i)).contentsChanged(e);

    }

    private void fireIntervalAdded(int i, int j)
    {
        // The indices are inclusive.
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, i, j);
        for(int k = 0; k < listeners.size(); k++)
            ((ListDataListener)listeners.get(k)).intervalAdded(e);

    }

    private void fireIntervalRemoved(int i, int j)
    {
        // The indices are inclusive.
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, i, j);
        for(int k = 0; k < listeners.size(); k++)
            ((ListDataListener)listeners.get(k)).intervalRemoved(e);

    }

    public void addListDataListener(ListDataListener listDataListener)
    {
        listeners.add(listDataListener);
    }

    public Object getElementAt(int i)
    {
        return list.get(i);
    }

    /**
     * Copies the argument's elements into the existing backing list instead of keeping the
     * argument. A later change to the argument therefore does not affect this model.
     */
    public void replaceAll(List list1)
    {
        list.clear();
        list.addAll(list1);
        fireContentsChanged();
    }

    /**
     * The item is found by equals, and the first match is removed. An item that is not in the list
     * makes indexOf return -1, so remove throws IndexOutOfBoundsException before any event fires.
     */
    public void removeItem(Object item)
    {
        int i = list.indexOf(item);
        list.remove(i);
        fireIntervalRemoved(i, i);
    }

    /**
     * Walks the argument from last to first. Each removal looks its item up by value again, so
     * listeners get one single-index event per item.
     */
    public void removeItems(List list1)
    {
        for(int i = list1.size() - 1; i >= 0; i--)
            removeItem(list1.get(i));
    }

    /**
     * The new index is the size before adding. For example, a list of 3 items stores the new item
     * at 3 and reports the interval [3,3]. A duplicate returns with no change and no event.
     */
    public void addItem(Object item)
    {
        int i = list.size();
        if(list.contains(item))
        {
            return;
        } else
        {
            list.add(item);
            fireIntervalAdded(i, i);
            return;
        }
    }

    /**
     * Adds in the argument's order through addItem, so a value repeated in the argument is added
     * only once.
     */
    public void addItems(List list1)
    {
        for(int i = 0; i < list1.size(); i++)
            addItem(list1.get(i));

    }

    public int getSize()
    {
        return list.size();
    }

    public void removeListDataListener(ListDataListener listDataListener)
    {
        listeners.remove(listDataListener);
    }

    private List list;
    private List listeners;
}
