/*
 * Mouse listener holding its GlassPanel; it overrides no MouseAdapter methods.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class GlassMouseAdapter extends MouseAdapter{
	final GlassPanel owner;
	GlassMouseAdapter(GlassPanel panel){
		super();
		this.owner = panel;
	}
	}
