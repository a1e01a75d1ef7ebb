package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import java.text.SimpleDateFormat;

/**
 * The text form of the dates a calendar field shows and reads, as a SimpleDateFormat pattern such
 * as "dd/MM/yyyy".
 */
public class DatePattern extends SimpleDateFormat {

	public DatePattern(String pattern) {
		super(pattern);
	}
}
