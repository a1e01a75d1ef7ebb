/*
 * Forwards the action to the frame's percentage submit, without the disableOps check the other
 * basket actions make.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PercSubmitListener implements ActionListener {
	
	final BasketFrame basketFrame;
	PercSubmitListener(BasketFrame  basketFrameRef) {
		super();
		basketFrame = basketFrameRef;
	}
	
	public void actionPerformed(ActionEvent e) {
		basketFrame.sendPercSubmit();
	}

}
