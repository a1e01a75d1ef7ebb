package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the popup's window counts as a cancel: the listeners get null.
 */
class DialogWindowAdapter extends WindowAdapter {

	final CalendarPopup popup;

	DialogWindowAdapter(CalendarPopup popup) {
		this.popup = popup;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		popup.notifyListeners(null);
	}
}
