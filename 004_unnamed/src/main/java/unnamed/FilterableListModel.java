/*
 * Holds combo box entries as ItemWrapper objects sorted by the given comparator, in a full list
 * and a visible list that reset() refills from the full one. Selection and clearing spread one
 * level to registered dependent models. The model a call starts on passes change as false to each
 * dependent, so dependents do not forward the call further. The mutating combo box operations are
 * empty, so contents change only through setItems, clear and reset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class FilterableListModel extends AbstractListModel implements MutableComboBoxModel {
	
	/**
	 * Every wrapped item in comparator order; visible is copied from this list.
	 */
	private List original;
	private List visible;
	private List dependents;
	private Comparator sorter;
	private int field;
	private Object selected;

	public FilterableListModel(Vector anyItems, Comparator sorter, int field) {
		this.original = new ArrayList();
		this.field = field;
		this.sorter = sorter;
		this.selected = null;
		this.visible = new ArrayList();
		this.dependents = new LinkedList();
		setItems(anyItems);
	}
	
	public void setItems(Vector anyItems) {
		visible.clear();
		if (anyItems == null) {
			return;
		}
		Iterator i = anyItems.iterator();
		while (i.hasNext()) {
			// Each element must be a MarketMember or the cast throws ClassCastException; field
			// picks which member text the wrapper shows.
			original.add(new ItemWrapper((MarketMember) i.next(), field));
		}
		// Sorting happens before the copy so visible starts out in comparator order.
		Collections.sort(original, sorter);
		visible.addAll(original);
	}
	
	/**
	 * Clears all list data. 
	 */
	public void clear() {
		clearCascade(true);
	}
	
	public void clearCascade(boolean change) {
		int oldSize = getSize();
		original.clear();
		visible.clear();
		// Reports the old range, because once cleared there are no rows left to describe.
		fireContentsChanged(this, 0, oldSize);
		if (change) {
			Iterator i = dependents.iterator();
			while (i.hasNext()) {
				FilterableListModel dep = (FilterableListModel) i.next();
				dep.clearCascade(false);
			}
		}
	}
	
	public boolean isEmpty() {
		// Checks the full list, so a model whose visible list was emptied still reports non-empty
		// while original holds items.
		return original.size() == 0;
	}
	
	public void addDependent(FilterableListModel anyModel) {
		dependents.add(anyModel);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize() {
		return visible.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	public Object getElementAt(int index) {		
		return visible.get(index);
	}
	
	public int getIndexOf(Object obj) {
		return visible.indexOf(obj);
	}


	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(Object obj) {
		setSelection(obj, true);
	}
	
	/**
	 * Dependents look up obj in their own visible list, which relies on ItemWrapper.equals
	 * matching the same member; a dependent without that item clears its selection.
	 */
	public void setSelection(Object obj, boolean change) {
		if (change) {
			Iterator i = dependents.iterator();
			while (i.hasNext()) {
				FilterableListModel dep = (FilterableListModel) i.next();
				dep.setSelection(obj, false);
			}
			selected = obj;
		} else {
			// Looks up by equals, so a dependent keeps its own wrapper instance for the same
			// member rather than the caller's object.
			int index = visible.indexOf(obj);
			selected = index >= 0 ? visible.get(index) : null;
		}		
		// Indices -1, -1 follow the Swing combo box convention for announcing a selection change
		// rather than a content change.
		fireContentsChanged(this, -1, -1);
	}
	
	public void reset() {
		visible.clear();
		visible.addAll(original);
		fireContentsChanged(this, -1, -1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.MutableComboBoxModel#addElement(java.lang.Object)
	 */
	public void addElement(Object item) {
		// Not used here
	}

	/* (non-Javadoc)
	 * @see javax.swing.MutableComboBoxModel#removeElement(java.lang.Object)
	 */
	public void removeElement(Object obj) {
		// Not used here
	}

	/* (non-Javadoc)
	 * @see javax.swing.MutableComboBoxModel#insertElementAt(java.lang.Object, int)
	 */
	public void insertElementAt(Object item, int index) {
		// Not used here
	}

	/* (non-Javadoc)
	 * @see javax.swing.MutableComboBoxModel#removeElementAt(int)
	 */
	public void removeElementAt(int index) {
		// Not used here
	}

	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#getSelectedItem()
	 */
	public Object getSelectedItem() {
		return selected;
	}

}
