package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.JButton;

/**
 * The history window's date buttons: the calendar that a button opens writes the picked date into
 * the button's field (in the window's DATE_PATTERN), which takes no focus.
 */
class DatePickerButton extends JButton implements DateSelectionListener {

	final JTextField textDate;

	final TradeReportingHistoryWindow owner;

	DatePickerButton(TradeReportingHistoryWindow owner, JTextField date) {
		this.owner = owner;
		this.textDate = date;
		textDate.setFocusable(false);
		setText("...");
	}

	public void dateSelected(Date date) {
		if (date != null)
			textDate.setText(new SimpleDateFormat(TradeReportingHistoryWindow.DATE_PATTERN).format(date));
	}
}
