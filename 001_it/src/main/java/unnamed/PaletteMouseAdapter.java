package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the HSB chooser's palette picks the colour under the pointer.
 */
class PaletteMouseAdapter extends MouseAdapter {

	final HsbColorChooserPanel owner;

	PaletteMouseAdapter(HsbColorChooserPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// No palette while the panel is not displayable.
		if (owner.palette == null) {
			return;
		}
		float[] hsb = owner.palette.getHsbAt(e.getX(), e.getY());
		owner.setColorFromHsb(hsb[0], hsb[1], hsb[2]);
	}
}
