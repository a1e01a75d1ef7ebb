package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Dragging over the HSB chooser's palette follows the pointer with the selected colour.
 */
class PaletteMotionAdapter extends MouseMotionAdapter {

	final HsbColorChooserPanel owner;

	PaletteMotionAdapter(HsbColorChooserPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (owner.palette == null) {
			return;
		}
		float[] hsb = owner.palette.getHsbAt(e.getX(), e.getY());
		owner.setColorFromHsb(hsb[0], hsb[1], hsb[2]);
	}
}
