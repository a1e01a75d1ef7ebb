/*
 * Removes the stocks on the table's selected view rows through the frame, first claiming
 * disableOps so another click is ignored until the flag is reset.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedStocksListener implements ActionListener {
	
	final BasketFrame basketFrame;
	RemoveSelectedStocksListener(BasketFrame  basketFrameRef) {
		super();
		basketFrame = basketFrameRef;
	}
	
	public void actionPerformed(ActionEvent e) {
		synchronized (basketFrame.disableOps) {
			if (basketFrame.disableOps) {
				return;
			}
			basketFrame.disableOps = true;
		}
		basketFrame.removeStocks(basketFrame.table.getSelectedRows());
	}

}
