/*
 * Handles mouse input on split tables. A popup trigger selects the cell under the pointer and
 * shows the watcher's popup. A single left click sends a quick order; a double left click opens
 * tab order entry or sends a quick order with other flags. Click handling first finds which
 * container in the watcher's window group owns the clicked table, scrollable or locked, and then
 * resolves the row through that container's model cache.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

/**
	 * {@link MouseListener} that listen to mouse events on the split
	 * tables.
	 *
	 */
	
	class TableMouseAdapter extends MouseAdapter
	{
				
			
			public void mouseReleased(MouseEvent e)
			{
				// The popup trigger is checked on press, release and click, because platforms
				// differ on which mouse event reports it.
				if ( e.isPopupTrigger() )
					showPopup(e); 
			}
			
			private void showPopup(MouseEvent e) {
				Point p     = e.getPoint();
				GTable talk = (GTable) e.getComponent(); 
				
				int row = talk.rowAtPoint(p);
				int col = talk.columnAtPoint(p);
				// The cell is selected only if it is not already selected, so right-clicking
				// inside a selection keeps that selection. The popup still shows when the click
				// lands outside any cell.
				if (row != -1 && col != -1) {
					if (!talk.isRowSelected(row)) {
						talk.getSelectionModel().setSelectionInterval(row,row);
					}
					if(!talk.isColumnSelected(col)) {
						talk.getColumnModel().getSelectionModel().setSelectionInterval(col,col);
					}
				}
				
		        watcher.popup.show(e.getComponent(), p.x, p.y);
			}
	
	
			public  void mouseClicked(MouseEvent e)
			{		
				
				if ( e.isPopupTrigger() ) {
					showPopup(e);
				} else {
					
					GTable talk = (GTable) e.getComponent();
					
					Iterator iter = watcher.windowGroup.getContainers();
					
					boolean sender_found     = false;
					
					SplitTableContainer wc = null;
					
					// The loop stops at the first container whose scrollable or locked table is
					// the event source, leaving wc pointing at that container.
					while(iter.hasNext() && !sender_found)
					{
						wc               = (SplitTableContainer) iter.next();
	
						SplitTable sc    = wc.getSplitTable();
						
						sender_found = sc.getScrollableTable() == talk || sc.getLockedTable() == talk;
					}
	
					
					if ( ! sender_found) return;
	
					Point p     = e.getPoint();
					
					int row = talk.rowAtPoint(p);
					int col = talk.columnAtPoint(p);
										
					// Clicks on unselected rows are ignored; a click below the last row gives -1,
					// which is never selected.
					if ( ! talk.isRowSelected(row) ) return;
					
					final String key = (String)talk.getRowController().convertRowViewToRowKey(row);
	
					PriceInfoRow rd         = (PriceInfoRow)wc.getModelCache().get(key);
					
					if(rd == null) return;
					
					final String 		col_id   = talk.getColumnInternalName(col);
					final Instrument    instr    = rd.getInstrument();
					
					if(instr == null) return;
					
					// Cross-market instruments send "CrossMarket" in place of the row's market
					// code.
					final String mkt_code = 
						(instr != null && instr.isCrossMarket())? "CrossMarket" : rd.getMarketCode(); 
					
					// Swing delivers a click event with count 1 before the one with count 2, so a
					// double click first sends this single-click quick order and then runs the
					// double-click branch.
					if (e.getClickCount() == 1 &&
					    SwingUtilities.isLeftMouseButton(e)
					   )
					{
						watcher.sendQuickOrder(key, col_id, mkt_code,false,false,wc.getModelCache(),true,null);
						
					} else if (e.getClickCount() == 2  &&
					    	   SwingUtilities.isLeftMouseButton(e)
					          )
					{
						
						
						// is_mmf is true only when the market code is exactly "MMF".
						final boolean is_mmf = mkt_code.equals("MMF");
						
						if(instr.usesTabOrderEntry()){
							watcher.openTabOrderEntry();
						} else {
							// Differs from the single-click call in the two flags after the market
							// code, the flag after the cache, and is_mmf.
							watcher.sendQuickOrder(key, col_id,mkt_code,true,is_mmf,wc.getModelCache(),false,null);
						}
						
					}
				}
			}
			
			public void mouseExited(MouseEvent e){}
			
			public void mousePressed(MouseEvent e)
			{
				if ( e.isPopupTrigger()) showPopup (e);
			}
	
	
			TableMouseAdapter(PriceInfoWatcher watcher){
				super();
				this.watcher = watcher;
			}
			
			final PriceInfoWatcher watcher;
	
	}
