/*
 * Wraps an ImageIcon as a ticker item: the icon is scaled to the theme height and drawn at the
 * left of an image ten pixels wider than the icon.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import unnamed.Constants;

public class IconItem extends TickerItem {

	private ImageIcon icon;
	private ImageIcon orig_icon;
	private JComponent pane;
	
	public IconItem(JComponent parentComponent, ImageIcon icon, int position, int height) {
		super(position, height);
		orig_icon = icon;
		rescaleIcon();
		pane = parentComponent;
	}
	
	
	/**
	 * Moves h one pixel at a time to the theme height and shifts w by the same amount, so the
	 * width changes by the height difference rather than in proportion. Example: a 40x30 icon with
	 * a theme height of 27 gives w 37, height 27 and item width 47.
	 */
	public void rescaleIcon() {
		int w = orig_icon.getIconWidth();
		int h = orig_icon.getIconHeight();
		int defaultH = TickerTheme.getHeight();
		
		if(h > defaultH) {
			while(h > defaultH) {
				h--;
				w--;
			}
			height =h;
			width = w;
		} else {
			while(defaultH > h) {
				h++;
				w++;
			}
			height =h;
			width = w;
		}
		width += 10;
		
		ImageIcon resizedIcon = Constants.scaleIcon(orig_icon, w, defaultH);
		
		icon = resizedIcon;
	}
	 
	
	@Override
	public void update() {
		drawIcon();
	}
	
	
	public void drawIcon() {
		
		if(icon != null) {
			
			if(height == 0) {
				height = TickerTheme.getHeight();
			}
			// A new image is made only when the stored size no longer matches the current height
			// and width.
			if(image == null || image.getHeight(null) != height || image.getWidth(null) != width) {
				if(image != null) { image.flush(); }
				image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
			}
			image.getGraphics().drawImage(icon.getImage(), 0, 0, pane);
		}
		
	}

}
