package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.io.Serializable;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/** A data model for {@link StrategyItemListModel} to be used as combo box model.
 */
public class ClassListModel extends AbstractListModel implements ClassListener, Serializable, MutableComboBoxModel {

	/** data model */
	private StrategyItemListModel classModel;
	/** selected object */
	private Object selectedObject;

	/** Constructor.
	* @param classModel The data model.
	*/
	public ClassListModel(StrategyItemListModel classModel){
		this.classModel = classModel;
		init();
	}

	/** Set the selected item.
	* @param selectedObject The new selection.
	*/
	public void setSelectedItem(Object selectedObject) {
		// Every read and write of the selection locks the underlying model's monitor, so selection
		// changes cannot interleave with model notifications.
		synchronized(classModel.getModel()) {
			// Only a real change fires; setting the same object again, or null when already null,
			// is a no-op.
			if ((this.selectedObject != null && !this.selectedObject.equals( selectedObject )) ||
			    this.selectedObject == null && selectedObject != null) {
				this.selectedObject = selectedObject;
				// Indices -1,-1 follow the combo box model convention that the selection, not the
				// list contents, changed.
				fireContentsChanged(this, -1, -1);
			}
		}
	}

	/** Get the selected item.
	* @return The updated selection.
	*/
	public Object getSelectedItem() {
	    Object ret = null;
		synchronized(classModel.getModel()) {
			ret = selectedObject;
		}
		return ret;
	}

	/** Select a class by name.
	* @param name The class name.
	*/
	public void selectByName(String name){
		synchronized(classModel.getModel()) {
			StgyClass sc;
			// Stops at the first matching name; if none matches, the selection is left unchanged.
			for(int i=0; i<getSize(); i++){
				sc = (StgyClass )getElementAt(i);
				if(sc.getName().equals(name)){
					setSelectedItem(sc);
					break;
				}
			}
		}
	}


	/*********************************************************************/

	/** Get class model size. */
	public int getSize()              {return classModel.getSize();}

	/** Get an item by position. */
	public Object getElementAt(int i) {return classModel.getElementAt(i);}

	/** Add a class */
	public void addElement(Object anObject)                    {classModel.addElement(anObject);}

	/** Insert a class at ad position */
	public void insertElementAt(Object anObject, int position) {classModel.insertElementAt(anObject, position);}

	/** Remove a class at a position */
	public void removeElementAt(int position)             {classModel.removeElementAt(position);}

	/** Remove a class */
	public void removeElement(Object anObject)                 {classModel.removeElement(anObject);}

	/** Notification by class model: an interval has been added. */
	public void intervalAdded(ListDataEvent e) {
		synchronized(classModel.getModel()) {
			fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
			// Auto-selects only when the model went from empty to one element and nothing is
			// selected yet; later additions never move the selection.
			Object ret = classModel.getElementAt(classModel.getSize() - 1);
			if(classModel.getSize() == 1 && selectedObject == null && ret != null)
				setSelectedItem(ret);
			else
				ret = null;
		}
	}

	/** Notification by class model: an interval has been removed. */
	public void intervalRemoved(ListDataEvent evt) {
		synchronized(classModel.getModel()) {
			// Chooses a replacement before listeners are notified, so they never see a selection
			// that is no longer in the model.
			if (selectedObject != null) {
				int size = classModel.getSize();
				if (size == 0) {
					selectedObject = null;
				} else if (size == 1) {
					selectedObject = classModel.getElementAt(0);
				} else {
					/* selected object still in model? */
					if (classModel.getIndexOf( selectedObject ) == -1) {
						// Example: with five items, removing index 4 leaves four, so index 4 is
						// out of range and the last element (index 3) is selected.
						if (evt.getIndex0() == 0) {
							selectedObject = classModel.getElementAt(0);
						} else if (evt.getIndex0() < classModel.getSize()) {
							selectedObject = classModel.getElementAt(evt.getIndex0());
						} else {
							selectedObject = classModel.getElementAt(classModel.getSize() - 1);
						}
					}
				}
			}
			// Fired even when no selection exists, so list views always learn of the removal.
			fireIntervalRemoved(this, evt.getIndex0(), evt.getIndex1());
		}
	}

