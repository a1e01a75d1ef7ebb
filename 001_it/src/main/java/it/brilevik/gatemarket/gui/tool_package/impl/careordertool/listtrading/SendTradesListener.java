package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trade Selected Care Orders: the selected rows are sent as orders. */
class SendTradesListener implements ActionListener {

	final ListTrading listTrading;

	SendTradesListener(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void actionPerformed(ActionEvent e) {
		listTrading.onSendTrades(e);
	}
}
