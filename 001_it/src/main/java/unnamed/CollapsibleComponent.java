package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JComponent;

/**
 * A component shown in a window of its own beside another window, expanded (shown) or collapsed
 * (hidden) on request.
 */
public interface CollapsibleComponent {

	void setLocation(Point p);

	void setParentWindow(Window parent);

	void setComponent(JComponent comp);

	Dimension getPopupSize();

	boolean isCollapsed();

	void collapse();

	void expand();
}
