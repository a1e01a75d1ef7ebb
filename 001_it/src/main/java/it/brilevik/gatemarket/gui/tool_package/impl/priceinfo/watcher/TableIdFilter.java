/*
 * A table filter that accepts a row when the row's "tables" set is missing or contains this
 * filter's table id.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
	 * Allow table level filtering.
	 *
	 */
	
	class TableIdFilter implements TableFilter
	{
		public TableIdFilter(int _id)
		{
			// The int is boxed to Integer, so contains matches only Integer elements of the set.
			tableId = _id;
		}
		
		public boolean accept(Map rows,Object key,GTable table)
		{
			Set cset = (Set) rows.get("tables");
			System.out.println("CFilter size <"+(cset != null ? cset.size() : 0)+'>');
			// A row with no set is shown in every table.
			return cset == null || cset.contains(tableId);
		}
		
		private Integer tableId;
	}
