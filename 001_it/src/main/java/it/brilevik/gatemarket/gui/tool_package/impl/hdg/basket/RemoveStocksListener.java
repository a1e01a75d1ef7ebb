/*
 * Same as the other removal action: a set disableOps drops the click, otherwise the flag is set
 * and the selected rows' stocks are removed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveStocksListener implements ActionListener {
		
		final BasketFrame basketFrame;
		RemoveStocksListener(BasketFrame  basketFrameRef) {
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
