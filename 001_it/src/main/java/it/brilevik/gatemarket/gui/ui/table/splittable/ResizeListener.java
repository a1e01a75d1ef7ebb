/*
 * Component listener that holds the split table, but its componentResized body is empty, so resize
 * events cause no action here.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
	
	final SplitTable splitTable;
	
	ResizeListener(SplitTable table){
		super();
		splitTable = table;
	}
	
	public void componentResized(ComponentEvent e){
	}

}
