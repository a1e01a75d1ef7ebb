package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.Color;

import javax.swing.plaf.basic.BasicProgressBarUI;

/** The look of a countdown bar: the colours of its text over the bar and over the rest. */
public class TimerCellRenderer$MUI extends BasicProgressBarUI {

	private Color barTextColor = Color.WHITE;
	private Color textColor = Color.BLACK;

	public void setBarTextColor(Color color) {
		barTextColor = color;
	}

	public void setTextColor(Color color) {
		textColor = color;
	}

	protected Color getSelectionForeground() {
		return barTextColor;
	}

	protected Color getSelectionBackground() {
		return textColor;
	}
}
