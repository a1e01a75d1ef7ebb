/*
 * Empty motion listener that SoundOptionDialog puts on a parent's glass pane to absorb mouse
 * movement.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.event.MouseMotionAdapter;

class GlassPaneMouseMotionAdapter extends MouseMotionAdapter
{
	final SoundOptionDialog dialog;
	
	GlassPaneMouseMotionAdapter(SoundOptionDialog dialog) {
		this.dialog = dialog;
	}
}
