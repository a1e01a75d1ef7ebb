/*
 * Stacks a fixed number of TickerPanel rows vertically in one JPanel and forwards each per-row
 * call to the row at the given index. Every per-row method goes through getRow, which checks the
 * index and the slot before delegating, so a row beyond the last surfaces as a TickerException
 * instead of reaching a panel. The row count is set at construction. Callers place getPanel() in
 * their own layout and then configure rows by index.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * This class can display multiple tickers in the same panel, one TickerPanel
 * per row, each row being addressed by its index.
 * 
 */

public class MultipleRowsTicker {

	/**
	 * One TickerPanel per row, in the order they were added to the panel, so index 0 is the top
	 * row.
	 */
	TickerPanel[] rows;

	private JPanel panel;

	private int rowCount;

	/**
	 * Builds i empty rows. With i of 0 the panel is empty and getRow(0) already throws, while a
	 * negative i fails at the array allocation with NegativeArraySizeException.
	 */
	public MultipleRowsTicker(int i) {

		rowCount = i;
		panel = new JPanel();
		// Y_AXIS stacks the rows so each ticker gets its own line.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		rows = new TickerPanel[i];

		for (int j = 0; j < i; j++) {

			TickerPanel tickerPanel = new TickerPanel();
			rows[j] = tickerPanel;
			panel.add(tickerPanel);
		}
	}

	/**
	 * Rows are neither added nor removed after construction, so this is the constructor's
	 * argument.
	 */
	public int getRowCount() {

		return rowCount;
	}

	public JPanel getPanel() {

		return panel;
	}

	/**
	 * @param item
	 *            the item to get value
	 */
	public String getRowValue(int row, String item) throws TickerException {

		// The row check runs first, so a bad row throws before any item lookup on the panel.
		return getRow(row).getValue(item);
	}

	public void setRowIcon(int row, String name, ImageIcon image)
			throws TickerException {

		getRow(row).setIcon(name, image);
	}

	/**
	 * Central lookup for every per-row method. With 3 rows, getRow(3) fails the bound test because
	 * 3 > 2 and throws a TickerException naming both numbers, while rows 0 to 2 return their
	 * panel.
	 */
	public TickerPanel getRow(int row) throws TickerException {

		if (row > rows.length - 1)
			throw new TickerException("Row " + row
					+ " is grater than MultipleRowsTicker" + " rows "
					+ rows.length);

		TickerPanel tickerPanel = rows[row];

		// The constructor fills every slot, but the package can reach the rows array, so an
		// emptied slot is reported here instead of failing later.
		if (tickerPanel == null)
			throw new TickerException("Ticker object is null at row " + row);

		return tickerPanel;
	}

	/**
	 * Sets a (name, value) item on the given row.
	 * 
	 * @param row
	 *            the row
	 * @param name
	 *            the name
	 * @param value
	 *            the value
	 * @param threshold
	 *            to compare with value
	 */
	public void setRowItem(int row, String name, String value, String threshold)
			throws TickerException {

		// The threshold is handed to the row together with the value; how the two are compared is
		// left to TickerPanel.setItem.
		getRow(row).setItem(name, value, threshold);
	}

	/**
	 * series is passed on as a raw Map, with min and max as the range for that named item.
	 */
	public void setRowSeries(int row, String name, Map series, String onChange,
			double min, double max) throws TickerException {

		getRow(row).setSeries(name, series, onChange, min, max);
	}

	public void setRowLabel(int row, String name, String label)
			throws TickerException {

		getRow(row).setLabel(name, label);
	}

	public Color getBackgroundColor(int row) throws TickerException {

		return getRow(row).getBackgroundColor();
	}

	public Color getGridColor2(int row) throws TickerException {

		return getRow(row).getGridColor();
	}

	public Color getLabelColor(int row) throws TickerException {

		return getRow(row).getLabelColor();
	}

	public Color getHighlightColor(int row) throws TickerException {

		return getRow(row).getHighlightColor();
	}

	public Color getSeparatorColor(int row) throws TickerException {

		return getRow(row).getSeparatorColor();
	}

	public Color getUpColor(int row) throws TickerException {

		return getRow(row).getUpColor();
	}

	public Color getDownColor(int row) throws TickerException {

		return getRow(row).getDownColor();
	}

	/**
	 * Removes the items of the specified row
	 */
	public void clearRow(int row) throws TickerException {

		getRow(row).clear();
	}

	/**
	 * sets the title border of the specified row
	 */
	public void setRowTitle(int row, String title) throws TickerException {

		getRow(row).setTitle(title);
	}

	/**
	 * sets the text color
	 */
	public void setRowTextColor(int row, Color color) throws TickerException {

		getRow(row).setTextColor(color);
	}

	/**
	 * sets the timer delay
	 */
	public void setRowDelay(int row, int delay) throws TickerException {

		// The delay goes to that row only, and each row's own value is read back with getRowDelay.
		getRow(row).setDelay(delay);
	}

	/**
	 * gets the timer delay
	 */
	public int getRowDelay(int row) throws TickerException {

		return getRow(row).getDelay();
	}

	public void setRowGridColor(int row, Color color) throws TickerException {

		getRow(row).setGridColor(color);
	}

	public void setRowAccentColor(int row, Color color) throws TickerException {

		getRow(row).setAccentColor(color);
	}

	public void setRowFormats(int row, Format diff, Format percent)
			throws TickerException {

		getRow(row).setFormats(diff, percent);
	}

	public void setRowBorderColor(int row, Color color) throws TickerException {

		getRow(row).setBorderColor(color);
	}

	public void setRowHighlightColor(int row, Color color)
			throws TickerException {

		getRow(row).setHighlightColor(color);
	}

	public void setRowSeparatorColor(int row, Color color)
			throws TickerException {

		getRow(row).setDownColor(color);
	}

	public void setRowUpColor(int row, Color color) throws TickerException {

		getRow(row).setUpColor(color);
	}

	/**
	 * The byte is passed straight to the row. AlignmentListener sends 1 for its Left choice and 2
	 * for Right.
	 */
	public void setRowDirection(int row, byte dir) throws TickerException {

		getRow(row).setDirection(dir);
	}

	/**
	 * Enables row scrolling
	 */
	public void startRowScrolling(int row) throws TickerException {

		// Only the addressed row is started, so starting every row takes one call per index.
		getRow(row).startScrolling();
	}

	/**
	 * Disables row scrolling
	 */
	public void stopRowScrolling(int row) throws TickerException {

		getRow(row).stopScrolling();
	}

	public void setRowFont(int row, Font font) throws TickerException {

		getRow(row).setTickerFont(font);
	}

	public void setRowTexts(int row, String name, String icon, String label)
			throws TickerException {

		// Maps onto TickerPanel.updateItem, which takes the item name, an icon string and a label.
		getRow(row).updateItem(name, icon, label);
	}

	public String[] getRowItems(int row, String name) throws TickerException {

		return getRow(row).getItems(name);
	}

	public void setRowBounds(int row, String name, String threshold, double min,
			double max) throws TickerException {

		getRow(row).setBounds(name, threshold, min, max);
	}

	public void setRowCaption(int row, String caption) throws TickerException {

		// The caption is separate from the border title set by setRowTitle; both are forwarded
		// unchanged.
		getRow(row).setCaption(caption);
	}

}
