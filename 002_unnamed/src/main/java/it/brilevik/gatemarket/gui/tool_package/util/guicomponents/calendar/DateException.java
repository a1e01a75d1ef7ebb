/*
 * Checked exception that carries the Date it concerns; getDate returns it as stored.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.util.Date;

public class DateException extends Exception {

	Date date;

	public DateException(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}
}
