/*
 * Holds combo box items in a synchronized list. addItems re-sorts that list after each append, and
 * getItems exposes it so AutoCompleteEditor can binary-search it. addItems and clear notify the
 * registered ListDataListeners with one CONTENTS_CHANGED event over an unspecified range (-1, -1).
 * The selected item is only stored; setSelectedItem fires no event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ItemListModel implements ComboBoxModel
{
	private Object selectedItem;

	private List listDataListeners = new ArrayList();

	private List list;

	public ItemListModel()
	{
		list = Collections.synchronizedList(new ArrayList());
	}

	@Override
	public void addListDataListener(ListDataListener l)
	{
		listDataListeners.add(l);
	}

	@Override
	public Object getElementAt(int index)
	{
		// Index -1, which AutoCompleteEditor.findMatchIndex returns for an empty list, yields null
		// instead of an out-of-range exception.
		if (index == -1)
		{
			return null;
		}
		else
		{
			return list.get(index);
		}
	}

	@Override
	public Object getSelectedItem()
	{
		return selectedItem;
	}

	@Override
	public int getSize()
	{
		return list.size();
	}

	@Override
	public void removeListDataListener(ListDataListener l)
	{
		listDataListeners.remove(l);
	}

	@Override
	public void setSelectedItem(Object item)
	{
		selectedItem = item;
	}

	public void clear()
	{
		// Clearing also drops the selected item, so getSelectedItem returns null afterwards.
		selectedItem = null;
		list.clear();
		fireContentsChanged();
	}

	private void fireContentsChanged()
	{
		ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
		for (int i = listDataListeners.size() - 1; i >= 0; i--)
		{
			((ListDataListener) listDataListeners.get(i)).contentsChanged(event);
		}
	}

	public void addItems(List items)
	{
		list.addAll(items);

		synchronized (list)
		{
			// Natural-order sort under the wrapper's lock. Items must be mutually Comparable, or a
			// ClassCastException is thrown after addAll has already stored them.
			Collections.sort(list);
		}
		fireContentsChanged();
	}

	public List getItems()
	{
		// Returns the live synchronized list itself, so callers read and can change the model's
		// contents directly, without any event being fired.
		return list;
	}
}
