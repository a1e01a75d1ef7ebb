package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.MOT;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

/**
 * The order reference date field of the MOT panel, kept with the panel it belongs to.
 */
class CancelButtonListener extends CalendarField {

	final MOTOrderPanel panel;

	CancelButtonListener(MOTOrderPanel panel) {
		super();
		this.panel = panel;
	}
}
