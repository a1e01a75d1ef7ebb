/*
 * Callback for a single item selection change, receiving the ItemEvent as it is.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ItemEvent;

public interface ItemChangeHandler {
	void onItemChanged(ItemEvent e);
}
