package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import java.awt.Component;

/**
 * The popup a date entry shows its calendar in: lightweight (weight 0, inside the entry's window)
 * or a window of its own (weight 1).
 */
public interface CalendarPopup {

	void setShadow(boolean shadow);

	void addContent(Component content, Object constraints);

	void removeContent(Component content);

	void pack();

	/** Moves the popup to the point on the screen. */
	void moveTo(int x, int y);

	void setInvoker(Component invoker);

	void setVisible(boolean visible);

	void requestFocus();

	int getWeight();
}
