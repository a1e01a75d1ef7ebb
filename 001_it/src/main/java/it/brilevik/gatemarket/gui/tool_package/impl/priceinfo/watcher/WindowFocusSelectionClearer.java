package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.PriceInfoTable;

/**
	 * A window focus listener which resets the lead and anchor selection
	 * indexes of the selected container's scrollable table when a
	 * Watcher window receives focus.
	 *
	 */
	
	class WindowFocusSelectionClearer implements WindowFocusListener 
	{
		public WindowFocusSelectionClearer(PriceInfoWatcher _w)
		{
			watcher  = _w;
		}
		
	    public void windowGainedFocus(WindowEvent ev)
		{
			if(watcher.windowGroup != null){ 
			
				
				SplitTableContainer wd = watcher.windowGroup.getSelectedContainer();
				
				if(wd != null){	
							
					PriceInfoTable model_table = (PriceInfoTable)
					wd.getSplitTable().getScrollableTable();
					
					
					int min_index     = model_table.getSelectionModel().getMinSelectionIndex();
					int max_index     = model_table.getSelectionModel().getMaxSelectionIndex();
					
					// Resets the lead and anchor to -1 without changing which rows are selected;
					// the min and max indexes are read but not used.
					model_table.getSelectionModel().setLeadSelectionIndex(-1);
					model_table.getSelectionModel().setAnchorSelectionIndex(-1);
				
				}
			}
		}
	
		public void windowLostFocus(WindowEvent ev)
		{
			
		}	
	
		final PriceInfoWatcher watcher;
	
	}
