/*
 * Enter typed in the percentage field clicks the percentage button, but only when the field has
 * text; presses and releases of keys are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class PercFieldKeyListener implements KeyListener {
	
	final BasketFrame basketFrame;
	PercFieldKeyListener(BasketFrame  basketFrameRef) {
		super();
		basketFrame = basketFrameRef;
	}
	public void keyPressed(KeyEvent e) {
		
	}
	public void keyReleased(KeyEvent e) {
		
	}
	public void keyTyped(KeyEvent e) {
		char k = e.getKeyChar();
		if (k == '\n') {
			if(basketFrame.perc.getText().length() != 0){
					basketFrame.percButton.doClick();
			}
		}			
	}

}
