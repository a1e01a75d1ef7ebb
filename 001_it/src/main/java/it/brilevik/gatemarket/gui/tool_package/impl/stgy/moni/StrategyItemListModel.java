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

/**
 * Items are keyed by name. The first item whose name matches is the one acted on.
 */
public class StrategyItemListModel extends AbstractListModel
    implements Serializable, MutableComboBoxModel
{

	@Override
	public void setSelectedItem(Object obj)
	{
		// The combo-box selection methods throw, so this model cannot back a live combo box
		// selection.
		throw new RuntimeException("Method not supported");
	}

	@Override
	public Object getSelectedItem()
	{
		throw new RuntimeException("Method not supported");
	}

	/**
	 * Returns the item only if it was found. A change event fires only when the state actually
	 * differs.
	 */
	public synchronized StgyClass setItemState(String s, String s1)
	{
		StgyClass stgyclass = null;
		for(int i = 0; i < getSize(); i++)
		{
			StgyClass stgyclass1 = (StgyClass)getElementAt(i);
			if(!stgyclass1.getName().equals(s))
				continue;
			if(!stgyclass1.getState().equals(s1))
			{
				stgyclass1.setState(s1);
				fireContentsChanged(this, i, i);
			}
			return stgyclass1;
		}

		return null;
	}

	/**
	 * Each row is {name, CUSTOMIZE entry}, taken from the dictionary for the current subscription
	 * status. Items that are not customizable are skipped.
	 */
	public synchronized Object[][] getCustomizeRows()
	{
		List list = new ArrayList(getSize());
		for(int i = 0; i < getSize(); i++)
		{
			StgyClass stgyclass = (StgyClass)getElementAt(i);
			if(!stgyclass.isCustomizable())
				continue;
			Object aobj[] = {
				stgyclass.getName(), DictionaryListener.getDictionary(stgyclass, subscrStatus).get("CUSTOMIZE")
			};
			list.add(aobj);
		}

		Object aobj1[][] = (Object[][])null;
		aobj1 = new Object[list.size()][2];
		aobj1 = (Object[][])list.toArray(aobj1);
		return aobj1;
	}

	public synchronized void removeItemByName(String s)
	{
		int i = 0;
		do
		{
			if(i >= getSize())
				break;
			StgyClass stgyclass = (StgyClass)getElementAt(i);
			if(!stgyclass.getName().equals(s))
            {
                i++;
                continue;
            }
            // The plain interval-removed event is suppressed so that listeners get only the
            // ItemChangeEvent below, which carries the removed item.
            eventsOn = false;
            removeElementAt(i);
            eventsOn = true;
            fireItemRemoved(this, i, i, stgyclass);
            // The width is recomputed over all items, because the removed item may have been the
            // widest.
            updateMaxNameWidth(null);
            break;
		} while(true);
	}

	/**
	 * Copies the incoming fields into the existing item with the same name, keeping that object's
	 * identity. Returns null if no item matches.
	 */
	public synchronized StgyClass updateItem(StgyClass stgyclass)
	{
		StgyClass stgyclass1 = null;
		for(int i = 0; i < getSize(); i++)
		{
			StgyClass stgyclass2 = (StgyClass)getElementAt(i);
			if(stgyclass2.getName().equals(stgyclass.getName()))
			{
				// When the version changes, a snapshot of the old values goes with the change
				// event, so listeners can compare the old and new item.
				boolean flag = !stgyclass2.getVersion().equals(stgyclass.getVersion());
				if(flag)
				{
					stgyclass1 = new StgyClass(stgyclass2.getName());
					stgyclass1.setVersion(stgyclass2.getVersion());
					stgyclass1.setState(stgyclass2.getState());
					stgyclass1.setParams(stgyclass2.getParams());
					stgyclass1.setOptions(stgyclass2.getOptions());
					stgyclass1.setCustomizable(stgyclass2.isCustomizable());
				}
				stgyclass2.setVersion(stgyclass.getVersion());
				stgyclass2.setState(stgyclass.getState());
				stgyclass2.setParams(stgyclass.getParams());
				stgyclass2.setOptions(stgyclass.getOptions());
				stgyclass2.setCustomizable(stgyclass.isCustomizable());
				if(flag)
					fireItemChanged(this, i, i, stgyclass1);
				else
					fireContentsChanged(this, i, i);
				return stgyclass2;
			}
		}

		return null;
	}

	/**
	 * Adds nothing if an item with the same name is already present, even when its other fields
	 * differ.
	 */
	public synchronized void addItemIfAbsent(StgyClass stgyclass)
	{
		for(int i = 0; i < getSize(); i++)
		{
			StgyClass stgyclass1 = (StgyClass)getElementAt(i);
			if(stgyclass1.getName().equals(stgyclass.getName()))
				return;
		}

		addElement(stgyclass);
	}

	/** Has the combo box models that show this list (the monitor's class list) select the item. */
	public synchronized void selectItem(StgyClass stgyclass)
	{
		Object aobj[] = listenerList.getListenerList();
		for(int i = aobj.length - 1; i > 0; i -= 2)
			if(aobj[i] instanceof ComboBoxModel)
				((ComboBoxModel)aobj[i]).setSelectedItem(stgyclass);
	}

	public synchronized StgyClass findItemByName(String s)
	{
		for(int i = 0; i < getSize(); i++)
		{
			StgyClass stgyclass = (StgyClass)getElementAt(i);
			if(stgyclass.getName().equals(s))
				return stgyclass;
		}

		return null;
	}

	// null recomputes the width over all items
	private synchronized void updateMaxNameWidth(StgyClass stgyclass)
	{
		if(stgyclass != null)
		{
			// Adding only ever grows the maximum. Shrinking needs a full pass with null.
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

	public synchronized int getIndexOf(Object obj)
	{
		return objects.indexOf(obj);
	}

	@Override
	public synchronized void removeElement(Object obj)
	{
		// Items whose name differs only in other fields are not equal here; indexOf uses equals.
		int i = objects.indexOf(obj);
		if(i != -1)
			removeElementAt(i);
	}

	/**
	 * Neither this method nor removeElement updates maxNameWidth, so the cached width can stay
	 * larger than needed.
	 */
	@Override
	public synchronized void removeElementAt(int i)
	{
		objects.removeElementAt(i);
		fireIntervalRemoved(this, i, i);
	}

	public synchronized void removeAllElements()
	{
		maxNameWidth = 0;
		if(!objects.isEmpty())
		{
			int i = 0;
			// The bounds are captured before clearing, because the size drops to 0. With 3 items,
			// the event reports 0..2.
			int j = objects.size() - 1;
			objects.removeAllElements();
			fireIntervalRemoved(this, i, j);
		}
	}

	@Override
	public synchronized void addElement(Object obj)
	{
		// The width is updated before insertion, so listeners reacting to the add already see it.
		updateMaxNameWidth((StgyClass)obj);
		objects.addElement(obj);
		fireIntervalAdded(this, objects.size() - 1, objects.size() - 1);
	}

	public synchronized void sort()
	{
		// No event is fired after sorting, so listeners must refresh themselves.
		Collections.sort(objects);
	}

	@Override
	public synchronized void insertElementAt(Object obj, int i)
	{
		updateMaxNameWidth((StgyClass)obj);
		objects.insertElementAt(obj, i);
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
		// An out-of-range index returns null instead of throwing.
		if(i >= 0 && i < objects.size())
			return objects.elementAt(i);
		else
			return null;
	}

	public synchronized void setSubscrStatus(String s)
	{
		subscrStatus = s;
		fireSubscrStatusChanged(s);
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

	protected synchronized void fireSubscrStatusChanged(String s)
	{
		Object aobj[] = listenerList.getListenerList();
		// The listener array holds (class, listener) pairs. Walking back from the end notifies the
		// most recently added listeners first.
		for(int i = aobj.length - 2; i >= 0; i -= 2)
			if(aobj[i] == ClassListener.class)
				((ClassListener)aobj[i + 1]).subscrStatusChanged(s);

	}

	protected synchronized void fireItemChanged(Object obj, int i, int j, StgyClass stgyclass)
	{
		Object aobj[] = listenerList.getListenerList();
		ItemChangeEvent itemchangeevent = null;
		for(int k = aobj.length - 2; k >= 0; k -= 2)
			if(aobj[k] == ListDataListener.class || aobj[k] == ClassListener.class)
            {
                if(itemchangeevent == null)
                    itemchangeevent = new ItemChangeEvent(obj, 0, i, j, stgyclass);
                ((ListDataListener)aobj[k + 1]).contentsChanged(itemchangeevent);
            }

	}

	protected synchronized void fireItemRemoved(Object obj, int i, int j, StgyClass stgyclass)
	{
		Object aobj[] = listenerList.getListenerList();
		ItemChangeEvent itemchangeevent = null;
		for(int k = aobj.length - 2; k >= 0; k -= 2)
			if(aobj[k] == ListDataListener.class || aobj[k] == ClassListener.class)
            {
                if(itemchangeevent == null)
                    itemchangeevent = new ItemChangeEvent(obj, 2, i, j, stgyclass);
                ((ListDataListener)aobj[k + 1]).intervalRemoved(itemchangeevent);
            }

	}

	@Override
	public synchronized void removeListDataListener(ListDataListener listdatalistener)
	{
		// ClassListeners are stored under their own key so that fireSubscrStatusChanged can find
		// them. Removal must use the same key.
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
	protected synchronized void fireIntervalRemoved(Object obj, int i, int j)
	{
		// Only this event respects eventsOn, which removeItemByName uses to swap in its
		// ItemChangeEvent.
		if(eventsOn)
        {
            Object aobj[] = listenerList.getListenerList();
            ListDataEvent listdataevent = null;
            for(int k = aobj.length - 2; k >= 0; k -= 2)
                if(aobj[k] == ListDataListener.class || aobj[k] == ClassListener.class)
                {
                    if(listdataevent == null)
                        listdataevent = new ListDataEvent(obj, 2, i, j);
                    ((ListDataListener)aobj[k + 1]).intervalRemoved(listdataevent);
                }

        }
	}

	@Override
	protected synchronized void fireContentsChanged(Object obj, int i, int j)
	{
		Object aobj[] = listenerList.getListenerList();
		ListDataEvent listdataevent = null;
		for(int k = aobj.length - 2; k >= 0; k -= 2)
			if(aobj[k] == ListDataListener.class || aobj[k] == ClassListener.class)
            {
                if(listdataevent == null)
                    listdataevent = new ListDataEvent(obj, 0, i, j);
                ((ListDataListener)aobj[k + 1]).contentsChanged(listdataevent);
            }

	}

	@Override
	protected synchronized void fireIntervalAdded(Object obj, int i, int j)
	{
		Object aobj[] = listenerList.getListenerList();
		ListDataEvent listdataevent = null;
		for(int k = aobj.length - 2; k >= 0; k -= 2)
			if(aobj[k] == ListDataListener.class || aobj[k] == ClassListener.class)
            {
                if(listdataevent == null)
                    listdataevent = new ListDataEvent(obj, 1, i, j);
                ((ListDataListener)aobj[k + 1]).intervalAdded(listdataevent);
            }

	}

	private Vector objects;
	/**
	 * A shared label supplies font metrics for the width calculations.
	 */
	private static JLabel fontComponent = new JLabel();
	public static final Font NAMEFONT = new Font("Dialog", 1, 11);
	private int maxNameWidth;
	private boolean eventsOn;
	private String subscrStatus;
}
