/*
 * Sets disableOps and asks the frame to refresh the stock set of the selected rows; while the flag
 * stays set, further clicks return without doing anything.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshStockSetListener implements ActionListener {
		
		final BasketFrame basketFrame;
		RefreshStockSetListener(BasketFrame  basketFrameRef) {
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
			basketFrame.refreshStockSet(basketFrame.table.getSelectedRows());
		}

}
