package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * control methods for TickerPanel
 * 
 */
public interface TickerRowControl {

	/**
	 * Row operations that MultipleRowsTicker forwards to each TickerPanel after checking the row
	 * index.
	 */
	public String getValue(String name);

	public void setSeries(String name, Map series, String onChange, double min,
			double max);

	public void setIcon(String name, ImageIcon image);

	/**
	 * MultipleRowsTicker passes a threshold as value2, so the second value is compared against the
	 * first.
	 */
	public void setItem(String name, String value1, String value2);

	/**
	 * sets the border title of the ticker panel
	 */
	public void setTitle(String title);

	public void setBounds(String name, String threshold, double min, double max);

	public void setLabel(String name, String label);

	/**
	 * sets the caption string of the ticker panel
	 */
	public void setCaption(String caption);

	public void updateItem(String name, String icon, String label);

	public String[] getItems(String name);

	public void setFormats(Format diff, Format percent);

	/**
	 * Enables scrolling of the ticker
	 */
	public void startScrolling();

	/**
	 * Disables scrolling of the tickers
	 */
	public void stopScrolling();

	public void setTextColor(Color color);

	public void setGridColor(Color color);

	public void setDownColor(Color color);

	public void setHighlightColor(Color color);

	public void setBorderColor(Color color);

	public void setAccentColor(Color color);

	public void setUpColor(Color color);

	/**
	 * sets the timer delay
	 */
	public void setDelay(int delay);

	/**
	 * gets the timer delay
	 */
	public int getDelay();

	/**
	 * elimina tutti gli item
	 */
	public void clear();

	public Color getBackgroundColor();

	public Color getGridColor();

	public Color getUpColor();

	public Color getSeparatorColor();

	public Color getHighlightColor();

	public Color getLabelColor();

	public Color getDownColor();

	/**
	 * The values 1 and 2 are the ones sent by the alignment listener for left and right.
	 */
	public void setDirection(byte dir);

	public void setTickerFont(Font font2);
}
