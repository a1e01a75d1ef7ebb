/*
 * GTable for book views that passes model, color and font preferences unchanged to GTable and
 * fixes its resize mode.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.TextSettings;

public class BookTable2 extends GTable {
	
	/**
	 * Adds no state of its own.
	 */
	public BookTable2(TableModel tm, ContainerSettings colorPref, TextSettings fontPreferences) {									    
		super(tm,colorPref,fontPreferences);
	}
	
	// the requested mode is ignored; subsequent-columns resizing is always used
	public void setAutoResizeMode(int mode) {
		super.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	}



}
