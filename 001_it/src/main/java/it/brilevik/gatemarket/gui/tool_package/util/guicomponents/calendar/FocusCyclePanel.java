package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import javax.swing.JPanel;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * The root panel of a calendar's fields: Tab moves among its fields in their layout order.
 */
public class FocusCyclePanel extends JPanel {

	public FocusCyclePanel() {
		setFocusTraversalPolicy(new LayoutFocusTraversalPolicy());
	}
}
