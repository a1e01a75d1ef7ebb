/*
 * Draws a two-line ticker cell into its own ARGB image: a label on top, and below it a value, a
 * direction arrow, a percent change and a trailing percent sign. The sign of the percent picks
 * both the arrow shape and the percent color. The sentinel noValue marks a missing number and is
 * shown as "N/A", while NaN or infinite numbers show "NaN". render sizes the image to fit the text
 * and keeps its inputs, so update, setVisibleCode and color changes can redraw the same data. Both
 * formats must be set before a real number is rendered.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.text.Format;
import java.util.Map;

public class ChangeItem extends TickerItem {

	private Color labelColor;
	private Color upValueColor;
	private Color downValueColor;
	private Color neutralTextColor;
	
	private String visibleCode;
	private double value;
	private double percent;
	
	private Format valueFormat;
	private Format percentFormat;
	
	private static String emptyText = "";
	private static String nanText = "NaN";
	private static String naText = "N/A";
	
	/**
	 * Sign codes passed to drawArrow; noSign falls to its default branch, so no arrow is drawn.
	 */
	private static final byte noSign = -1;
	private static final byte flatSign = 0;
	private static final byte upSign = 1;
	private static final byte downSign = 2;
	
	/**
	 * Sentinel for a missing value or percent; as the most negative double it is also below zero,
	 * which render has to exclude explicitly.
	 */
	public static double noValue = -Double.MAX_VALUE;
	/**
	 * Maps codes given to setVisibleCode to the label text shown; values are cast to String.
	 */
	private Map codeLookup;
	

	
	/**
	 * Starts with an empty label and both numbers at noValue, so an update before the first render
	 * prints "N/A" twice without touching the still unset formats.
	 */
	public ChangeItem(int position, int height, Map codeLookup) {
		super(position, height);
		this.codeLookup = codeLookup;
		neutralTextColor = TickerTheme.neutralColor;
		upValueColor = TickerTheme.upColor;
		downValueColor = TickerTheme.downColor;
		labelColor = TickerTheme.gridDarkColor;
		
		visibleCode = emptyText;
		value = noValue;
		percent = noValue;
	}
	
	
	
	// the percent is drawn neutral, up or down colored by the sign of the change
	public void render(String code, double value, double percent) {

		//presetColor:
		Color percentColor = neutralTextColor;
		// Stays noSign for a NaN, infinite or noValue percent, leaving the percent neutral-colored
		// with no arrow.
		byte assetSign = noSign;
		
		if(!(Double.isNaN(percent)) && !(Double.isInfinite(percent))) {
			if(percent > 0) {
				assetSign = upSign;
				percentColor = upValueColor;
			} else if (percent < 0 && percent != ChangeItem.noValue) { 
				assetSign = downSign;
				percentColor = downValueColor;
			} else if (percent == 0) {
				assetSign = flatSign;
			}
		}
		
		// A null code keeps the label from the previous render, which is how update redraws it.
		String visible = code;
		if(code == null) {
			visible = visibleCode;
		}
		String strValue, strPercent;

		if(Double.isNaN(value) || Double.isInfinite(value)) {
			strValue = nanText;
		} else if(value == ChangeItem.noValue) {
			strValue = naText;
		} else {
			// valueFormat must be set by now; any real value goes through it.
			strValue = valueFormat.format(value);
		}
		
		if(Double.isNaN(percent) || Double.isInfinite(percent)) {
			strPercent = nanText;
		} else if(percent == ChangeItem.noValue) {
			strPercent = naText;
		} else if(percent == 0.0) {
			// Zero bypasses percentFormat and is always written as "0.00".
			strPercent = "0.00";
		} else {
			strPercent = percentFormat.format(percent);
		}

		int valueLength = TickerPanel2.fontMetrics.stringWidth(strValue);
		int percentLength = TickerPanel2.fontMetrics.stringWidth(strPercent);
		
		int labelLength = TickerPanel2.fontMetrics.stringWidth(visible);
		// Width is the wider of the two lines, plus seven spaces, plus room for the arrow and
		// padding. Example: label 40, value 30, percent 25, space 3 gives max(40, 55) + 21 = 76;
		// with fontSize 11 and padding 10, w = 97, then 98 after the even-width step.
		int majorLength = Math.max(labelLength, valueLength + percentLength);
		int space = TickerPanel2.fontMetrics.stringWidth(" ");
		
		majorLength = majorLength + 7 * space;
		
		int p = TickerTheme.fontSize + TickerTheme.textPadding;
		int w = majorLength + p;		
		
		//init panel width & height
		if(w % 2 == 1) { //force even number
			w++;
		} 
		
		if(width != w) {
			width = w;
		}
		// A zero height falls back to the theme height, two text lines plus 5 pixels.
		if(height == 0) {
			height = TickerTheme.getHeight();
		}
		
		
		// The image is reused while its size matches; otherwise the old one is flushed and a new
		// one of the new size replaces it.
		if(image == null || image.getHeight(null) != height || image.getWidth(null) != w) {
			if(image != null) { image.flush(); }
			image = new BufferedImage(w, height, BufferedImage.TYPE_4BYTE_ABGR);
		}
		
		Graphics g = image.getGraphics();
		
		paintBackground(g);

		
		// --------------- draw label and value
		int x = 0;
		// The baseline at one font size puts the label on the first line; the second line's
		// baseline sits at twice the size plus one.
		drawText(g, visible, labelColor, TickerTheme.font, x, TickerTheme.font.getSize());

		int y2 = TickerTheme.font.getSize() * 2 + 1;
		// draw value
		drawText(g, strValue, labelColor, TickerTheme.font, x, y2);

		// --------------- draw icon
		int xIcon = x + (valueLength + space);
		drawArrow(g, assetSign, percentColor, xIcon, y2);
		
		// --------------- draw percent
		int percentOfsset = TickerTheme.fontSize + space;  
		x = xIcon + percentOfsset;
		drawText(g, strPercent, percentColor, TickerTheme.font, x, y2);
		int xPC = x + percentLength;
		String add = "%";
		// After "NaN" or "N/A" a blank is drawn in place of the percent sign.
		if(strPercent.equals(nanText) || strPercent.equals(naText)) {
			add = " ";
		}
		drawText(g, add, percentColor, TickerTheme.font, xPC, y2);

		// Stored so update can redraw the same data after colors or the label change.
		this.visibleCode = visible;
		this.value = value;
		this.percent = percent;
		
		g.dispose();
	}
	
	/**
	 * Draws triangles fontSize wide starting at x, placed relative to y/2, where y is the
	 * second-line baseline. Flat draws two stacked triangles, down draws one with its apex at the
	 * bottom, and up draws one with its apex at y/2 + 5. Example: y = 23 gives y/2 = 11, so the up
	 * triangle has its base at 22 and its apex at 16.
	 */
	private void drawArrow(Graphics g, byte moveId, Color color, int x, int y) {
		g.setColor(color);
		Polygon p;
		int yBase;
		switch(moveId) {
		case flatSign:
			p = new Polygon();
			yBase = y/2 + TickerTheme.fontSize/2;
			p.addPoint(x, yBase + 1);
			p.addPoint(x + TickerTheme.fontSize, yBase + 1);
			p.addPoint(x + TickerTheme.fontSize / 2, y/2 + 3 + 1);
			g.drawPolygon(p);
			g.fillPolygon(p);
			p = new Polygon();
			p.addPoint(x, yBase + 3);
			p.addPoint(x + TickerTheme.fontSize, yBase + 3);
			p.addPoint(x + TickerTheme.fontSize / 2, y/2 + TickerTheme.fontSize);
			g.drawPolygon(p);
			g.fillPolygon(p);
			break;
		case downSign:
			p = new Polygon();
			yBase = y/2 + 5;
			p.addPoint(x, yBase);
			p.addPoint(x + TickerTheme.fontSize, yBase);
			p.addPoint(x + TickerTheme.fontSize / 2, y/2 + TickerTheme.fontSize);
			g.drawPolygon(p);
			g.fillPolygon(p);
			break;
		case upSign:
			p = new Polygon();
			yBase = y/2 + TickerTheme.fontSize;
			p.addPoint(x, yBase);
			p.addPoint(x + TickerTheme.fontSize, yBase);
			p.addPoint(x + TickerTheme.fontSize/2, y/2 + 5);
			g.drawPolygon(p);
			g.fillPolygon(p);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void setColor(Color color, int colorId) {
		switch(colorId) {
		case 0: backgroundColor = color;
				break;
		case 1: gridColor = color;
				break;
		case 2: upValueColor = color;
				break;
		case 3: neutralTextColor = color;
				break;
		case 4: downValueColor = color;
				break;
		case 5: labelColor = color;
				break;
		}
	}
	
	@Override
	public void update() {
		render(visibleCode, value, percent);
    }
	
	public void setPercentFormat(Format format) { 
		percentFormat = format;
	}

	public void setValueFormat(Format format) { 
		valueFormat = format;
	}
	
	public String getVisibleCode() { 
		// Never returns null; a null label reads as "".
		return (visibleCode == null) ? "" : visibleCode;
	}
	
	/**
	 * Looks the code up in codeLookup; an unknown code gives an empty label. The cell redraws at
	 * once, so the formats must already be set if the stored value is a real number.
	 */
	public void setVisibleCode(String code) {
		String toSet = (String) codeLookup.get(code);
		visibleCode = (toSet == null) ? emptyText : toSet;
		update();
	}
	
	public double getValue() {
		return value;
	} 
	
	public double getPercent() {
		return percent;
	}
	
}
