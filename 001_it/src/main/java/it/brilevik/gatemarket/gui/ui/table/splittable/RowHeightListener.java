package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A class that applies a changed row height
 * to the locked table.
 */
class RowHeightListener implements PropertyChangeListener {
	
	final SplitTable splitTable;
	
	RowHeightListener(SplitTable table){
		splitTable = table;
	}
	
	public void propertyChange(PropertyChangeEvent e){
		// Expects an Integer as the new value; any other type throws ClassCastException.
		Integer integer = (Integer)e.getNewValue();
		splitTable.gLockedTable.setRowHeight(integer.intValue());
	}

}
