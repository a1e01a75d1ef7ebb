/*
 * Text field that shows a date in the default-style date format for the default locale and parses
 * its text back to a Date. It follows a calendar by taking the date from selection events of types
 * 0, 1 and 4.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JTextField;

public class DateTextField extends JTextField implements SelectionListener {
	Date date;
	Date minDate = null;
	Date maxDate = null;
	DateFormat shortFormatter = DateFormat.getDateInstance();

	public DateTextField(int i) {
		super(i);
		initialize();
	}

	public DateTextField() {
		initialize();
	}

	private void initialize() {
	}

    public void setMinDate(Date d) {
        this.minDate = d;
    }

    public void setMaxDate(Date d) {
        this.maxDate = d;
    }

    public Date getValue() throws ParseException {
		// Throws ParseException on unparsable text; a good parse is also kept in date.
		date = shortFormatter.parse(this.getText());
		return date;
	}

	public void setDate(Date d) {
		this.setText(d == null ? "" : shortFormatter.format(d));

	}

	@Override
	public void onSelection(SelectionEvent e) {
		if (e.getType() == 1
				|| e.getType() == 0
				|| e.getType() == 4)
			setDate(e.getCalendar().getTime());
	}

}
