/*
 * Key listener with no handlers, so key events are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;

class GlassPaneKeyAdapter	extends KeyAdapter {
	final GlassPane glassPanel;
	GlassPaneKeyAdapter(GlassPane glassPanel) {
		super();
		this.glassPanel = glassPanel;
	}	
}
