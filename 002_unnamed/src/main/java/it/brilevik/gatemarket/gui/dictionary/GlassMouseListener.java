/*
 * Overrides nothing; while it is attached to a visible glass pane, that pane receives the mouse
 * clicks instead of the components beneath it.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.MouseAdapter;

class GlassMouseListener extends MouseAdapter {
	final OptionDialog owner;
	
	GlassMouseListener(OptionDialog owner) {
		super();
		this.owner=owner;
	}
}
