/*
 * Action listener for the reverse-side button; each click calls toggleSide, which ignores it
 * unless the controller holds a new order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reverses the order side of the controller
 */
class ReverseSideListener implements ActionListener {
	final BasketOrderController controller;

	ReverseSideListener(BasketOrderController controller) {
		this.controller=controller;
	}

	public void actionPerformed(ActionEvent e) {
		controller.toggleSide();
	}

}
