/*
 * Responds to any action by calling the owner panel's modifyOrder, without reading the event at
 * all.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;

class SearchActionListener implements java.awt.event.ActionListener {

	final OboOrderBookPanel2 owner;

	SearchActionListener(OboOrderBookPanel2 owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.modifyOrder();
		
	}

}
