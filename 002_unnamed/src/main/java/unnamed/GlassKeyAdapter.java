/*
 * Key listener holding its GlassPanel; it overrides no KeyAdapter methods.
 */
package unnamed;

import java.awt.event.KeyAdapter;

	class GlassKeyAdapter extends KeyAdapter{
		final GlassPanel owner;
		GlassKeyAdapter(GlassPanel panel){
			super();
			owner = panel;
		}
}
