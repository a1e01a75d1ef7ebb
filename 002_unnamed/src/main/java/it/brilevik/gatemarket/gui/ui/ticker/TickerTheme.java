/*
 * Shared static look settings for the ticker: colors, state ids, scroll direction codes, font,
 * item height, tick delay and text padding.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.Color;
import java.awt.Font;

public class TickerTheme {

	public static Color defaultBackground = Color.WHITE;
	public static Color navyColor = new Color(1, 52, 115);
	public static Color defaultGridColor = Color.WHITE;
	
	public static Color neutralColor = Color.yellow.darker();
	public static Color upColor = Color.green.darker();
	public static Color downColor = Color.red.darker();
	public static Color upBrightColor = Color.green.brighter();
	public static Color downLightColor = new Color(255, 100, 100);
	public static Color gridDarkColor =  Color.blue.darker();
	public static Color textColor = Color.white;
	public static Color highlightColor = Color.yellow;
	
	/**
	 * stateError also serves as MessageItem's color id for its text.
	 */
	public static final int stateIdle = 0;
	public static final int stateRising = 1;
	public static final int stateFalling = 2;
	public static final int stateFlat = 3;
	public static final int stateHidden = 4;
	public static final int stateLoading = 5;
	public static final int stateError = 6;
	public static final Color blackColor = Color.black;
	
	/**
	 * step decreases the offset for scrollLeft and increases it for any other value.
	 */
	public static final byte scrollLeft = 1;
	public static final byte scrollRight = 2;
	
	public static Font font = new Font("Arial", 1, 11);
	/**
	 * Copied once when the class loads, while getHeight reads the font on every call.
	 */
	public static int fontSize = font.getSize();
	
	/**
	 * Two text lines plus 5 pixels; the 11-point font gives 27.
	 */
	public static int getHeight() {
		return font.getSize() * 2 + 5;
	}
	
	/**
	 * Milliseconds per scroll tick for new panels.
	 */
	public static int defaultDelay = 24;
	
	/**
	 * Added to the measured text width of each text item.
	 */
	public static final int textPadding = 10;
	
}
