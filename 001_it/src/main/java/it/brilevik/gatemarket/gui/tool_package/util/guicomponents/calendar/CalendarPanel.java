package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A date panel with its month header, for the order panels' expiry dates. In a date entry's popup
 * it takes the entry's style, mode, look and date range, and tells its DateSelectionListeners the
 * day picked.
 */
public class CalendarPanel extends DatePanel {

	private final List selectionListeners = new ArrayList();
	private int calendarStyle;
	private int calendarMode;

	public CalendarPanel() {
		super(true);
	}

	public void setCalendarStyle(int style) {
		calendarStyle = style;
	}

	public void setCalendarMode(int mode) {
		calendarMode = mode;
	}

	public void setAppearance(CalendarStyle appearance) {
		setResources(appearance);
	}

	public void setMinimumDate(Date date) {
		model.setMinDate(date);
	}

	public void setMaximumDate(Date date) {
		model.setMaxDate(date);
	}

	public void addDateSelectionListener(DateSelectionListener l) {
		if (!selectionListeners.contains(l))
			selectionListeners.add(l);
	}

	public void removeDateSelectionListener(DateSelectionListener l) {
		selectionListeners.remove(l);
	}

	/** Whether the row and column name a day of the month grid. */
	public boolean isDayCell(int row, int column) {
		return row >= 0 && row < model.getRowCount() && column >= 0 && column < model.getColumnCount();
	}

	/** Selects the day in the column and row of the month grid. */
	public void selectCell(int column, int row) {
		clickDay(row, column, 1);
	}

	/** A day chosen (double click, event type 4) goes to the DateSelectionListeners too. */
	@Override
	public void handleEvent(SelectionEvent event) {
		super.handleEvent(event);
		if (event.getType() == 4)
			notifyListeners();
	}

	/** Tells the DateSelectionListeners the selected date. */
	public void notifyListeners() {
		Date date = getDate();
		for (int i = 0; i < selectionListeners.size(); i++)
			((DateSelectionListener) selectionListeners.get(i)).dateSelected(date);
	}
}
