package it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui;

/**
 * Callback for status text and loading state.
 */
public interface EnterKeyListener {
	/**
	 * This method should display the string in some status bar
	 * @param text String thetext to display
	 */
	public void setStatus(String text);
	/**
	 * This method should indicate if there is some processing going on
	 * @param b boolean true means loading , false= loading has ended
	 */
	public void setLoading(boolean b);
}
