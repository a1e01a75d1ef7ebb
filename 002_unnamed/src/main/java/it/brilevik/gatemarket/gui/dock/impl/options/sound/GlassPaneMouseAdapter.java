/*
 * Empty mouse listener that SoundOptionDialog puts on a parent's glass pane to absorb clicks.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.event.MouseAdapter;

class GlassPaneMouseAdapter extends MouseAdapter
{
	final SoundOptionDialog dialog;
	
	GlassPaneMouseAdapter(SoundOptionDialog dialog) {
		this.dialog = dialog;
	}
}
