package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.EditorStateEvent;

/**
 * Told when a calendar field's popup opens (state 3) and closes again (state 0).
 */
public interface CalendarEditorListener {

	void stateChanged(EditorStateEvent event);
}
