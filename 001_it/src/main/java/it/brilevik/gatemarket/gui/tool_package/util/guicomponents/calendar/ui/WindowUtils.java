package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Window look-ups for the calendar components.
 */
public final class WindowUtils {

	private WindowUtils() {
	}

	/** The window that holds the component, or null when it is in none. */
	public static Window findWindow(Component c) {
		if (c instanceof Window)
			return (Window) c;
		return SwingUtilities.getWindowAncestor(c);
	}
}
