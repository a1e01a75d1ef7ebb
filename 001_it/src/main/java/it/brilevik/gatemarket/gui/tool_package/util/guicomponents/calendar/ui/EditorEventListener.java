package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import java.awt.event.FocusListener;

/**
 * Receives the focus events of a calendar field's text component.
 */
public interface EditorEventListener extends FocusListener {
}
