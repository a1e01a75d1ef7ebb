/*
 * Stand-in for the chart bean of the outside chart library (com.ixrilio.atc.bean.IttChart; its engine is in no
 * file and no registry serves it): a panel that draws the close prices of the quotes it is given as a line, with
 * their lowest and highest price, in plain Java2D. Only the members the desk calls. The bean's credentials (handed
 * to its engine) are not part of it: the desk sets none.
 */
package com.ixrilio.atc.bean;

import com.ixrilio.bean.data.Quote;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

public class IttChart extends JPanel {

	public static final String DEFAULT_TEMPLATE_PATH = "";

	private final List quotes = new ArrayList();
	private String symbol = "";
	private boolean autoScale = true;

	public IttChart() {
		setBackground(Color.WHITE);
	}

	public void initChart(String templatePath, boolean showSidePanel, boolean autoScale, boolean autoScroll) {
		this.autoScale = autoScale;
	}

	/** Replaces the chart's quotes (oldest first) and its symbol. */
	public synchronized void setNewData(int freq, Quote[] newQuotes, String symbol) {
		quotes.clear();
		quotes.addAll(Arrays.asList(newQuotes));
		this.symbol = symbol == null ? "" : symbol;
		repaint();
	}

	/** Appends the last quote of a price feed. */
	public synchronized void addQuote(Quote quote) {
		quotes.add(quote);
		repaint();
	}

	public synchronized void disposeChart() {
		quotes.clear();
		repaint();
	}

	protected synchronized void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.BLACK);
		g.drawString(symbol, 5, 15);
		if (quotes.isEmpty()) {
			return;
		}
		float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
		for (int i = 0; i < quotes.size(); i++) {
			Quote q = (Quote) quotes.get(i);
			low = Math.min(low, autoScale ? q.getClose() : Math.min(0, q.getClose()));
			high = Math.max(high, q.getClose());
		}
		int w = getWidth() - 60, h = getHeight() - 40;
		float range = high > low ? high - low : 1;
		g.drawString(String.valueOf(high), w + 5, 25);
		g.drawString(String.valueOf(low), w + 5, h + 20);
		g.setColor(Color.BLUE);
		int px = -1, py = -1;
		for (int i = 0; i < quotes.size(); i++) {
			float close = ((Quote) quotes.get(i)).getClose();
			int x = 5 + (quotes.size() == 1 ? 0 : i * (w - 5) / (quotes.size() - 1));
			int y = 20 + (int) ((high - close) / range * h);
			if (px >= 0) {
				g.drawLine(px, py, x, y);
			}
			g.fillRect(x - 1, y - 1, 3, 3);
			px = x;
			py = y;
		}
	}
}
