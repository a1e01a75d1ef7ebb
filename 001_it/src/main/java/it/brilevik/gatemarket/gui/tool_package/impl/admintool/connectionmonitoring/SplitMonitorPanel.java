package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * A monitoring view of two parts, one above the other; the divider goes to the middle once the
 * view is laid out.
 */
class SplitMonitorPanel extends JPanel {

	/** The view's content: its split pane. */
	static class ContentPanel extends JPanel {
		final JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		ContentPanel() {
			super(new BorderLayout());
			add(jSplitPane1, BorderLayout.CENTER);
		}
	}

	final ContentPanel contentPanel = new ContentPanel();

	SplitMonitorPanel(Component top, Component bottom) {
		super(new BorderLayout());
		contentPanel.jSplitPane1.setTopComponent(top);
		contentPanel.jSplitPane1.setBottomComponent(bottom);
		add(contentPanel, BorderLayout.CENTER);
		SwingUtilities.invokeLater(new DividerLocationTask(this));
	}
}
