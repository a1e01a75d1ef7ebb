/*
 * Draws a text message into the item's image. It is either one line at double font size, or a
 * subline above a main line at normal size. The width follows the text and the height follows the
 * theme. setLines normalizes its input and redraws at once; the text color comes from setColor
 * with the stateError id.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class MessageItem extends TickerItem {
	
	private String text;
	protected Color foregroundColor;
	private static String blankText = " ";
	
	private String subText;
	
	public MessageItem(String subline, String line, int position, int height) {
		super(position, height);
		setLines(subline, line);
		foregroundColor = TickerTheme.blackColor;
	}

	/**
	 * The id stateError (6) sets the text color; any other id goes to the base, where 0 is the
	 * background and 1 is the grid.
	 */
	@Override
	public void setColor(Color color, int colorId) {
		if(colorId == TickerTheme.stateError) {
			foregroundColor = color;
		} else {
			super.setColor(color, colorId);
		}
	}
	
	@Override
	public void update() {
		updateMessage();
	}


	private void updateMessage() {
		int majorLength = 0;
		// A single line is drawn at twice the font size, so its measured width is doubled.
		// Example: 50 pixels of text gives 100 + 10 padding = 110.
		if (subText == null) { // single line, drawn at double size
			majorLength = TickerPanel2.fontMetrics.stringWidth(text) * 2;
		} else { // two lines
			int subTextLength = TickerPanel2.fontMetrics.stringWidth(subText);
			int textLength = TickerPanel2.fontMetrics.stringWidth(text);
			majorLength = Math.max(textLength, subTextLength);
		}
		int w = majorLength + TickerTheme.textPadding;
		if (w % 2 == 1) { //force even number
			w++;
		} 
		if(width != w) {
			width = w;
		}
		if(height == 0) {
			height = TickerTheme.getHeight();
		}
		if(image == null || image.getHeight(null) != height || image.getWidth(null) != w) {
			image = new BufferedImage(w, height, BufferedImage.TYPE_4BYTE_ABGR);
		}
		
		Graphics g = image.getGraphics();
		
		paintBackground(g);
		
		//------- draw text
		int fsize = TickerTheme.font.getSize();
		if (subText == null) {
			fsize = fsize * 2;
		}
		// Keeps the theme font's style and changes only the size.
		Font toolTheme = TickerTheme.font.deriveFont(TickerTheme.font.getStyle(), fsize);
		
		if(subText != null) {
			drawText(g, subText, foregroundColor, toolTheme, 0, fsize);
			drawText(g, text, foregroundColor, toolTheme, 0, fsize * 2 + 1);
		} else {
			drawText(g, text, foregroundColor, toolTheme, 0, fsize);			
		}
	}

	
	public void setLines(String subLine, String line) {
		// A null or empty subline selects single-line mode; an empty main line becomes one blank,
		// so there is always something to measure and draw.
		subText = (subLine == null || subLine.length() == 0) ? null : subLine;
		text = (line == null || line.length() == 0) ? blankText : line;
		update();
	}
	
	/**
	 * Returns the subline first, which may be null, then the main line.
	 */
	public String[] getLines() {
		String[] lines = {subText, text};
		return lines;
	}
	
}
