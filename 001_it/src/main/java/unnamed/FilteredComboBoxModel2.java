/*
 * Presents a filtered, sorted view of another ListModel whose elements are MemberEntry objects,
 * keeping in mM the source indices of the visible ones. An element is visible when its flags share
 * a bit with the active flags, which are switched by index or by a market's position in
 * MemberConfig's market list. Each flag change and each source change rebuilds the view, and
 * lookups match elements by their string form.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Market;

/**
 * Combo box model showing only the elements of a list model whose flags
 * match the active ones.
 */
public class FilteredComboBoxModel2 extends DefaultComboBoxModel implements ListDataListener
{
	ListModel lModel;
	/**
	 * Source indices of visible elements in display order; getElementAt maps each position through
	 * this list.
	 */
	List mM;
	FlagSet flag;
	
	final javax.swing.JPanel panel;
	
	
	public FilteredComboBoxModel2(final javax.swing.JPanel panel, ListModel model)
	{
		super();
		this.panel = panel;
		lModel = model;
		model.addListDataListener(this);
		mM = new ArrayList();
		flag = new FlagSet(2);
	}
	public void setItemFlag(Market iId, boolean active)
	{
		// The flag index is the market's position in MemberConfig's markets; an unknown market
		// leaves the flags untouched.
		final int index = MemberConfig.getInstance((List) null, (ToolConfig) null, (ToolIdentifier) null).getMarkets().indexOf(iId);
 
		if(index!=-1) 
		{
			setIndexFlag(index,active);
		}
	}

	public void setIndexFlag(int index, boolean active)
	{
		flag.setFlag(index,active);
		rebuildVisible();
	}

	private void rebuildVisible()
	{
		mM.clear();

		for(int i = 0; i < lModel.getSize(); i++)
		{
			MemberEntry ent = (MemberEntry)lModel.getElementAt(i);
			// Bitwise AND of entry and active flags: entry flags 0b10 with active 0b11 give 2, so
			// the entry shows; with active 0b01 they give 0 and it is hidden.
			boolean visible = (ent.getFlagSet().getFlags() & flag.getFlags()) != 0;
			if(visible)
				mM.add(Integer.valueOf(i));
		}

		Collections.sort(mM,new ElementComparator(this));

		fireContentsChanged(FilteredComboBoxModel2.this, 0, mM.size());
	}

	public Object getElementAt(int index)
	{
		return lModel.getElementAt(((Integer)mM.get(index)).intValue());
	}

	public int getIndexOf(Object anObject)
	{
		boolean found = false;
		int index = 0;
		// index advances only while no match is found, so on exit it points at the match:
		// searching "B" in A, B stops at 1.
		for(index = 0; index < getSize() && !found; index += found ? 0 : 1)
		{
			Object element = getElementAt(index);
			found = (anObject == null && element == null) ||
							(anObject != null && element != null &&
							anObject.toString().equals(element.toString()));
		}
		if(found)
			return(index);
		else
			return(-1);
	}

	public int getSize()
	{
		return(mM.size());
	}

	public void intervalAdded(ListDataEvent arg0)
	{
		rebuildVisible();
	}

	public void intervalRemoved(ListDataEvent arg0)
	{
		rebuildVisible();
	}

	public void contentsChanged(ListDataEvent arg0)
	{
		rebuildVisible();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.DefaultComboBoxModel#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(Object anObject)
	{
		Object objectToSet = anObject;
		// we should only select text in our list,
		// in case a new object is selected we look for
		// its string representation in our list...
		int index = getIndexOf(anObject);
		if(index != -1)
			objectToSet = getElementAt(index);
		super.setSelectedItem(objectToSet);
	}

	/**
	 * Clears the flag of every market of the configuration.
	 */
	public void clearFlags()
	{
		Market id = null;
			
		Iterator i = MemberConfig.getInstance((List) null, (ToolConfig) null, (ToolIdentifier) null).getMarkets().iterator(); 	
		
		while(i.hasNext())  
		{  
			id =(Market) i.next();
			
			// Each cleared flag rebuilds the view and fires a separate event.
			setItemFlag(id,false); 
		}
	}
}
