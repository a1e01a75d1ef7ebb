/*
 * Mouse motion listener with no handlers, so movement events are ignored.
 */
package unnamed;

import java.awt.event.MouseMotionAdapter;

class GlassPaneMouseMotionAdapter	extends MouseMotionAdapter {
	final GlassPane glassPanel;
	GlassPaneMouseMotionAdapter(GlassPane glassPanel) {
		super();
		this.glassPanel = glassPanel;
	}	
}
