/*
 * Value holder for one piece of text to print, with its font, x and y offsets and a style code.
 * The constructor replaces each newline with a space, and null text would throw there.
 */
package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.Font;


class TextItem {

	public String text;
	public Font font;
	public int offsetX;
	public int offsetY;
	int style;
		
	
	public TextItem(String text, Font font, int offsetX, int offsetY, int style)  {
		this.text = text.replaceAll("\n", " ");
		this.font  = font;	
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.style = style;
		
	}
	
	
}
