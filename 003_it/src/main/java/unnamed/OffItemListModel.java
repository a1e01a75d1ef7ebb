/*
 * Combo-box model with a fixed OFF entry at index 0 ahead of a caller-supplied list, so model
 * index i holds list element i - 1 and every event is shifted by one.
 */
package unnamed;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class OffItemListModel extends AbstractListModel implements MutableComboBoxModel
{
	public static final String	OFF	= "- Off -";

	private List				objects;
	private Object				selectedItem;

	public OffItemListModel(List objects)
	{
		this.objects = objects;
		if (objects.size() != 0)
		{
			fireIntervalAdded(this, 0, getSize());
		}
	}

	public int getSize()
	{
		return objects.size() + 1;
	}

	public Object getElementAt(int index)
	{
		if (index == 0)
			return OFF;
		else
			return objects.get(index - 1);
	}

	public void addElement(Object anObject)
	{
		objects.add(anObject);
		// After the add, the new item sits at list index size - 1, which is model index size.
		fireIntervalAdded(this, objects.size(), objects.size());
	}

	public void addSilently(Object anObject)
	{
		// Fires no event; call refresh afterwards so views pick up the change.
		objects.add(anObject);
	}

	public void removeElement(Object anObject)
	{
		int i = objects.indexOf(anObject);
		if (i < 0)
			return;
		objects.remove(anObject);
		fireIntervalRemoved(this, i + 1, i + 1);
	}

	public void insertElementAt(Object anObject, int index)
	{
		// The index is a model index; it is shifted down by one for the list.
		objects.add(index - 1, anObject);
		fireIntervalAdded(this, index, index);
	}

	public void removeElementAt(int index)
	{
		objects.remove(index - 1);
		fireIntervalRemoved(this, index, index);
	}

	public void setSelectedItem(Object anObject)
	{
		selectedItem = anObject;
		fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem()
	{
		return selectedItem;
	}

	public void refresh()
	{
		fireContentsChanged(this, 0, getSize());
	}

	public void clear()
	{
		int size = getSize();

		objects.clear();
		// Size counts the OFF entry: 3 items give size 4, so model indices 1 to 3 are reported
		// removed.
		if (size > 1)
			fireIntervalRemoved(this, 1, size - 1);
	}
}
