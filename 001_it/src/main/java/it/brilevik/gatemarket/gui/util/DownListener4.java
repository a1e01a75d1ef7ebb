/*
 * Handles the down spin button by focusing the owning TimeField's inner field, then decrementing
 * its value.
 */
package it.brilevik.gatemarket.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownListener4 implements ActionListener {

	final TimeField owner;
	
	DownListener4(TimeField s) {
		owner = s;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.txt.requestFocus();
		owner.txt.decrement();
	}
	
}
