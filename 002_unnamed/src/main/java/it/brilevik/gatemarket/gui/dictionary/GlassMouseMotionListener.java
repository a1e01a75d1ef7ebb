/*
 * Overrides nothing; while it is attached to a visible glass pane, that pane receives the mouse
 * motion events instead of the components beneath it.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.MouseMotionAdapter;

class GlassMouseMotionListener extends MouseMotionAdapter {
	final OptionDialog owner;
	
	GlassMouseMotionListener(OptionDialog owner) {
		super();
		this.owner=owner;
	}
}
