/*
 * Supplies MonthPopup with a seven-entry list of month dates, running from three months before the
 * base date to three months after. setBaseDate must be called before getElementAt or shiftMonths,
 * since both use firstCal. shiftMonths moves the whole window and reports all seven rows changed.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;

class MonthListModel extends AbstractListModel {
  Date firstDate = new Date();
  Calendar firstCal;
  final MonthPopup monthPopup;

  MonthListModel(MonthPopup parentControl) {
    super();

    monthPopup = parentControl;
  }

  public void setBaseDate(Date date) {
    firstCal = Calendar.getInstance();
    firstCal.setTime(date);
    firstCal.add(Calendar.MONTH, -3);
  }

  /**
   * Stores each computed month in the popup's shared elementCal before returning its Date.
   */
  public Object getElementAt(int index) {
    monthPopup.elementCal = (Calendar) firstCal.clone();
    monthPopup.elementCal.add(Calendar.MONTH, index);

    return monthPopup.elementCal.getTime();
  }

  public int getSize() {
    return 7;
  }

  public void shiftMonths(int months) {
    firstCal.add(Calendar.MONTH, months);

    fireContentsChanged(this, 0, 6);
  }
}
