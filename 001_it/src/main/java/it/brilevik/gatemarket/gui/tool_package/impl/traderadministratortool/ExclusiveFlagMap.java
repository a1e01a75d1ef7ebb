/*
 * A checkable item set in which checking one key clears every other key, and whose states can be
 * read through a view that cannot be written.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.CheckableItems;

public class ExclusiveFlagMap extends CheckableItems
{
	public ExclusiveFlagMap()
	{
		super();
	}
	public ExclusiveFlagMap( Object[] strings)
	{
		super( strings );
	}
	/**
	 * All existing entries are set to false before the key is stored, so at most one key stays
	 * true. With A=true and B=false, setChecked("B", true) leaves A=false and B=true. An unknown
	 * key is added, and the result is always true.
	 */
	@Override
	public boolean setChecked( String key, boolean checked)
	{
		/*
		 * Reset every flag, then set the given one.
		 */
			Set entries = states.entrySet();
			Iterator it = entries.iterator();
			while( it.hasNext())
			{
				Map.Entry entry = (Map.Entry)it.next();
				entry.setValue( false);
			}
			states.put( key, checked );
			changed = true;
		
		return changed;
	}
	/**
	 * The view shows later changes to the states but throws on any write.
	 */
	public Map getFlagsView()
	{
		return Collections.unmodifiableMap( states);
	}

}
