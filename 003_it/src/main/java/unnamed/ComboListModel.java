/*
 * Holds the combo box items and the current selection, and sorts the items on each bulk add. It
 * exposes the backing list so the editor can binary search it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class ComboListModel implements ComboBoxModel {

  private Object selected;

  private List listeners = new ArrayList();

  private List list = Collections.synchronizedList(new ArrayList());

  public ComboListModel() {
  }

  public void addListDataListener(ListDataListener l) {
    listeners.add(l);
  }

  public Object getElementAt(int index) {
    // An index of -1 means no selection, so it returns null instead of raising an index error.
    if (index == -1)
      return null;
    return list.get(index);
  }

  public Object getSelectedItem() {
    return selected;
  }

  public int getSize() {
    return list.size();
  }

  public void removeListDataListener(ListDataListener l) {
    listeners.remove(l);
  }

  public void setSelectedItem(Object val) {
    selected = val;
  }

  public void clear() {
    selected = null;
    list.clear();
  }

  public void addAllItems(List newList) {
    list.addAll(newList);
    synchronized(list) {
      // Sorting under the list's own lock keeps other synchronized users from seeing it half
      // sorted. The elements must be mutually comparable.
      Collections.sort(list);
    }
  }

  public List getList() {
    return list;
  }

}
