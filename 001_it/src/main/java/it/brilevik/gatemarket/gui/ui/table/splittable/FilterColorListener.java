package it.brilevik.gatemarket.gui.ui.table.splittable;

import it.brilevik.gatemarket.gui.ui.table.FilterSetListener;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ColumnFilter2;

import java.awt.Color;

class FilterColorListener implements FilterSetListener {
	
	final SplitTable splitTable;
		
	FilterColorListener(SplitTable table){
		splitTable = table;
	}
		
	/**
	 * @param gtable - the table where the filter set is being created
	 * @param s - the column name to which the filters are being applied
	 * @param mailtypefilter - the filter being added
	 */
	public void filterAdded(GTable gtable, String s, ColumnFilter2 mailtypefilter){
		// A filter added on either table is copied to the other table, so both halves filter the
		// same column.
		if(gtable == splitTable.gScrollableTable){
			splitTable.gLockedTable.getFilterController().putFilter(s, mailtypefilter);
			// Filtered columns are marked with a red background and black text.
			splitTable.gLockedTable.setFilterableBackgroundColor(s, Color.RED);
			splitTable.gLockedTable.setFilterableForeColor(s, Color.BLACK);
		}
		else{
			splitTable.gScrollableTable.getFilterController().putFilter(s, mailtypefilter);
			splitTable.gScrollableTable.setFilterableBackgroundColor(s, Color.RED);
			splitTable.gScrollableTable.setFilterableForeColor(s, Color.BLACK);
		}
	}
	
	/**
	 * @param gtable - the table where the filter set is being removed
	 * @param s - the column name to which the filters are being removed
	 * @param mailtypefilter - the filter being removed
	 */
	public void filterRemoved(GTable gtable, String s, ColumnFilter2 mailtypefilter){
		// Removal is mirrored in the same way. The null colours reset the column's filter marking.
		if(gtable == splitTable.gScrollableTable){
			splitTable.gLockedTable.getFilterController().takeFilter(s);
			splitTable.gLockedTable.setFilterableBackgroundColor(s, null);
			splitTable.gLockedTable.setFilterableForeColor(s, null);
		}
		else{
			splitTable.gScrollableTable.getFilterController().takeFilter(s);
			splitTable.gScrollableTable.setFilterableBackgroundColor(s, null);
			splitTable.gScrollableTable.setFilterableForeColor(s, null);
		}
	}

}
