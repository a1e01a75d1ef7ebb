/*
 * Places a number of same-size windows on the screen read at construction, in diagonal cascades of
 * up to maxY windows each 24 pixels right and down, cascades side by side 50 pixels apart, and
 * reports each position to the listener. With more cascades than fit, it starts again 10 pixels
 * further right.
 */
package it.brilevik.gatemarket.gui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

public class WindowLayout {
	public static final int CELL_HEIGHT = 24;
	public static final int CELL_WIDTH  = 50;

	public static final int CASCADE_OFFSET = 10;
	private  Dimension screenSize ;

	private WindowPlacementListener listener;
	
	public WindowLayout(WindowPlacementListener listenerValue){
		listener = listenerValue;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	}
	
	public void arrange(int tot, Component objectToPlace){
		arrange(tot, objectToPlace.getSize());
	}
	
	public void arrange(int tot, Dimension objectToPlaceSize){

		// Zero windows gives no callbacks.
		if (tot == 0) return;

		int maxX=0, maxY, maxInScreen;
		// Example: screen 1920 by 1080, window 400 by 300: maxYToset (1080 - 300) / 24 = 32, width
		// of a full cascade 31 * 24 + 400 = 1144, maxX (1920 - 1144) / 50 = 15.
		int maxYToset = (screenSize.height - objectToPlaceSize.height) / CELL_HEIGHT;
		if (maxYToset<=0) maxYToset = 1;
		int maxScreenXinPixels = (maxYToset - 1) * CELL_HEIGHT + objectToPlaceSize.width;
		maxX = (screenSize.width - maxScreenXinPixels) / CELL_WIDTH;
		if (maxX <=0 ) maxX = 1;

		// Leaves spare steps, so the example gives maxY 30 and then maxX 14.
		if (maxYToset>3){
			maxY = maxYToset - 2;
		} else if (maxYToset>2){
			maxY = maxYToset-1;
		} else if (maxYToset > 1){
			maxY = maxYToset-1;
		} else { 
			maxY = maxYToset;
		}
		if (maxX>1){
			maxX--;
		}	

		maxInScreen = maxX * maxY;

		int xtra = 0;
		boolean multiScreen = false;
		// The number of cascades needed: 70 windows with maxY 30 need 3; above maxX they repeat in
		// rounds.
		xtra = ((tot-1)/maxY) + 1;
		if (xtra > maxX){
			xtra = maxX;
			multiScreen = true;
		}
		System.out.println("tot="+tot+" maxY="+maxY+" maxX="+maxX+" maxInScreen="+maxInScreen
				+ " multiscreen="+multiScreen);
		int located = 0;
		int xx=0, yy, i;
		if (xtra == 1 && ! multiScreen){
			// A single cascade is centred: 5 windows in the example start at ((1520 - 96) / 2,
			// (780 - 96) / 2) = (712, 342).
			xx = (screenSize.width - objectToPlaceSize.width - CELL_HEIGHT * (tot-1)) / 2; 
			if (xx<0) xx = 0;
			yy = (screenSize.height - objectToPlaceSize.height - CELL_HEIGHT * (tot-1)) / 2; 
			if (yy<0) yy=0;
			located = placeRow(maxY, tot, located, xx, yy);
		} else {
			xx = (screenSize.width - maxScreenXinPixels - (xtra-1) * CELL_WIDTH) / 2;
			if (xx < 0) xx = 0;
			yy = (screenSize.height - objectToPlaceSize.height - CELL_HEIGHT * (maxY-1)) / 2; 
			if (yy<0) yy=0;
			int xStartPixel = 0;
			while (located < tot){
				int xLastSet = 0;
				for(i = 0; i<xtra && located < tot; ++i){
					located = placeRow(maxY, tot, located, xx + xStartPixel + xLastSet, yy);
					xLastSet+=CELL_WIDTH;
				}
				xStartPixel+=CASCADE_OFFSET;
			}
		}
		System.out.println("located="+located);
	}
	
    /**
     * Reports up to maxY windows from the given start, each one step down and right, and returns
     * the new count placed.
     */
    private int placeRow(int maxY, int tot, int located, int xx, int yy) {
    	int j;
    	for( j = 0; j < maxY && located < tot; ++located, ++j){
			notifyPlaced(located, xx + (j * CELL_HEIGHT), yy + (j * CELL_HEIGHT));
		}
		return located;
	}

	private void notifyPlaced(int t, int xx, int yy){
    	if (listener!=null) listener.onPlaced(t, xx, yy);
    }
		
}
