package it.brilevik.gatemarket.gui.util;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * The hand-over icons; no file holds their images, so each is a blank placeholder of the desk's
 * menu icon size.
 */
public final class IconLoader {

	public static final ImageIcon ICON_INBOUND_HAND_OVER = blank();
	public static final ImageIcon ICON_OUTBOUND_HAND_OVER = blank();

	private static ImageIcon blank() {
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}

	private IconLoader() {
	}
}
