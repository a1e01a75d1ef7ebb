/*
 * Mouse listener with no handlers, so mouse events are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class GlassPaneMouseAdapter	extends MouseAdapter {
	final GlassPane glassPanel;
	GlassPaneMouseAdapter(GlassPane glassPanel) {
		super();
		this.glassPanel = glassPanel;
	}	
}
