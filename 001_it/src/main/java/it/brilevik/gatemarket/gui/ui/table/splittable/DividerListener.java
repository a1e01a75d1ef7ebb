/*
 * Property listener that re-adjusts the split table's last column width, passing false, only when
 * the property is the divider location; other property events are ignored.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DividerListener implements PropertyChangeListener {
			
	final SplitTable splitTable;
	
	DividerListener(SplitTable st){
		splitTable = st;
	}
	
	public void propertyChange(PropertyChangeEvent e){
		if("dividerLocation".equals(e.getPropertyName()))
			splitTable.adjustLastColumnWidth(false);
	}

}
