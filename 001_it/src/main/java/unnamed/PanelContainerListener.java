package unnamed;

import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Keeps the trade ticket's container and Enter key listeners on every child container as it is
 * added or removed.
 */
class PanelContainerListener implements ContainerListener {
	final TradeTicketPanel panel;

	PanelContainerListener(TradeTicketPanel panel) {
		this.panel = panel;
	}

	public void componentAdded(ContainerEvent event) {
		panel.addListenersRecursive((Container) event.getChild());
	}

	public void componentRemoved(ContainerEvent event) {
		panel.removeListenersRecursive((Container) event.getChild());
	}
}
