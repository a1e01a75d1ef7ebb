package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JWindow;

/**
 * A calendar popup in a window of its own, owned by the date entry's window when it has one.
 */
public class WindowCalendarPopup extends JWindow implements CalendarPopup {

	private Component invoker;

	public WindowCalendarPopup() {
		super();
	}

	public WindowCalendarPopup(Window owner) {
		super(owner);
	}

	public void setShadow(boolean shadow) {
		((JComponent) getContentPane()).setBorder(shadow ? BorderFactory.createMatteBorder(0, 0, 2, 2, Color.gray) : null);
	}

	public void addContent(Component content, Object constraints) {
		getContentPane().add(content, constraints);
	}

	public void removeContent(Component content) {
		getContentPane().remove(content);
	}

	public void moveTo(int x, int y) {
		setLocation(x, y);
	}

	public void setInvoker(Component invoker) {
		this.invoker = invoker;
	}

	public int getWeight() {
		return 1;
	}
}
