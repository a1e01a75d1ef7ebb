/*
 * Left press pauses automatic scrolling and records the start x and current direction for
 * DragHandler; left release restores that direction and resumes. The button of every press is
 * stored so drags can be filtered.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressHandler extends MouseAdapter {
	
	final TickerPanel2 panel;
	
	PressHandler(TickerPanel2 gScrollPanel2) {
		panel = gScrollPanel2;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		panel.button = e.getButton();
		if(e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		panel.lastX = e.getX();
		panel.lastVersus = panel.getVersus();		
		// stop clears the thread reference, so on release start launches a new scroll loop.
		panel.stop();
	}	
	@Override
	public void mouseReleased(MouseEvent e) {
		if(e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		panel.lastX = 0;
		panel.setVersus(panel.lastVersus);
		panel.lastVersus = TickerTheme.scrollLeft;
		panel.start();
	}
	
}
