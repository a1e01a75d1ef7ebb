/*
 * Swing list model over an ArrayList that tells registered listeners about each change, in the
 * order they registered. Additions skip items already present by equals, removals go by value, and
 * setItems replaces everything with one contents-changed event. getItems hands out the backing
 * list itself, so changes made through it send no events.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ObservableListModel implements ListModel {

  private List list;
  private List listeners;

  public ObservableListModel() {
    // create lists of list items and list listeners
    list = new ArrayList();
    listeners = new ArrayList();
  }

  public List getItems() {
      return list;
  }
    
  private void fireContentsChanged() {
    // create a ListDataEvent
    ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, list.size());
    // notify all listeners
    for (int i = 0; i < listeners.size(); i++)
      ((ListDataListener)listeners.get(i)).contentsChanged(event);
  }

  private void fireIntervalAdded(int a, int b) {
    // create a ListDataEvent
    ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, a, b);
    // notify all listeners
    for (int i = 0; i < listeners.size(); i++)
      ((ListDataListener)listeners.get(i)).intervalAdded(event);
   }

  private void fireIntervalRemoved(int a, int b) {
    // create a ListDataEvent
    ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, a, b);
    // notify all listeners
    for (int i = 0; i < listeners.size(); i++)
      ((ListDataListener)listeners.get(i)).intervalRemoved(event);
  }

  public void setItems(List newList) {
    list.clear();
    list.addAll(newList);
    fireContentsChanged();
  }

  /**
   * The item must be in the list: otherwise indexOf returns -1 and remove(-1) throws. Only the
   * first equal entry is removed.
   */
  public void removeItem(Object item) {
    int pos = list.indexOf(item);
    list.remove(pos);
    fireIntervalRemoved(pos , pos );
  }

  public void removeItems(List items) {
        // Going from the end keeps this working when items is the backing list from getItems,
        // since each removal then drops the last element still to be visited.
        for (int i = items.size() - 1;i>=0; i--) {
            this.removeItem(items.get(i));
        }
  }
  
  
    public void addItem(Object item) {
        // Example: with [a, b], adding c fires INTERVAL_ADDED for (2, 2); adding a again changes
        // nothing and fires no event.
        int pos = list.size();
        if (!list.contains(item)) {
            list.add(item);
            fireIntervalAdded(pos, pos);
        }
        
    }

    public void addItems(List Items) {
        for (int i=0; i<Items.size(); i++)
            addItem(Items.get(i));
    }

  public void addListDataListener(ListDataListener listener) {
    listeners.add(listener);
  }

  public Object getElementAt(int index) {
    return list.get(index);
  }

  public int getSize() {
    return list.size();
  }

  public void removeListDataListener(ListDataListener listener) {
    listeners.remove(listener);
  }

}
