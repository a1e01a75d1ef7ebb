/*
 * Keeps a combo-box selection on top of a ClassListModel that holds the actual entries: size,
 * element lookup and every add or remove call go straight to classModel, while this object stores
 * only the selected item. It registers itself as a list listener on classModel, re-fires each list
 * event to its own listeners and repairs the selection when entries are added or removed. Each
 * method that touches the selection or the listener list locks classModel.getLock(), so callers
 * and classModel share one monitor; nested calls such as selectByName into setSelectedItem
 * re-enter it. Construction calls attach, and detach stops further updates.
 */
package unnamed;

import java.io.Serializable;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ClassListComboModel extends AbstractListModel implements StringValueListener, Serializable, MutableComboBoxModel {
	private ClassListModel classModel;
	/**
	 * Current selection; it need not be an element of classModel, since setSelectedItem accepts
	 * any object.
	 */
	private Object selectedObject;

	public ClassListComboModel(ClassListModel classModel) {
		this.classModel = classModel;
		attach();
	}

	public void setSelectedItem(Object anObject) {
		synchronized(classModel.getLock()) {
			// Fires only on a real change: null to null or equal objects do nothing, while any
			// switch, including to null, fires contentsChanged with -1,-1, the combo-box signal
			// that the selection changed.
			if ((selectedObject != null && !selectedObject.equals(anObject)) || selectedObject == null && anObject != null) {
				selectedObject = anObject;
				fireContentsChanged(this, -1, -1);
			}
		}
	}

	public Object getSelectedItem() {
		synchronized(classModel.getLock()) {
			return selectedObject;
		}
	}
	
	public void selectByName(String name) {
		synchronized(classModel.getLock()) {
			ClassEntry dc;
			// Linear scan comparing each entry's name; the first match is selected and, if no name
			// matches, the selection stays as it was. Each element must be a ClassEntry for the
			// cast to hold.
			for (int i = 0; i < getSize(); i++) {
				dc = (ClassEntry)getElementAt(i);
				if (dc.getName().equals(name)) {
					setSelectedItem(dc);
					break;
				}
			}
		}
	}

	public int getSize() {
		return classModel.getSize();
	}

	public Object getElementAt(int index) {
		return classModel.getElementAt(index);
	}

	/**
	 * These mutators change only classModel; any selection fix-up and re-firing happens in the
	 * intervalAdded and intervalRemoved callbacks this object registered in attach.
	 */
	public void addElement(Object obj) {
		classModel.addElement(obj);
	}

	public void insertElementAt(Object obj, int index) {
		classModel.insertElementAt(obj, index);
	}

	public void removeElementAt(int index) {
		classModel.removeElementAt(index);
	}

	public void removeElement(Object obj) {
		classModel.removeElement(obj);
	}

	public void intervalAdded(ListDataEvent e) {
		synchronized(classModel.getLock()) {
			// The event is forwarded first; then, if the list has just gone from empty to one
			// entry and nothing is selected, that single entry becomes the selection.
			fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
			Object obj = classModel.getElementAt(classModel.getSize() - 1);
			if (classModel.getSize() == 1 && selectedObject == null && obj != null) {
				setSelectedItem(obj);
			}
		}
	}

	public void intervalRemoved(ListDataEvent e) {
		synchronized(classModel.getLock()) {
			// The selection is repaired before the event is forwarded, by direct assignment and
			// without a contentsChanged event. Example: five entries with index 3 selected;
			// removing 3..3 leaves four and selects the entry now at index 3, while removing 3..4
			// leaves three, index0 3 is out of range and the last entry is selected.
			if (selectedObject != null) {
				int size = classModel.getSize();
				if (size == 0) {
					selectedObject = null;
				} else if (size == 1) {
					selectedObject = classModel.getElementAt(0);
				} else if (classModel.getIndexOf(selectedObject) == -1) {
					// the selected object was removed
					if (e.getIndex0() == 0) { // the beginning of the list was removed
						selectedObject = classModel.getElementAt(0);
					} else if (e.getIndex0() < classModel.getSize()) {
						selectedObject = classModel.getElementAt(e.getIndex0());
					} else { //tail of list was removed
						selectedObject = classModel.getElementAt(classModel.getSize() - 1);
					}
				}
			}

			fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
		}
	}

	public void contentsChanged(ListDataEvent e) {
		synchronized(classModel.getLock()) {
			fireContentsChanged(this, e.getIndex0(), e.getIndex1());
		}
	}

	public void nameChanged(String e) {
		synchronized(classModel.getLock()) {
			fireNameChanged(e);
		}
	}

	protected void fireNameChanged(String name) {
		synchronized(classModel.getLock()) {
			// Walks the listener pairs from the end, so the most recently added listener hears
			// first; only those filed under StringValueListener are told.
			Object[] listeners = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == StringValueListener.class) {
					((StringValueListener)listeners[i + 1]).nameChanged(name);
				}
			}
		}
	}
// registers with the class model and selects its first entry
	public void attach() {
		classModel.addListDataListener(this);
		if (classModel.getSize() > 0) {
			setSelectedItem(classModel.getElementAt(0));
		}
	}
	public void detach() {
		classModel.removeListDataListener(this);
	}
	public ClassListModel getClassModel() {
		return classModel;
	}

	public void removeListDataListener(ListDataListener l) {
		synchronized(classModel.getLock()) {
			// Listeners that also implement StringValueListener are filed under that key so
			// fireNameChanged reaches them; the fire methods below check both keys, so these still
			// get every list event.
			if (l instanceof StringValueListener) {
				listenerList.remove(StringValueListener.class, (StringValueListener)l);
			} else {
				listenerList.remove(ListDataListener.class, l);
			}
		}
	}

	public void addListDataListener(ListDataListener l) {
		synchronized(classModel.getLock()) {
			if (l instanceof StringValueListener) {
				listenerList.add(StringValueListener.class, (StringValueListener)l);
			} else {
				listenerList.add(ListDataListener.class, l);
			}
		}
	}

	protected void fireIntervalRemoved(Object source, int index0, int index1) {
		synchronized(classModel.getLock()) {
			Object[] listeners = listenerList.getListenerList();
			ListDataEvent e = null;

			// One event object is created on the first matching listener and shared by all that
			// follow.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ListDataListener.class || listeners[i] == StringValueListener.class) {
					if (e == null) {
						e = new ListDataEvent(source,  ListDataEvent.INTERVAL_REMOVED, index0, index1);
					}
					((ListDataListener)listeners[i + 1]).intervalRemoved(e);
				}
			}
		}
	}

	protected void fireContentsChanged(Object source, int index0, int index1) {
		synchronized(classModel.getLock()) {
			Object[] listeners = listenerList.getListenerList();
			ListDataEvent e = null;

			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ListDataListener.class || listeners[i] == StringValueListener.class) {
					if (e == null) {
						e = new ListDataEvent(source,  ListDataEvent.CONTENTS_CHANGED, index0, index1);
					}
					((ListDataListener)listeners[i + 1]).contentsChanged(e);
				}
			}
		}
	}

	protected void fireIntervalAdded(Object source, int index0, int index1) {
		synchronized(classModel.getLock()) {
			Object[] listeners = listenerList.getListenerList();
			ListDataEvent e = null;

			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ListDataListener.class || listeners[i] == StringValueListener.class) {
					if (e == null) {
						e = new ListDataEvent(source, ListDataEvent.INTERVAL_ADDED, index0, index1);
					}
					((ListDataListener)listeners[i + 1]).intervalAdded(e);
				}
			}
		}
	}
}
