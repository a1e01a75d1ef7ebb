/*
 * A combo box model that keeps a Boolean check flag for each row, keyed by row index, alongside
 * the usual item list. Inserting or removing a row at an index shifts the index keys so each flag
 * stays with its item, and getSelectedItems reads the checked rows back out. The single-choice
 * part of the model is switched off: getSelectedItem always returns null and setSelectedItem
 * always stores null. Toggling goes through the attached ComboWithCheckBox, so attachCombo must
 * have been called before toggleItem is used.
 */
package it.brilevik.gatemarket.gui.ui.customelements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class CheckableComboModel extends DefaultComboBoxModel
{

	/**
	 * Maps list index to a Boolean check state; indexes are shifted when elements are inserted
	 * or removed.
	 */
	Map         selections = new HashMap();
	/**
	 * Set by attachCombo; toggleItem dereferences it, so it must not be null by then.
	 */
	private ComboWithCheckBox combo;

	public void attachCombo (ComboWithCheckBox combo){
		this.combo = combo;
	}
	
	/**
	   Constructs an empty CheckableComboModel object.
	*/

	public CheckableComboModel()
	{
		super();
	}

	/**
	   Constructs a CheckableComboModel object initialized with
	   an array of objects.
	    @param items  an array of Object objects
	*/

	public CheckableComboModel(Object items[])
	{
		super(items);

		// Every starting row begins unchecked, so the map holds one entry per row.
		for (int i = 0, len = items.length; i < len; i++)
			setSelected(i, false);
	}

	/**
	   Constructs a CheckableComboModel object initialized with
	   a vector.
	    @param v  a Vector object ...
	*/
	public CheckableComboModel(Vector v)
	{
		super(v);

		for (int i = 0, sz = v.size(); i < sz; i++)
			setSelected(i, false);
	}

	final void setSelected(int index, boolean checkbox)
	{
		// Index -1 is the value getIndexOf returns for an item that is not in the list, so it is
		// never stored.
		if (index == -1) return;
		selections.put(index, checkbox);
	}

	public void addElement(Object ob)
	{
		super.addElement(ob);
		// The new element is always the last row.
		setSelected(getSize() - 1, false);
	}

	public int getIndexOf(Object ob)
	{
		return super.getIndexOf(ob);
	}

	public List getSelectedItems()
	{
		List  items = new ArrayList();
		// Entries come in HashMap iteration order, and the result is not sorted by row.
		Iterator  it = selections.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry  me = (Map.Entry)it.next();
			if (((Integer)me.getKey()) == -1) continue;
			boolean  val = (Boolean)me.getValue();
			if (val) items.add(getElementAt((Integer)me.getKey()));
		}
		return  items;
	}

	
	//implements javax.swing.ComboBoxModel
	public Object getSelectedItem()
	{
		// Always null, so the combo never reports a single chosen item.
		return  null;
	}

	// implements javax.swing.ComboBoxModel
	public int getSize()
	{
		return  super.getSize();
	}

	public void insertElementAt(Object ob, int index)
	{
		// Shifting before the insert moves the flags of the rows at the index and above. For
		// example, keys {0,1,2} with an insert at 1 become {0,2,3}, and then key 1 is set to false
		// for the new row.
		shiftSelections(index, 1);
		super.insertElementAt(ob, index);
		setSelected(index, false);
	}


	public void removeAllElements()
	{
		super.removeAllElements();
		selections.clear();
	}


	public void removeElement(Object ob)
	{
		super.removeElement(ob);
	}


	public void removeElementAt(int index)
	{
		// The removed row's flag is dropped first, and then the keys above it move down. For
		// example, removing row 1 from {0,1,2} gives {0,2}, which becomes {0,1}.
		selections.remove(index);
		shiftSelections(index + 1, -1);
		super.removeElementAt(index);
	}

	private void shiftSelections(int from, int delta)
	{
		// Building a copy avoids collisions while keys change: moving key 1 to 2 in place would
		// overwrite the existing key 2 before that key had moved.
		Map  shifted = new HashMap();
		Iterator  it = selections.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry  me = (Map.Entry)it.next();
			int  key = (Integer)me.getKey();
			shifted.put(key >= from ? key + delta : key, me.getValue());
		}
		selections.clear();
		selections.putAll(shifted);
	}


	//implements javax.swing.ComboBoxModel
	public void setSelectedItem(Object anObject)
	{
		super.setSelectedItem(null);
	}


	public void toggleItem(Object ob)
	{
		// combo.select flips the flag and rebuilds the combo's summary text.
		combo.select(getIndexOf(ob));
		
	}

	public Boolean isSelectedAt(int index)
	{
		Boolean  value = (Boolean)selections.get(index);
		// A row with no entry counts as unchecked.
		return  (value == null || value == false) ? false : true;
	}

	final void clearSelections()
	{
		Iterator  it = selections.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry  me = (Map.Entry)it.next();
			// Keys are kept and only their values are reset, so the map still covers every row.
			me.setValue(false);
		}
		// With an empty model the repaint range is 0 to -1.
		fireContentsChanged(this, 0, getSize() - 1);
	}

	public List getAllItems()
	{
		List  eggs = new ArrayList();
		for (int i = 0; i < getSize(); i++)
			eggs.add(getElementAt(i));
		return  eggs;
	}


	
}