	/** Notification by model: the class model content has changed. */
	public void contentsChanged(ListDataEvent e) {
		synchronized(classModel.getModel()) {
			fireContentsChanged(this, e.getIndex0(), e.getIndex1());
		}
	}

	/** Implements {@link ClassListener#subscrStatusChanged} interface. */
	public void subscrStatusChanged( String name ) {
		synchronized(classModel.getModel()) {
			fireCustomListeners( name );
		}
	}

	/**
	 * Only ClassListener entries receive subscrStatusChanged; plain data listeners are skipped.
	 */
	protected void fireCustomListeners(String name) {
		synchronized(classModel.getModel()) {
			// Notify all listeners that have registered interest.
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying those that are interested in this event.
			for (int i = listeners.length-2; i >= 0; i-=2) {
				if (listeners[i]==ClassListener.class) {
					((ClassListener )listeners[i+1]).subscrStatusChanged( name );
				}
			}
		}
	}

	/*********************************************************************/

	/** Registers on the class model and selects its first element. */
	public void init() {
		// Must run once per instance; a second call would register this model twice and duplicate
		// every event.
		classModel.addListDataListener(this);
		// An empty model leaves the selection null until intervalAdded selects the first arrival.
		if(classModel.getSize() > 0) setSelectedItem(classModel.getElementAt(0));
	}

	/** Remove listeners */
	public void detach(){classModel.removeListDataListener(this);}

	/** Accessor */
	public StrategyItemListModel getClassModel(){return classModel;}

	/*********************************************************************/

    public void removeListDataListener(ListDataListener l) {
	    synchronized(classModel.getModel()) {
			// ClassListener instances are stored under their own key so that fireCustomListeners
			// can find them; they must be removed under the same key.
			if(l instanceof ClassListener)
				listenerList.remove(ClassListener.class, (ClassListener )l);
			else
				listenerList.remove(ListDataListener.class, l);
		}
    }

    public void addListDataListener(ListDataListener l) {
		synchronized(classModel.getModel()) {
			if(l instanceof ClassListener)
				listenerList.add(ClassListener.class, (ClassListener )l);
			else
				listenerList.add(ListDataListener.class, l);
		}
    }

	protected void fireIntervalRemoved(Object source, int index0, int index1) {
		synchronized(classModel.getModel()) {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying those that are interested in this event.
			ListDataEvent e = null;
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				// ClassListener entries are ListDataListeners too, so they receive the standard
				// list events as well.
				if (listeners[i] == ListDataListener.class
					|| listeners[i] == ClassListener.class) {
					// One event object is created lazily and shared by all listeners; none is
					// built when nobody listens.
					if (e == null) {
						e = new ListDataEvent(source, ListDataEvent.INTERVAL_REMOVED,
							index0, index1);
					}
					((ListDataListener) listeners[i + 1]).intervalRemoved(e);
				}
			}
		}
	}

	protected void fireContentsChanged(Object source, int index0, int index1) {
		synchronized(classModel.getModel()) {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying those that are interested in this event.
			ListDataEvent e = null;
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ListDataListener.class
					|| listeners[i] == ClassListener.class) {
					if (e == null) {
						e = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED,
							index0, index1);
					}
					((ListDataListener) listeners[i + 1]).contentsChanged(e);
				}
			}
		}
	}

	protected void fireIntervalAdded(Object source, int index0, int index1) {
		synchronized(classModel.getModel()) {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying those that are interested in this event.
			ListDataEvent e = null;
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ListDataListener.class
					|| listeners[i] == ClassListener.class) {
					if (e == null) {
						e = new ListDataEvent(source, ListDataEvent.INTERVAL_ADDED,
							index0, index1);
					}
					((ListDataListener) listeners[i + 1]).intervalAdded(e);
				}
			}
		}
	}
}
