/*
 * Builds and shows the right-click menu of a holiday calendar. On the platform popup trigger it
 * finds the day under the pointer in the panel's month view and stores it in the panel's popupDay
 * and holidayVariable. It then sets the text, action command, visibility and enabled state of the
 * panel's menu items from that day's state, and shows calendarPopup. The day's state comes from
 * four checks: whether the month view flags it, whether it has a special-day key, whether its day
 * or weekday key is in keywordsDates, and whether its formatted date key is in exceptions. The
 * listener keeps no state of its own; everything it reads or writes lives on the panel.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import org.jdesktop.swingx.plaf.basic.MyMonthViewUI;

class CalendarMouseListener extends MouseAdapter {

    /**
     * Panel that owns the month view, the popup menu and its items, and the fields that describe
     * the clicked day.
     */
    final HolidayCalendarPanel holidayPanel;

    CalendarMouseListener(HolidayCalendarPanel holidayPanel) {
        this.holidayPanel = holidayPanel;
    }

    @Override
    public void mousePressed(MouseEvent ev) {
        // Presses go through the same handler as releases, so the menu is prepared the same way
        // whichever event carries the trigger.
        mouseReleased(ev);
    }

    @Override
    public void mouseReleased(MouseEvent ev) {
        // Only the platform popup trigger opens the menu, on press or on release as the platform
        // raises it.
        if (ev.isPopupTrigger()) {
            // The cast requires the month view to have a MyMonthViewUI installed; any other UI
            // makes it throw ClassCastException.
            MyMonthViewUI ui = (MyMonthViewUI) holidayPanel.monthView
                    .getUI();
            Date day = ui.getDayAtLocation(ev.getX(), ev
                    .getY());
            // A null day means the pointer is not over a day cell, and then no menu is shown.
            if (day != null) {
                // A new Calendar is stored on the panel for every trigger, so popupDay always
                // describes the most recent click.
                holidayPanel.popupDay = Calendar.getInstance();
                holidayPanel.popupDay.setTime(day);

                // A non-null key marks the day as a variable holiday and makes the extra menu item
                // visible below.
                holidayPanel.holidayVariable = holidayPanel
                        .getSpecialDayKey(day);
                // The weekday key is checked against the same keywordsDates set as the per-day key
                // from getDayKey, but only in the enabling rules at the end.
                String keyday = holidayPanel
                        .getWeekdayKey(holidayPanel.popupDay);
                if (holidayPanel.holidayVariable != null) {
                    holidayPanel.manageVariableHoliday
                            .setVisible(true);
                    // The match is on a substring, so any key containing EASTER takes this branch.
                    if (holidayPanel.holidayVariable
                            .contains("EASTER")) {
                        // A null keywordsDates is treated as empty. A day already listed is
                        // offered as a working day, and the plain day item is disabled here.
                        if (holidayPanel.keywordsDates != null
                                && holidayPanel.keywordsDates
                                        .contains(
                                                holidayPanel
                                                        .getDayKey(holidayPanel.popupDay))) {
                            holidayPanel.manageVariableHoliday
                                    .setText("Set as Working Day for Easter");
                            holidayPanel.manageVariableHoliday
                                    .setActionCommand(DayType.WORKDAY
                                            .toString());
                            holidayPanel.manageDay
                                    .setEnabled(false);
                        }
                        else {
                            holidayPanel.manageVariableHoliday
                                    .setText("Set as Bank Holiday for Easter");
                            holidayPanel.manageVariableHoliday
                                    .setActionCommand(DayType.HOLIDAY
                                            .toString());
                            holidayPanel.manageDay
                                    .setEnabled(true);
                        }
                    }
                    else if (holidayPanel.holidayVariable
                            .contains("CHRISTMAS")) {
                        if (holidayPanel.keywordsDates != null
                                && holidayPanel.keywordsDates
                                        .contains(
                                                holidayPanel
                                                        .getDayKey(holidayPanel.popupDay))) {
                            holidayPanel.manageVariableHoliday
                                    .setText("Set as Working Day for Christmas");
                            holidayPanel.manageVariableHoliday
                                    .setActionCommand(DayType.WORKDAY
                                            .toString());
                            holidayPanel.manageDay
                                    .setEnabled(false);
                        }
                        else {
                            holidayPanel.manageVariableHoliday
                                    .setText("Set as Bank Holiday for Christmas");
                            holidayPanel.manageVariableHoliday
                                    .setActionCommand(DayType.HOLIDAY
                                            .toString());
                            holidayPanel.manageDay
                                    .setEnabled(true);
                        }
                    }
                }
                else {
                    holidayPanel.manageVariableHoliday
                            .setVisible(false);
                    holidayPanel.manageDay.setEnabled(true);
                }

                // Flagged days offer the WORKDAY command and other days the HOLIDAY command. The
                // exception item's label depends on both this flag and exceptions membership.
                if (holidayPanel.monthView.isFlaggedDate(day)) {
                    holidayPanel.manageDay
                            .setText("Set as Working Day");
                    holidayPanel.manageDay
                            .setActionCommand(DayType.WORKDAY
                                    .toString());
                    // For a flagged day, being in exceptions offers Inactive Mode (HOLIDAY).
                    // Otherwise it offers Full Active Mode (WORKDAY).
                    if (holidayPanel.exceptions != null
                            && holidayPanel.exceptions
                                    .contains(holidayPanel
                                            .formatDateKey(
                                                    holidayPanel.popupDay))) {
                        holidayPanel.manageException
                                .setText("Set Inactive Mode");
                        holidayPanel.manageException
                                .setActionCommand(DayType.HOLIDAY
                                        .toString());
                    }
                    else {
                        holidayPanel.manageException
                                .setText("Set Full Active Mode");
                        holidayPanel.manageException
                                .setActionCommand(DayType.WORKDAY
                                        .toString());
                    }

                }
                else {
                    holidayPanel.manageDay
                            .setText("Set as Bank Holiday");
                    holidayPanel.manageDay
                            .setActionCommand(DayType.HOLIDAY
                                    .toString());
                    // For an unflagged day the choices are reversed: in exceptions offers Full
                    // Active Mode (WORKDAY), and otherwise Inactive Mode (HOLIDAY).
                    if (holidayPanel.exceptions != null
                            && holidayPanel.exceptions
                                    .contains(holidayPanel
                                            .formatDateKey(
                                                    holidayPanel.popupDay))) {
                        holidayPanel.manageException
                                .setText("Set Full Active Mode");
                        holidayPanel.manageException
                                .setActionCommand(DayType.WORKDAY
                                        .toString());
                    }
                    else {
                        holidayPanel.manageException
                                .setText("Set Inactive Mode");
                        holidayPanel.manageException
                                .setActionCommand(DayType.HOLIDAY
                                        .toString());
                    }
                }

                // This block sets manageDay's enabled state on every path, so it overrides the
                // earlier settings. In all branches the item ends enabled only when
                // holidayVariable is null and keywordsDates, taken as empty when null, lacks the
                // weekday key. For example, a day with no special-day key whose weekday key is
                // listed ends disabled.
                if (holidayPanel.exceptions != null
                        && holidayPanel.exceptions
                                .contains(holidayPanel
                                        .formatDateKey(holidayPanel.popupDay))) {
                    if (holidayPanel.holidayVariable == null
                            && (holidayPanel.keywordsDates == null || !holidayPanel.keywordsDates
                                    .contains(keyday))) {
                        holidayPanel.manageDay.setEnabled(true);
                    }
                    else {
                        holidayPanel.manageDay.setEnabled(false);
                    }
                }
                else if (holidayPanel.holidayVariable == null) {
                    if (holidayPanel.keywordsDates != null
                            && holidayPanel.keywordsDates
                                    .contains(keyday)) {
                        holidayPanel.manageDay.setEnabled(false);
                    }
                    else {
                        holidayPanel.manageDay.setEnabled(true);
                    }
                }
                else {
                    holidayPanel.manageDay.setEnabled(false);
                }
                // The coordinates are relative to the component that received the event, which is
                // where the menu opens.
                holidayPanel.calendarPopup.show(ev
                        .getComponent(), ev.getX(), ev.getY());
            }
        }
    }

}
