/*
 * Supplies MonthPopup's list with a window of seven consecutive months that starts three months
 * before a given date, so that date sits at index 3. advance shifts the window and notifies list
 * listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;

class MonthListModel extends AbstractListModel {
	Date firstDate = new Date();
	Calendar firstCal;
	final MonthPopup popup;
	
	MonthListModel(MonthPopup popup) {
		super();
		this.popup=popup;
	}

	/**
	 * Must be called before getElementAt or advance, because firstCal stays null until then.
	 */
	public void setStartDate(Date date) {
		firstCal = Calendar.getInstance();
		firstCal.setTime(date);

		// go back 3 months to start.
		firstCal.add(Calendar.MONTH, -3);
	}

	public Object getElementAt(int i) {
		// Each call overwrites the popup's shared tempCal with a copy of firstCal moved i months.
		// For example, a start in March gives December at index 0 and June at index 6.
		popup.tempCal = (Calendar) firstCal.clone();
		popup.tempCal.add(Calendar.MONTH, i);
		return popup.tempCal.getTime();
	}

	public int getSize() {
		return 7;
	}

	public void advance(int months) {
		firstCal.add(Calendar.MONTH, months);
		this.fireContentsChanged(this, 0, 6);
	}
}
