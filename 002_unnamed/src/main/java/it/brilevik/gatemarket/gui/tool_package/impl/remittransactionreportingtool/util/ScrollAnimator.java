/*
 * Scrolls a ScrollableBarUI viewport step by step while ui.running stays true. The direction is
 * taken from the object it was started with. It stops early when the view reaches either end.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util;

import java.awt.Point;

class ScrollAnimator implements Runnable {

	/**
	 * Compared by identity with ui.decrementButton. Any other object means scrolling forward.
	 */
	final Object x;

	final ScrollableBarUI ui;

	ScrollAnimator(ScrollableBarUI sBarUIIn, Object xIn) {
		super();
		ui = sBarUIIn;
		x = xIn;
	}

	@Override
	public void run() {
		
		int sleep = 500;
		
		while (ui.running) {
			
			Point viewPosition = ui.viewport.getViewPosition();
			
			if (ui.orientation.isHorizontal()) {
				if (x == ui.decrementButton) {
					viewPosition.x -= ui.increment;
					
					if (viewPosition.x < 0) {
						viewPosition.x = 0;
						ui.viewport.setViewPosition(viewPosition);
						return;
					}	
				} 
				else {
					// This snaps to the last position instead of overshooting. With view width
					// 1000, extent 300, x 690 and increment 20, the gap is 10, so x becomes 700
					// and the loop ends.
					if (ui.viewport.getViewSize().width - viewPosition.x - ui.viewport.getExtentSize().width <= ui.increment) {
						viewPosition.x = ui.viewport.getViewSize().width - ui.viewport.getExtentSize().width;
						ui.viewport.setViewPosition(viewPosition);
						return;
					}
					
					viewPosition.x += ui.increment;
				}
			} 
			else {
				if (x == ui.decrementButton) {
					viewPosition.y -= ui.increment;
					
					if (viewPosition.y < 0) {
						viewPosition.y = 0;
						ui.viewport.setViewPosition(viewPosition);
						return;
					}
					
				} 
				else {
					if (ui.viewport.getViewSize().height - viewPosition.y - ui.viewport.getExtentSize().height <= ui.increment) {
						
						viewPosition.y = ui.viewport.getViewSize().height - ui.viewport.getExtentSize().height;
						ui.viewport.setViewPosition(viewPosition);
						return;
					}
					viewPosition.y += ui.increment;
				}
			}
			ui.viewport.setViewPosition(viewPosition);
			
			// the pause halves on each step (down to 10 ms), so scrolling speeds up while held
			try {
				// The pause sequence is 500, 250, 125, 62, 31, 15, 7, then 10 from there on.
				Thread.sleep(sleep);
				if (sleep <= 10) {
					sleep = 10;
				} else {
					sleep /= 2;
				}
			} 
			catch (InterruptedException ignored) {
			}
		}
	}
}
