/*
 * Scroll bar UI for a SplitScrollPane that uses LeftScrollButton and RightScrollButton as its
 * arrow buttons. When the split table reports a different scroll bar showing for the target bar,
 * it stretches the track over both buttons.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import it.brilevik.gatemarket.gui.util.laf.themes.BlackMetalScrollBarUI;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JScrollBar;

	 class GSplitTableMScrollPaneClosure extends BlackMetalScrollBarUI {
	        final JScrollBar targetScrollBar;
	        final SplitScrollPane scrollPane;

	        GSplitTableMScrollPaneClosure(SplitScrollPane scrollPane, JScrollBar targetScrollBar) {
	            this.scrollPane = scrollPane;
	            this.targetScrollBar = targetScrollBar;
	        }

	        @Override
			protected JButton createDecreaseButton(int orientation) {
	            // The buttons are kept in these fields so that getTrackBounds can read their
	            // widths.
	            decreaseButton = new LeftScrollButton(this, orientation, scrollBarWidth, isFreeStanding);
	            return decreaseButton;
	        }
	        @Override
			protected JButton createIncreaseButton(int orientation) {
	            increaseButton = new RightScrollButton(this, orientation, scrollBarWidth, isFreeStanding);
	            return increaseButton;
	        }
	        
			@Override
	        protected Rectangle getTrackBounds() {
				Rectangle toReturn = super.getTrackBounds();
				// Example: a track at x=16 with width 200 and buttons 16 wide becomes a rectangle
				// at x=0, y=0 with width 16+200+16=232, and its height is kept.
				if(scrollPane.splitTable.isDifferentShowScrollBar(targetScrollBar) ) {
					// ALLARGO LO SCROLLBAR OLTRE I BORDI DEI BOTTONI X e Y
					toReturn = new Rectangle(toReturn.x-decrButton.getWidth(), 0,
							toReturn.x+toReturn.width+increaseButton.getWidth(), 
							toReturn.height);
				}
				return toReturn;
	        }
	
	    }
