package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * Callback receiving an item's instrument defaults.
 *
 */
public interface ItemCallback {
	/**
	 * Called with an item's instrument defaults.
	 */
	public void onItem(InstrumentDefaults instrDefaults);
}
