package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * Accepts a row when its value under key is in the list; an empty list accepts every row.
 */
public class ListFilterCriteria implements TableFilter
{
	/**
	 * The values accepted by this filter for the key column;
	 * an empty list accepts every row.
	 */
	protected List list;
	protected String key;

	public ListFilterCriteria()
	{
		list = new ArrayList();
	}
	
	public void setKey(String key)
	{
		this.key = key;
	}
	
	/**
	 * Copies the rows into the existing list, so later changes to the caller's list have no effect
	 * here.
	 */
	public void setList(List rows) 
	{
		list.clear();
		list.addAll(rows);
	}

	public boolean accept(
			Map rowData,
			Object key,
			GTable table)
	{

		if(list == null || list.size()==0)
		{
			return true;
		}
		// Uses the field key, not the key parameter; a missing column gives null, which matches
		// only if the list holds null.
		Object toCompare = rowData.get(this.key);
		if(list.contains(toCompare))
		{
			return true;
		}
		/* Row isnt found in the list */
		return false;
	}
}
