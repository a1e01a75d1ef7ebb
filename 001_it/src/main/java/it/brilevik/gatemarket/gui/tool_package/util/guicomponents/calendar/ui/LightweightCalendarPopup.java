package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * A calendar popup drawn in the popup layer of its invoker's window.
 */
public class LightweightCalendarPopup extends JPanel implements CalendarPopup {

	private Component invoker;
	private final Point location = new Point();

	public LightweightCalendarPopup() {
		super(new BorderLayout());
	}

	public void setShadow(boolean shadow) {
		setBorder(shadow ? BorderFactory.createMatteBorder(0, 0, 2, 2, Color.gray) : null);
	}

	public void addContent(Component content, Object constraints) {
		add(content, constraints);
	}

	public void removeContent(Component content) {
		remove(content);
	}

	public void pack() {
		setSize(getPreferredSize());
	}

	public void moveTo(int x, int y) {
		location.setLocation(x, y);
	}

	public void setInvoker(Component invoker) {
		this.invoker = invoker;
	}

	public int getWeight() {
		return 0;
	}

	@Override
	public void setVisible(boolean visible) {
		JRootPane root = invoker == null ? null : SwingUtilities.getRootPane(invoker);
		if (root == null) {
			super.setVisible(visible);
			return;
		}
		JLayeredPane layers = root.getLayeredPane();
		if (visible) {
			Point p = new Point(location);
			SwingUtilities.convertPointFromScreen(p, layers);
			setLocation(p);
			layers.add(this, JLayeredPane.POPUP_LAYER);
			super.setVisible(true);
		} else {
			super.setVisible(false);
			layers.remove(this);
		}
		layers.repaint();
	}
}
