package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import javax.swing.JTextField;

/**
 * The text part of a calendar field: panels that watch their text fields leave it to the
 * calendar field's own change listeners.
 */
public class CalendarTextField extends JTextField {

	public CalendarTextField(int columns) {
		super(columns);
	}
}
