/*
 * Stand-in for the chart bean of the outside chart library (com.ixrilio.atc.bean.IttChart; its engine is in no
 * file and no registry serves it): a panel that keeps the quotes it is given. The engine runs only under the
 * library's licence, whose server (stand-in com.ixrilio.bean.LicenceServerInterface) always refuses, so no chart is
 * drawn. Only the members the desk calls.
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

	public IttChart() {
		setBackground(Color.WHITE);
	}

	public void initChart(String templatePath, boolean showSidePanel, boolean autoScale, boolean autoScroll) {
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

	/**
	 * The library's engine draws a chart only under its licence, and the licence server (a stand-in) always refuses:
	 * the panel shows the symbol alone.
	 */
	protected synchronized void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.BLACK);
		g.drawString(symbol, 5, 15);
	}
}
