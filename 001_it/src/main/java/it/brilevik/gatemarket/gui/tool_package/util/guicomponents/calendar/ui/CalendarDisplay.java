package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import javax.swing.JTextField;

/**
 * The text part of a calendar field, sized to the given number of columns.
 */
public class CalendarDisplay extends JTextField {

	public CalendarDisplay(int columns) {
		super(columns);
	}
}
