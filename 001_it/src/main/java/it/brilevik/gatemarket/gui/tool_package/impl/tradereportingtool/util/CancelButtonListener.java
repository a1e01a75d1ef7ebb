package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** When the status summary's size changes, the icons panel is laid out again around it. */
class CancelButtonListener extends ComponentAdapter {

	private final IconsPanel panel;

	CancelButtonListener(IconsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		panel.revalidate();
		panel.repaint();
	}
}
