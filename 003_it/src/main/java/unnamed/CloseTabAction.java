/*
 * Action behind a tab's close button and its Ctrl+W binding; it removes its content component
 * through the header's pane, so onTabRemoved runs.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

class CloseTabAction extends AbstractAction {
	final JComponent component;
	final TabHeader header;
	final AddableTabbedPane tabbedPane;

	CloseTabAction(final TabHeader header0, AddableTabbedPane addableTabbedPane,
			JComponent jcomponent) {
		super();
		header = header0;
		tabbedPane = addableTabbedPane;
		component = jcomponent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		header.tabbedPane.removeTab(component);
	}
}
