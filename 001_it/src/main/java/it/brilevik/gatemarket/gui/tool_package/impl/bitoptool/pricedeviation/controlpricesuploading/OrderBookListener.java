/*
 * Popup action that opens the order book for the first selected row. The view index is mapped to
 * the model row, the row key is taken as an Instrument, and a BrokerMessage of type OBO_BOOK with
 * the instrument's ID and market is posted on the EventBus.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.BrokerMessage;
import unnamed.EventBus;

class OrderBookListener implements ActionListener {
	final ControlPricesPanel panel;

	OrderBookListener(ControlPricesPanel panel2) {
		panel = panel2;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Instrument instrument = null;
		int[] t = panel.table.getSelectedRows();
		if ((t == null) || (t.length == 0))
			return;
		int u = t[0];
		// Selection indices are view indices, but getRowKey needs the model row; -1 means there is
		// none, and nothing is posted.
		u = panel.table.getRowController().toModelRow(u);
		if(u == -1) return;
		
		instrument = (Instrument) ((KeyedTableModel)panel.table.getModel()).getRowKey(u);
		if((t == null)||(instrument == null)) return;
		BrokerMessage bm = new BrokerMessage("OBO_BOOK");
		bm.put("InstrumentID", instrument.getProperty("InstrumentID"));
		bm.put("Market", instrument.getProperty( "Market"));
		EventBus.post(bm);
	}

	
}
