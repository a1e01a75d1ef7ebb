/*
 * Motion listener holding its GlassPanel; it overrides no adapter methods.
 */
package unnamed;

import java.awt.event.MouseMotionAdapter;

	class GlassMouseMotionAdapter extends MouseMotionAdapter{
		final GlassPanel owner;
		GlassMouseMotionAdapter(GlassPanel panel){
			super();
			this.owner = panel;
		}
}
