package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

/**
	 * Fires a "mouseclicked" property change on the split table
	 * when the mouse is released.
	 *
	 */
	
	class SplitTableClickNotifier extends MouseAdapter
	{
		public SplitTableClickNotifier(SplitTable _t){
			splitTable = _t;
		}
	
		public void mouseClicked(MouseEvent e) {
		
		}
		
		public void mouseReleased(MouseEvent e) {
			// The old and new values differ, so every release fires the event and listeners get it
			// each time.
			splitTable.firePropertyChange("mouseclicked",false,true);
		}
		
		private final SplitTable splitTable;
	}
