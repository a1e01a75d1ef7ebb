package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.plaf.basic;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;

import java.util.Date;

/**
 * Writes the date picked in the calendar popup to the date entry and closes the popup.
 */
class DateSelectionHandler implements DateSelectionListener {

    private final BasicDateEntryUI ui;

    DateSelectionHandler(BasicDateEntryUI ui) {
        this.ui = ui;
    }

    public void dateSelected(Date date) {
        if (date != null) {
            ui.dateEntry.setDate(date);
        }
        ui.hidePopup();
    }
}
