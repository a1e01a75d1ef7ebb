/*
 * Declares a single callback that receives an AWT ItemEvent.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ItemEvent;

public interface ItemChangeListener{
	void onItemChanged(ItemEvent event);
}
