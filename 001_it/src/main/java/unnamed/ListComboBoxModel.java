/*
 * Combo box model over a list that is re-sorted by natural order after each addition; content and
 * selection changes are reported to listeners through contentsChanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Combo box model backed by a sorted synchronized list.
 */
public class ListComboBoxModel implements ComboBoxModel
{
		private Object selectedItem;
		private List listeners = new ArrayList();
		/**
		 * Locked explicitly around sorting, which works over the whole list.
		 */
		private List list = Collections.synchronizedList(new ArrayList());

		public ListComboBoxModel()
		{
		}

		/**
		 * A model holding the given items, sorted.
		 */
		public ListComboBoxModel(List items)
		{
			addItems(items);
		}

		/**
		 * @see javax.swing.ComboBoxModel#addListDataListener(javax.swing.event.ListDataListener)
		 */
		public void addListDataListener(ListDataListener l)
		{
			listeners.add(l);
		}

		/**
		 * @see javax.swing.ComboBoxModel#getElementAt(int)
		 */
		public Object getElementAt(int index)
		{
			// Index -1 yields null rather than reaching the list.
			if(index == -1)
				return(null);
			return list.get(index);
		}

		/**
		 * @see javax.swing.ComboBoxModel#getSelectedItem()
		 */
		public Object getSelectedItem()
		{
			return selectedItem;
		}

		/**
		 * @see javax.swing.ComboBoxModel#getSize()
		 */
		public int getSize()
		{
			return list.size();
		}

		/**
		 * @see javax.swing.ComboBoxModel#removeListDataListener(javax.swing.event.ListDataListener)
		 */
		public void removeListDataListener(ListDataListener l)
		{
			listeners.remove(l);
		}

		/**
		 * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
		 */
		public void setSelectedItem(Object anItem)
		{
			selectedItem = anItem;
			// The -1, -1 range marks a selection change rather than changed rows.
			fireContentsChanged(-1, -1);
		}

		public void clear()
		{
			selectedItem = null;
			int oldSize = list.size();
			list.clear();
			// The range covers the old rows; clearing an empty list still reports 0 to 0.
			fireContentsChanged(0, Math.max(0, oldSize - 1));
		}

		private void fireContentsChanged(int index0, int index1)
		{
			ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index0, index1);
			// Listeners are copied first, so a listener may add or remove listeners while being
			// notified.
			Object[] ls = listeners.toArray();
			for(int i = 0; i < ls.length; i++)
				((ListDataListener)ls[i]).contentsChanged(e);
		}

		public void addItems(List anItemList)
		{
			list.addAll(anItemList);
			synchronized(list)
			{
				// Items must be mutually Comparable, or the sort throws ClassCastException.
				Collections.sort(list);
			}
			fireContentsChanged(0, Math.max(0, list.size() - 1));
		}

		public List getItems()
		{
			// The live list is returned; changes made through it fire no events.
			return(list);
		}
}
