/*
 * Publishes the instrument of the selected row to the book. The constructor subscribes to the
 * table's "_sort_" and "_removing_" property changes and records bindings in the watcher's
 * listener list; those events set the sorting flag, which suppresses selection handling. On a
 * selection change on the event thread, outside sorting, the row's PriceInfoRow is looked up. If
 * its instrument is available, a "BookListener" BrokerMessage carrying the instrument, id, market,
 * description and a copy of the extra map is posted to the EventBus.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ListenerBinding;

import unnamed.BrokerMessage;
import unnamed.EventBus;

/**
	 * A {@link ListSelectionListener} that sends the selected
	 * instrument to the book.
	 *
	 */
	
	class TableSelectionHandler2 implements PropertyChangeListener, ListSelectionListener
	{
		public TableSelectionHandler2(PriceInfoWatcher watcher,GTable _table,Map map)
		{
			this.watcher = watcher;
			table = _table;
			rowMap = map;
			// Registration happens in the constructor, so the handler listens from the moment it
			// is built; finalize removes only these two direct registrations.
			table.addPropertyChangeListener("_sort_",this);
			table.addPropertyChangeListener("_removing_",this);
			watcher.listOfActionListener.add(ListenerBinding.bind(table,"_sort_",this));
			watcher.listOfActionListener.add(ListenerBinding.bind(table,"_removing_",this));
		}
		
		public void propertyChange(PropertyChangeEvent e) {
			if(e.getPropertyName().equals("_sort_"))
			{
				// Both properties drive the same flag, so the latest event of either kind wins; a
				// false "_removing_" ends suppression even in the middle of a sort.
				sorting = ((Boolean)e.getNewValue()).booleanValue();
			} else if(e.getPropertyName().equals("_removing_")) {
				sorting = ((Boolean)e.getNewValue()).booleanValue();
			} else if(e.getPropertyName().equals("oneClick")) {
				// This branch runs only if the handler is registered for "oneClick" somewhere
				// else, since the constructor does not subscribe to it.
				watcher.updateOneClickMode();
			}
		}
		
		public void valueChanged(ListSelectionEvent e)
		{
			// Selection events that arrive off the event dispatch thread are dropped entirely.
			if ( ! EventQueue.isDispatchThread()) {
				return;
			}
			
			if(sorting){
				// selection changes are ignored while rows are sorted or removed
				if(table.getSelectedRow() == -1){
					// When a sort or removal leaves no row selected, an order panel that is
					// showing is cleared.
					if(watcher.isOrderPanelShown(null,null)){
						watcher.clearOrderPanel();
					}
				}
				return;
			}
														
			int    row    = table.getSelectedRow();
							
			if (row != -1) {	
				// The view index is converted to a row key, because rowMap is keyed by row key.
				String id = (String) table.getRowController().convertRowViewToRowKey(row);
				PriceInfoRow rd = (PriceInfoRow) rowMap.get(id);	
				if (rd != null) {
					if (rd.getPrecision() != PriceInfoWatcher.NOT_AVAILABLE_INST) {    // check status
						BrokerMessage msg = new BrokerMessage("BookListener");
						msg.put("instr", rd.getInstrument());
						msg.put("InstrumentID", rd.getInstrumentId());
						msg.put("Market",rd.getMarketCode());
						String desc = (String) watcher.getSplitTable().getModel().getValueAt(id,"Description");
						msg.put("Description",desc);

						// The extra map is copied into a new HashMap, so the message does not
						// share the model's map; a null map stays null.
						Map index_extra = (Map) watcher.getSplitTable().getModel().getValueAt(id,"extra");
						java.util.Map extra = null;
						if(index_extra != null){
							extra = new HashMap(index_extra);
						}
						msg.put("EXTRA_INFO",extra);
						if(AppLogger.isLoggable("Price Info", Level.INFO)) {
										watcher.writeLog(Level.INFO,"sending <BookListener> message for mkt <"+
										                             rd.getMarketCode()+"> desc <"+ desc +
										                             "> id <"+rd.getInstrumentId()+
										                             "> extra <"+ ((extra != null) ? extra.toString() : "")+'>');
						}
						System.out.println("sending <BookListener> message for mkt <"+
						                             rd.getMarketCode()+"> desc <"+ desc +
						                             "> id <"+rd.getInstrumentId()+
						                             "> extra <"+ ((extra != null) ? extra.toString() : "")+'>');
						// Posting happens after logging, and only for instruments whose precision
						// is not NOT_AVAILABLE_INST.
						EventBus.post(msg);
						
					} else {
						System.out.println("instrument is not avaialable");
					}		
					
				} else {
					System.out.println("row identifier is null");
				}
			} else {
				System.out.println("no row selected");
			}
			
		}

		protected void finalize() throws Throwable
		{
			try {
				table.removePropertyChangeListener("_sort_",this);
				table.removePropertyChangeListener("_removing_",this);
				rowMap = null;
				table = null;
			}
			finally {
				super.finalize();
			}
		}

		/**
		 * Holds the new value of the most recent "_sort_" or "_removing_" event.
		 */
		protected boolean sorting;
		
		protected Map rowMap;
		
		protected GTable table;
	
		final PriceInfoWatcher watcher;
	
	}
