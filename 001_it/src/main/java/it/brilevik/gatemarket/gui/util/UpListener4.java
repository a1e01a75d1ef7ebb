/*
 * Handles the up spin button by focusing the owning TimeField's inner field, then incrementing its
 * value.
 */
package it.brilevik.gatemarket.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpListener4 implements ActionListener {

	final TimeField owner;
	
	UpListener4(TimeField s) {
		owner = s;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.txt.requestFocus();
		owner.txt.increment();
	}
	
}
