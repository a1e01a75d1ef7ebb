package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
	
	final SplitTable splitTable;
	
	ResizeListener(SplitTable splittable1){
		super();
		splitTable = splittable1;
	}
	
	/**
	 * Resizing is deliberately left without an action.
	 */
	public void componentResized(ComponentEvent e){
	}

}
