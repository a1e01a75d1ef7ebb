/*
 * Same shape as TextItem, but the constructor replaces form feeds rather than newlines with
 * spaces, so line breaks in the text are kept.
 */
package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.Font;


class TextRun {

	public  String text;
	public  Font font;
	public  int offsetX = 0;
	public  int offsetY = 0;
	private int style;
	
	
	public TextRun(String text, Font font, int offsetX, int offsetY, int style) {
		this.text = text.replaceAll("\f", " ");
		this.font  = font;	
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.style = style;
	}
	
	
}
