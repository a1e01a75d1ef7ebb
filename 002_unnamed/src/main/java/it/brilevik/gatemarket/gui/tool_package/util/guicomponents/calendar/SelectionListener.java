package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

/**
 * The SelectionListener is an object that receives selection events.
 */

public interface SelectionListener {

	/**
	 * Called with the event describing the selection made.
	 */
	public void onSelection(SelectionEvent se);
	
}
