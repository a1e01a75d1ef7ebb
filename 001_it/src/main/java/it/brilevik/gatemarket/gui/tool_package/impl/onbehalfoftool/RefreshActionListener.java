package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} that removes the orders.
 */
class RefreshActionListener implements java.awt.event.ActionListener {

	/**
	 * Panel whose removeOrders is called on every action; the event itself is not read.
	 */
	final OboOrderBookPanel2 owner;

	RefreshActionListener(OboOrderBookPanel2 owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Removes the orders when the action is performed.
	 * @param e The {@link ActionEvent}.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.removeOrders();
	}

}
