/*
 * Swing list model holding column items in order. For each position it shows the name that
 * namesMap gives for the item's toString, not the item itself. Mutators change elements and then
 * fire the matching list events so attached lists repaint. clear and edits made through
 * getElements fire nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;

class ColumnListModel extends AbstractListModel {

	
	private Map namesMap = new HashMap();
	List elements = new LinkedList();
	
	
	/**
	 * Clears the old data before firing the removed event and fills before firing the added event,
	 * so listeners see first an empty model, then the full new one.
	 */
	protected void replaceContents(Map namesMap, List elements) {
		int oldSize = this.elements.size();
		this.namesMap.clear();
		this.elements.clear();
		if (oldSize > 0)
			fireIntervalRemoved(this, 0, oldSize - 1);
		this.namesMap.putAll(namesMap);
		this.elements.addAll(elements);
		// Fires a removed event for the old contents and one added event over the whole new range.
		if (!this.elements.isEmpty())
			fireIntervalAdded(this, 0, this.elements.size() - 1);
	}
	
	public void clear() {
		namesMap.clear();
		elements.clear();
	}
	
	public void setLocked2(int index, boolean locked) {
        ((ColumnItem)elements.get(index)).setLocked(locked);
		fireContentsChanged(this, index, index);
	}
	
	public List getElements() {
		return elements;
	}
	public int indexOfItem(ColumnItem item) {
		return elements.indexOf(item);
	}
	public ColumnItem removeAt(int index) {
		ColumnItem item = (ColumnItem)elements.remove(index);
		fireIntervalRemoved(this, index, index);
		return item;
	}
	public void insertAt(ColumnItem item, int index) {
		elements.add(index, item);
		// This is the last index: for 3 items after the insert it is 2.
		int ultimoIndice = elements.size() - 1;
		// After the add event, rows from index to the end are also reported changed. For example,
		// inserting at 1 so that there are 3 items reports rows 1 to 2.
		fireIntervalAdded(this, index, index);
		fireContentsChanged(this, index, ultimoIndice);
	}
	/**
	 * Moves one item by howMany places. For example, source 1 with howMany 2 on five items lands
	 * at 3 and reports rows 1 to 3 changed. A zero shift, a target at or past the size, or a
	 * target of exactly -1 returns false with nothing changed.
	 */
	public boolean moveItem(int sourceIndex, int howMany) {
		if (howMany == 0)
			return false;
		int targetIndex = sourceIndex + howMany;
		if (targetIndex >= getSize() || targetIndex == -1)
			return false;
		elements.add(targetIndex, elements.remove(sourceIndex));
		int start = 0, end = 0;
		if (sourceIndex <= targetIndex) {
			start = sourceIndex;
			end = targetIndex;
		} else {
			start = targetIndex;
			end = sourceIndex;
		}
		fireContentsChanged(this, start, end);
		return true;
	}


	
	

	
	/**
	 * Returns null when namesMap holds no entry for the item's toString.
	 */
	@Override
	public Object getElementAt(int index) {
		ColumnItem key = (ColumnItem)elements.get(index);
		Object result = namesMap.get(key.toString());
		return result;
	}
	@Override
	public int getSize() {
		return elements.size();
	}
	
	
	public boolean isLockedAt(int index) {
		return ((ColumnItem)elements.get(index)).isLocked();
	}
	
	public boolean isSelectableAt(int index) {
		return ((ColumnItem)elements.get(index)).isDisabled();
	}
	
	
	/**
	 * Out-of-range indexes give false here, while the other per-index lookups go straight to
	 * elements.get.
	 */
	public boolean isVisibleAt(int index) {
		
		if (index >= 0 && index < elements.size()) {
            return  ((ColumnItem)elements.get(index)).isVisible();
		}
		return false;
	}

	
}
