/*
 * Base for ticker items, each of which renders itself into its own image. Subclasses set width and
 * image in update, and getImage returns the last render. The shared helpers fill the background
 * and draw text; the two-pixel grid pattern is drawn only when showGrid is set.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public abstract class TickerItem {

	protected Image image;
	protected int position;
	protected int width;  //set by update()
	protected int height; //set by constructor or setHeight(), may be updated by update()
	
	protected Color backgroundColor = TickerTheme.defaultBackground;
	protected Color gridColor = TickerTheme.defaultGridColor;
	
	private static boolean showGrid = false;
	
	
	public TickerItem(int position, int height) {
		this.position = position;
		this.height = height;
	}
	
	public abstract void update();
	
	/**
	 * Id 0 sets the background and id 1 sets the grid; other ids are ignored here, and subclasses
	 * add their own.
	 */
	public void setColor(Color color, int colorId) {
		switch(colorId) {
		case 0: backgroundColor = color;
				break;
		case 1: gridColor = color;
				break;
		}
	}
	
	public Image getImage() {
		return image;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int newPosition) {
		position = newPosition;
	}
	
	
		/**
		 * Static so the panel can fill its own buffer with it. Grid mode draws a horizontal grid
		 * line on every other row, then overdraws every other column in the background color.
		 */
		public static void fillBackground(Graphics g, int width, int height, Color bg, Color grid) {
			int i;

			// bg
			g.setColor(bg);
			g.fillRect(0, 0, width, height);

			if (!showGrid)
				return;

			// grid
			g.setColor(grid);
			for (i = 0; i < height; i += 2)
				g.drawLine(0, i, width, i);

			g.setColor(bg);
			for (i = 0; i < width; i += 2)
				g.drawLine(i, 0, i, height);
		}
		
	
	
	
	/**
	 * Uses the current width and height fields, so update must set width before painting.
	 */
	protected void paintBackground(Graphics g) {
		fillBackground(g, width, height, backgroundColor, gridColor);
	}
	
	
	
	protected void drawText(Graphics g, String string, Color fg, Font font, int x, int y) {
		g.setColor(fg);
		g.setFont(font);
		g.drawString(string, x, y);
	}
	
	
	
	
	/**
	 * Takes effect at the next update; zero makes the shown subclasses fall back to the theme
	 * height.
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	
	
}
