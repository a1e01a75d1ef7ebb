/*
 * Receives each placed window's index and its screen position.
 */
package it.brilevik.gatemarket.gui.util;

public interface WindowPlacementListener {
	
	public void onPlaced(int positionWithinWindow, int x, int y );
	
}
