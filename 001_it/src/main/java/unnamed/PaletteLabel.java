package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * The HSB chooser's palette image, with a small ring around the selected point.
 */
class PaletteLabel extends JLabel {

	private static final int RING = 4;

	final HsbColorChooserPanel owner;

	PaletteLabel(HsbColorChooserPanel owner) {
		this.owner = owner;
		setInheritsPopupMenu(true);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (getIcon() == null) {
			return;
		}
		int x = owner.paletteSelection.x;
		int y = owner.paletteSelection.y;
		g.setColor(Color.white);
		g.drawOval(x - RING, y - RING, 2 * RING, 2 * RING);
		g.setColor(Color.black);
		g.drawOval(x - RING - 1, y - RING - 1, 2 * RING + 2, 2 * RING + 2);
	}
}
