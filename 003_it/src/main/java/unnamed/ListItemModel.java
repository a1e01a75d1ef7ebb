/*
 * List model whose single adds skip items already present, with listeners notified by hand. Single
 * adds and removes can fire interval events. Bulk changes fire one contents-changed event for the
 * whole list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A lightweight model for just displaying simple objects
 */
class ListItemModel implements ListModel {

  private List list = new ArrayList();

  private List listeners = new ArrayList();

  public ListItemModel() {
  }

  public List getList() {
    return list;
  }

  public void fireContentsChanged() {
    ListDataEvent ev =
        new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, list.size());
    for (int i = 0; i < listeners.size(); i++) {
      ((ListDataListener) listeners.get(i)).contentsChanged(ev);
    }
  }

  private void fireIntervalAdded(int before, int after) {
    ListDataEvent ev =
        new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, before, after);
    for (int i = 0; i < listeners.size(); i++) {
      ((ListDataListener) listeners.get(i)).intervalAdded(ev);
    }
  }

  private void fireIntervalRemoved(int before, int after) {
    ListDataEvent ev =
        new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, before, after);
    for (int i = 0; i < listeners.size(); i++) {
      ((ListDataListener) listeners.get(i)).intervalRemoved(ev);
    }
  }

  /**
   * Replaces the items of this model with the given ones.
   *
   * @param children the new items
   */
  public void setItems(List children) {
    list.clear();
    // setItems copies the list without the duplicate check that addItem applies.
    list.addAll(children);
    fireContentsChanged();
  }

  public void removeItem(Object value, boolean fire) {
    // The value must be present, because indexOf returns -1 otherwise and remove(-1) throws
    // IndexOutOfBoundsException.
    int idx = list.indexOf(value);
    list.remove(idx);
    if (fire)
      fireIntervalRemoved(idx, idx);
  }

  public void removeItems(List items) {
    // Each item is removed silently, and no event is fired for the batch.
    for (int i = items.size() - 1; i >= 0; i--) {
      removeItem(items.get(i), false);
    }
  }

  public void addItem(Object value, boolean fire) {
    // The position is taken before the duplicate check, and a duplicate returns without firing.
    int pos = list.size();
    if (list.contains(value))
      return;
    list.add(value);
    if (fire)
      fireIntervalAdded(pos, pos);
  }

  public void addItems(List children) {
    for (int i = 0; i < children.size(); i++) {
      addItem(children.get(i), false);
    }
    // One contents-changed event covers the batch, even when every item was a duplicate.
    fireContentsChanged();
  }

  public void addListDataListener(ListDataListener listDataListener) {
    listeners.add(listDataListener);
  }

  public Object getElementAt(int i) {
    return list.get(i);
  }

  public int getSize() {
    return list.size();
  }

  public void removeListDataListener(ListDataListener listDataListener) {
    listeners.remove(listDataListener);
  }

  public void removeAllElements() {
    list.clear();
    fireContentsChanged();
  }

}
