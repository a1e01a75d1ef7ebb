/*
 * Action listener wired to the book button; each click calls sendBookRequest, which does nothing
 * until the controller has a basket with an id and a market.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Requests the book of the current basket
 */
class BookListener implements ActionListener {
	final BasketOrderController controller;

	BookListener(BasketOrderController controller) {
		this.controller=controller;
	}

	public void actionPerformed(ActionEvent e) {
	    controller.sendBookRequest();

	}

}
