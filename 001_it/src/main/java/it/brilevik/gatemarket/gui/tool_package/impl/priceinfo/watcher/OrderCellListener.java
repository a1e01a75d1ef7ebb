/*
 * Sends quick-order data when the user settles on one cell of a split table, either by releasing
 * the mouse or by releasing a navigation key. sendOrderData turns the selected view row into a row
 * key and looks up the PriceInfoRow in the shared row map. It then passes the key, the column's
 * internal name and the market code to the watcher's sendQuickOrder, and logs only when that call
 * returns true. Rows that are missing from the map, have no instrument, or have precision
 * NOT_AVAILABLE_INST send nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.logging.Level;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.logger.AppLogger;

/**
	 * {@link MouseListener} that listen to selection change events on
	 * a split table.
	 *
	 */
	
	class OrderCellListener  implements SelectionKeyMouseListener
	{
		
		public OrderCellListener(PriceInfoWatcher watcher,GTable _table,Map rowMap)
		{
			this.watcher = watcher;
			table = _table;
			this.rowMap = rowMap;
		}
		
		public void sendOrderData()
		{
			
			// Only a selection of exactly one row and one column counts; a range of cells sends
			// nothing.
			if(table.getSelectedRowCount() == 1 &&
			   table.getSelectedColumnCount() == 1)
			{
				
				int    row    = table.getSelectedRow();
				int    col    = table.getSelectedColumn();
							
				if (row != -1 && col != -1) {	
					// The view index must be converted to a row key, because the map is keyed by
					// row key and the view order can differ from it.
					String id = (String) table.getRowController().convertRowViewToRowKey(row);
					
					PriceInfoRow rd = (PriceInfoRow) rowMap.get(id);
					
					Instrument  instr = rd != null ? rd.getInstrument() : null;
					// When the row is missing, the precision falls back to NOT_AVAILABLE_INST, so
					// the check below fails as well.
					int prec = rd != null ? rd.getPrecision() : PriceInfoWatcher.NOT_AVAILABLE_INST;
	
					if (rd != null && instr != null && prec != PriceInfoWatcher.NOT_AVAILABLE_INST) {
	
							if(instr != null)
							{	
								String 		col_id   = table.getColumnInternalName(col);
								// Cross-market instruments send the literal "CrossMarket" in place
								// of the row's own market code.
								final String mkt_code = 
									(instr != null && instr.isCrossMarket())? "CrossMarket" :
								                                    rd.getMarketCode();
									                                        
								if(watcher.sendQuickOrder(id,col_id,mkt_code,false,false,rowMap,true, null))
								{
									if(AppLogger.isLoggable("Price Info", Level.INFO)){
										watcher.writeLog(Level.INFO,"sending <ORDER_DATA> message for <"+
										                    id +"> <"+
										                    col_id+"> <"+instr.getProperty("Description")+'>');
									}
									System.out.println("-------------------------------------------> <"+
									                    id +"> <"+
									                    col_id+"> <"+instr.getProperty("Description")+'>');
								
								}
							}
							
					} else {
						System.out.println("instrument not valid");
					}		
					
				} else {
					System.out.println("no cell selected");
				}					
			}
		}
	
		public void mouseClicked(MouseEvent e) {
		}
		public void mouseEntered(MouseEvent e){
		}
		public void mouseExited(MouseEvent e) {
		}
		public void mousePressed(MouseEvent e) {
		}
		public void mouseReleased(MouseEvent e) {
			// Sending happens on release, after the table has already updated its selection for
			// the press.
			sendOrderData();
		}
	
		public void keyPressed(KeyEvent e) {
		}
	
		/** Sends the order data when a navigation key is released. */
		public void keyReleased(KeyEvent e) {
	
			if(InfoUtilities.isNavigationKey(e.getKeyCode())){
				sendOrderData();
			}
	
		}
		
		public void keyTyped(KeyEvent e) {
			
		}
	
		/**
		 * Drops the table and map references; the final watcher reference stays.
		 */
		protected void finalize() throws Throwable
		{
			try {
				rowMap = null;
				table = null;
			}
			finally {
				super.finalize();
			}
		}
	
		protected GTable table;
		
		protected Map rowMap;
	
		final PriceInfoWatcher watcher;
	
	
	}
