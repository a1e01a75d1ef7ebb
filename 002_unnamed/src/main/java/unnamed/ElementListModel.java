package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;

/**
 * This is the underlying data ListModel for both visible and hidden
 * lists.
 */
class ElementListModel extends AbstractListModel
{
    /**
     * Maps column names to display names; getElementAt shows these, not the items themselves.
     */
    private Map namesMap = new HashMap();
    List elements = new LinkedList();
    final LockableListPanel dualListPanel;

    ElementListModel(LockableListPanel fieldExposer)
    {
        super();
        dualListPanel = fieldExposer;
    }

    /**
     * Replace all items of this model.
     */
    protected void loadItems(Map names, List indexes)
    {
        int oldSize = elements.size();
        namesMap.clear();
        elements.clear();
        if (oldSize > 0)
            fireIntervalRemoved(this, 0, oldSize - 1);
        namesMap.putAll(names);
        elements.addAll(indexes);
        int size = indexes.size();
        // Fires a removed event for the old contents and an added event for the whole new range.
        if (size > 0)
            fireIntervalAdded(this, 0, size - 1);
    }

    /**
     * Remove all items from this model.
     */
    public void clear()
    {
        // No event is fired, so views showing this model are not told of the removal.
        namesMap.clear();
        elements.clear();
    }

    /**
     * Lock or unlock the item at the specified index.
     * @param locked The locked status for the item at index.
     */
    public void setLockedAt(int index, boolean locked)
    {
        ListItem element = (ListItem) elements.get(index);
        element.setLocked(locked);
        fireContentsChanged(this, index, index);
    }

    /**
     * Get all of the elements.
     * @return The internal list structure.
     */
    public List getElements()
    {
        // The live list is returned, so changes by the caller alter the model without any event.
        return elements;
    }

    /**
     * Get the index (within this model) of the input element.
     * @param element  The element to return the index of in this model.
     * @return The index of the input element in this model or -1 if the
     *         element does not exist in this model.
     */
    public int indexOfItem(ListItem element)
    {
        return elements.indexOf(element);
    }

    /**
     * Remove/delete the indexid item from this model.
     * @param indexid  The index of the item to be removed.
     * @return The element that was removed.
     */
    public ListItem removeAt(int indexid)
    {
        ListItem listItem = (ListItem) elements.remove(indexid);
        fireIntervalRemoved(this, indexid, indexid);
        return listItem;
    }

    /**
     * Whether an item stands at the index, so it can be taken out of this model.
     */
    public boolean canTransfer(int index)
    {
        return index >= 0 && index < elements.size();
    }

    /**
     * Add/paste the input element into this model.  This model is not
     * aware that the element even exists in another model, this model
     * just "pastes" the element to the indexid position within this model.
     * @param element The element to paste into this model.
     * @param indexid The 0-based index within this model to paste the
     *        element.
     */
    public void insertAt(ListItem element, int indexid)
    {
        elements.add(indexid, element);
        int size = elements.size();
        // Also fires a changed event from the insert index to the end, since all items after it
        // have shifted.
        fireIntervalAdded(this, indexid, indexid);
        fireContentsChanged(this, indexid, size - 1);
    }

    /**
     * Move an item within this model by the input number of positions
     * back/forward to another position in this model.
     * @param index The 0-based index of the item to move.
     * @param indexesRelativeToSelected The number of positions to move.
     * @return True if the move was successful and false otherwise.
     */
    public boolean moveItem(int index, int indexesRelativeToSelected)
    {
        if (indexesRelativeToSelected == 0)
        {
            return false;
        }
        int newIndex = index + indexesRelativeToSelected;
        // Only a move ending at -1 or at or past the size is refused, so this relies on moves of
        // one position; the source index itself is not checked.
        if (newIndex >= this.getSize() || newIndex == -1)
        {
            return false;
        }
        elements.add(newIndex, elements.remove(index));
        int first = 0;
        int last = 0;
        if (index <= newIndex)
        {
            first = index;
            last = newIndex;
        }
        else
        {
            first = newIndex;
            last = index;
        }
        // Every row between the old and new positions has shifted, so the whole range is
        // repainted.
        fireContentsChanged(this, first, last);
        return true;
    }

    @Override
    public Object getElementAt(int index)
    {
        ListItem listItem = (ListItem) elements.get(index);
        String name = listItem.toString();
        // Displays the name mapped from the item's toString; an item with no entry displays as
        // null, which the renderer shows as empty text.
        return namesMap.get(name);
    }

    @Override
    public int getSize()
    {
        return elements.size();
    }

    public boolean isSelectedIndex(int index)
    {
        ListItem element = (ListItem) elements.get(index);
        return element.isLocked();
    }

    public boolean isMovableAt(int index)
    {
        ListItem element = (ListItem) elements.get(index);
        return element.isDisabled();
    }
}
