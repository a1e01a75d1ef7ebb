/*
 * Turns left-button drags into manual scrolling. The drag direction sets the panel's direction,
 * and one step plus a repaint runs for each pixel moved since the last event. PressHandler
 * supplies the button and starting x.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragHandler extends MouseMotionAdapter {
	
	final TickerPanel2 panel;
	
	DragHandler(TickerPanel2 gScrollPanel2) {
		panel = gScrollPanel2;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		panel.setCursor(TickerPanel2.curs);
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		// button is recorded by PressHandler on press; drags with other buttons are ignored.
		if(panel.button != MouseEvent.BUTTON1) {
			return;
		}
		
		byte versus = TickerTheme.scrollLeft;
		int x = e.getX();
		if(x > panel.lastX) {
			versus = TickerTheme.scrollRight;
		}
		panel.setVersus(versus);
		
		x = Math.abs(x - panel.lastX);
		
		// Example: a 5-pixel move runs 5 steps of incX each.
		for(int i = 0; i < x; i++) { 
			panel.step();
			panel.repaint();
		}
		
		panel.lastX = e.getX();
	}
	
}
