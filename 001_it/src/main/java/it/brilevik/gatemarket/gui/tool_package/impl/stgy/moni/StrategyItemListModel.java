/*
 * Keeps an ordered Vector of StgyClass items, identified by name, as a list model whose own
 * selection methods are unsupported; selectItem pushes the selection to listening ComboBoxModels
 * instead. Lookup, update and removal by name act on the first matching item, changing it in place
 * and reporting each change as a list data event. The model also tracks the widest item name in
 * NAMEFONT and a subscription status string that is broadcast to ClassListeners. The data methods
 * are synchronized on the model, and listeners are called while that lock is held.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Font;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JLabel;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

public class StrategyItemListModel extends AbstractListModel
    implements Serializable, MutableComboBoxModel
{

	@Override
	public void setSelectedItem(Object anItem)
	{
		// Selection is not stored here; selectItem forwards it to the combo box models listening
		// to this list.
		throw new RuntimeException("Method not supported");
	}

	@Override
	public Object getSelectedItem()
	{
		throw new RuntimeException("Method not supported");
	}

	/**
	 * Updates the first item with this name and fires a change for that index only when the state
	 * actually differs. It returns the item either way, or null when no name matches. Item names
	 * and states are compared with equals, so they must not be null.
	 */
	public synchronized StgyClass setItemState(String name, String state)
	{
		StgyClass stgyclass = null;
		for(int i = 0; i < getSize(); i++)
		{
			StgyClass item = (StgyClass)getElementAt(i);
			if(!item.getName().equals(name))
				continue;
			if(!item.getState().equals(state))
			{
				item.setState(state);
				fireContentsChanged(this, i, i);
			}
			return item;
		}

		return null;
	}

	/**
	 * Builds one two-element row per customizable item, in list order: the name, then the
	 * CUSTOMIZE entry of the dictionary DictionaryListener returns for that item under the current
	 * subscrStatus. For example, three items of which two are customizable give a 2x2 array, and
	 * an empty list gives a zero-length array.
	 */
	public synchronized Object[][] getCustomizeRows()
	{
		List list = new ArrayList(getSize());
		for(int i = 0; i < getSize(); i++)
		{
			StgyClass stgyclass = (StgyClass)getElementAt(i);
			if(!stgyclass.isCustomizable())
				continue;
			Object row[] = {
				stgyclass.getName(), DictionaryListener.getDictionary(stgyclass, subscrStatus).get("CUSTOMIZE")
			};
			list.add(row);
		}

		Object rows[][] = (Object[][])null;
		// Sized exactly to the list, so toArray fills this array instead of allocating a new one.
		rows = new Object[list.size()][2];
		rows = (Object[][])list.toArray(rows);
		return rows;
	}

	public synchronized void removeItemByName(String name)
	{
		// Removes only the first item with that name and does nothing when none matches.
		int i = 0;
		do
		{
			if(i >= getSize())
				break;
			StgyClass stgyclass = (StgyClass)getElementAt(i);
			if(!stgyclass.getName().equals(name))
            {
                i++;
                continue;
            }
            // Silences the plain INTERVAL_REMOVED that removeElementAt would fire, so listeners
            // get the removal once, as an ItemChangeEvent carrying the removed item.
            eventsOn = false;
            removeElementAt(i);
            eventsOn = true;
            fireItemRemoved(this, i, i, stgyclass);
            // A full recount is needed because the removed name may have been the widest. For
            // example, with widths 40 and 70, removing the 70 item leaves 40.
            updateMaxNameWidth(null);
            break;
		} while(true);
	}

	/**
	 * Copies version, state, params, options and the customizable flag onto the existing item with
	 * the same name, so that item keeps its identity. Returns that item, or null without adding
	 * anything when no name matches.
	 */
	public synchronized StgyClass updateItem(StgyClass stgyclass)
	{
		StgyClass oldItem = null;
		for(int i = 0; i < getSize(); i++)
		{
			StgyClass item = (StgyClass)getElementAt(i);
			if(item.getName().equals(stgyclass.getName()))
			{
				boolean versionChanged = !item.getVersion().equals(stgyclass.getVersion());
				if(versionChanged)
				{
					// Built from the current values before they are overwritten, so listeners to a
					// version change can see what the item was.
					oldItem = new StgyClass(item.getName());
					oldItem.setVersion(item.getVersion());
					oldItem.setState(item.getState());
					oldItem.setParams(item.getParams());
					oldItem.setOptions(item.getOptions());
					oldItem.setCustomizable(item.isCustomizable());
				}
				item.setVersion(stgyclass.getVersion());
				item.setState(stgyclass.getState());
				item.setParams(stgyclass.getParams());
				item.setOptions(stgyclass.getOptions());
				item.setCustomizable(stgyclass.isCustomizable());
				// A version change sends an ItemChangeEvent carrying the old values; any other
				// update sends a plain contents change. The name cannot change here, so the
				// widest-name width stays valid.
				if(versionChanged)
					fireItemChanged(this, i, i, oldItem);
				else
					fireContentsChanged(this, i, i);
				return item;
			}
		}

		return null;
	}

	public synchronized void addItemIfAbsent(StgyClass stgyclass)
	{
		// Name uniqueness is kept only by this method; addElement and insertElementAt add without
		// checking.
		for(int i = 0; i < getSize(); i++)
		{
			StgyClass item = (StgyClass)getElementAt(i);
			if(item.getName().equals(stgyclass.getName()))
				return;
		}

		addElement(stgyclass);
	}

	/** Has the combo box models that show this list (the monitor's class list) select the item. */
	public synchronized void selectItem(StgyClass stgyclass)
	{
		Object listeners[] = listenerList.getListenerList();
		// Listener objects sit at the odd indices of the key/listener pair array, so stepping by
		// two from the last index visits each one, newest first.
		for(int i = listeners.length - 1; i > 0; i -= 2)
			if(listeners[i] instanceof ComboBoxModel)
				((ComboBoxModel)listeners[i]).setSelectedItem(stgyclass);
	}

	public synchronized StgyClass findItemByName(String name)
	{
		for(int i = 0; i < getSize(); i++)
		{
			StgyClass stgyclass = (StgyClass)getElementAt(i);
			if(stgyclass.getName().equals(name))
				return stgyclass;
		}

		return null;
	}

	// null recomputes the width over all items
	private synchronized void updateMaxNameWidth(StgyClass stgyclass)
	{
		// Adding an item can only grow the maximum, so measuring the new name is enough; a removal
		// needs the full pass below.
		if(stgyclass != null)
		{
			// Widths are in pixels, taken from the shared JLabel's metrics for NAMEFONT.
			int i = fontComponent.getFontMetrics(NAMEFONT).stringWidth(stgyclass.getName());
			if(i > maxNameWidth)
				maxNameWidth = i;
		} else
		{
			maxNameWidth = 0;
			for(int j = 0; j < getSize(); j++)
			{
				int k = fontComponent.getFontMetrics(NAMEFONT).stringWidth(((StgyClass)getElementAt(j)).getName());
				if(k > maxNameWidth)
					maxNameWidth = k;
			}

		}
	}

	public synchronized int getMaxNameWidth()
	{
		return maxNameWidth;
	}

	public synchronized int getIndexOf(Object anObject)
	{
		// Vector.indexOf matches with equals and returns -1 when the object is absent.
		return objects.indexOf(anObject);
	}

	@Override
	public synchronized void removeElement(Object anObject)
	{
		// Removes only the first equal element; an absent element is ignored.
		int i = objects.indexOf(anObject);
		if(i != -1)
			removeElementAt(i);
	}

	@Override
	public synchronized void removeElementAt(int i)
	{
		objects.removeElementAt(i);
		// This event goes through fireIntervalRemoved, so it is silenced while eventsOn is false.
		fireIntervalRemoved(this, i, i);
	}

	public synchronized void removeAllElements()
	{
		maxNameWidth = 0;
		// One event covers the whole range 0..size-1; an empty list fires nothing.
		if(!objects.isEmpty())
		{
			int i = 0;
			int j = objects.size() - 1;
			objects.removeAllElements();
			fireIntervalRemoved(this, i, j);
		}
	}

	@Override
	public synchronized void addElement(Object item)
	{
		updateMaxNameWidth((StgyClass)item);
		objects.addElement(item);
		// The index is read after the add, so it is the new last position.
		fireIntervalAdded(this, objects.size() - 1, objects.size() - 1);
	}

	public synchronized void sort()
	{
		// The elements must be mutually Comparable; they are ordered by StgyClass's natural order.
		Collections.sort(objects);
	}

	@Override
	public synchronized void insertElementAt(Object item, int i)
	{
		updateMaxNameWidth((StgyClass)item);
		objects.insertElementAt(item, i);
		fireIntervalAdded(this, i, i);
	}

	@Override
	public synchronized int getSize()
	{
		return objects.size();
	}

	@Override
	public synchronized Object getElementAt(int i)
	{
		// An out-of-range index gives null instead of an exception.
		if(i >= 0 && i < objects.size())
			return objects.elementAt(i);
		else
			return null;
	}

	public synchronized void setSubscrStatus(String status)
	{
		// Stored before notifying, so ClassListeners that read getSubscrStatus see the new value.
		// Only ClassListeners are told.
		subscrStatus = status;
		fireSubscrStatusChanged(status);
	}

	/** the rules of the classes' actions: the classes' subscription status */
	public synchronized String getRules()
	{
		return subscrStatus;
	}

	public synchronized String getSubscrStatus()
	{
		return subscrStatus;
	}

	public StrategyItemListModel()
	{
		objects = new Vector();
		eventsOn = true;
	}

	public Object getModel()
	{
		return this;
	}

	protected synchronized void fireSubscrStatusChanged(String status)
	{
		Object listeners[] = listenerList.getListenerList();
		// listeners[i] is the registration key and listeners[i + 1] the listener, so only
		// listeners added as ClassListeners are notified.
		for(int i = listeners.length - 2; i >= 0; i -= 2)
			if(listeners[i] == ClassListener.class)
				((ClassListener)listeners[i + 1]).subscrStatusChanged(status);

	}

	protected synchronized void fireItemChanged(Object source, int i, int j, StgyClass stgyclass)
	{
		// Unlike the plain fire methods, this one and fireItemRemoved ignore eventsOn. They send
		// an ItemChangeEvent that is created on the first match and shared by all listeners.
		Object listeners[] = listenerList.getListenerList();
		ItemChangeEvent itemchangeevent = null;
		for(int k = listeners.length - 2; k >= 0; k -= 2)
			if(listeners[k] == ListDataListener.class || listeners[k] == ClassListener.class)
            {
                if(itemchangeevent == null)
                    itemchangeevent = new ItemChangeEvent(source, ListDataEvent.CONTENTS_CHANGED, i, j, stgyclass);
                ((ListDataListener)listeners[k + 1]).contentsChanged(itemchangeevent);
            }

	}

	protected synchronized void fireItemRemoved(Object source, int i, int j, StgyClass stgyclass)
	{
		// Sent by removeItemByName after its silenced removal, carrying the removed item.
		Object listeners[] = listenerList.getListenerList();
		ItemChangeEvent itemchangeevent = null;
		for(int k = listeners.length - 2; k >= 0; k -= 2)
			if(listeners[k] == ListDataListener.class || listeners[k] == ClassListener.class)
            {
                if(itemchangeevent == null)
                    itemchangeevent = new ItemChangeEvent(source, ListDataEvent.INTERVAL_REMOVED, i, j, stgyclass);
                ((ListDataListener)listeners[k + 1]).intervalRemoved(itemchangeevent);
            }

	}

	@Override
	public synchronized void removeListDataListener(ListDataListener listdatalistener)
	{
		// ClassListeners are kept under their own key so fireSubscrStatusChanged can find them.
		// Removal applies the same test, so it looks under the key the listener was added with.
		if(listdatalistener instanceof ClassListener)
			listenerList.remove(ClassListener.class, (ClassListener)listdatalistener);
		else
			listenerList.remove(ListDataListener.class, listdatalistener);
	}

	@Override
	public synchronized void addListDataListener(ListDataListener listdatalistener)
	{
		if(listdatalistener instanceof ClassListener)
			listenerList.add(ClassListener.class, (ClassListener)listdatalistener);
		else
			listenerList.add(ListDataListener.class, listdatalistener);
	}

	@Override
	protected synchronized void fireIntervalRemoved(Object source, int i, int j)
	{
		// False only during removeItemByName's call to removeElementAt.
		if(eventsOn)
        {
            Object listeners[] = listenerList.getListenerList();
            ListDataEvent listdataevent = null;
            for(int k = listeners.length - 2; k >= 0; k -= 2)
                if(listeners[k] == ListDataListener.class || listeners[k] == ClassListener.class)
                {
                    if(listdataevent == null)
                        listdataevent = new ListDataEvent(source, ListDataEvent.INTERVAL_REMOVED, i, j);
                    ((ListDataListener)listeners[k + 1]).intervalRemoved(listdataevent);
                }

        }
	}

	@Override
	protected synchronized void fireContentsChanged(Object source, int i, int j)
	{
		Object listeners[] = listenerList.getListenerList();
		ListDataEvent listdataevent = null;
		for(int k = listeners.length - 2; k >= 0; k -= 2)
			if(listeners[k] == ListDataListener.class || listeners[k] == ClassListener.class)
            {
                if(listdataevent == null)
                    listdataevent = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, i, j);
                ((ListDataListener)listeners[k + 1]).contentsChanged(listdataevent);
            }

	}

	@Override
	protected synchronized void fireIntervalAdded(Object source, int i, int j)
	{
		Object listeners[] = listenerList.getListenerList();
		ListDataEvent listdataevent = null;
		for(int k = listeners.length - 2; k >= 0; k -= 2)
			if(listeners[k] == ListDataListener.class || listeners[k] == ClassListener.class)
            {
                if(listdataevent == null)
                    listdataevent = new ListDataEvent(source, ListDataEvent.INTERVAL_ADDED, i, j);
                ((ListDataListener)listeners[k + 1]).intervalAdded(listdataevent);
            }

	}

	/**
	 * Backing store; the indices in every event are positions in this Vector.
	 */
	private Vector objects;
	/**
	 * Never displayed; it only supplies font metrics and is shared by all instances.
	 */
	private static JLabel fontComponent = new JLabel();
	public static final Font NAMEFONT = new Font("Dialog", Font.BOLD, 11);
	/**
	 * Pixel width of the widest name in NAMEFONT; removeAllElements resets it to 0.
	 */
	private int maxNameWidth;
	private boolean eventsOn;
	/**
	 * Null until setSubscrStatus is called; getCustomizeRows passes it on as is.
	 */
	private String subscrStatus;
}
