package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Waits on a container of the trade ticket's market properties window until something is put in
 * it, then binds the change tracking to it once; a child taken out loses it.
 */
class MarketContainerListener implements ContainerListener {
	final TradeTicketPanel panel;

	MarketContainerListener(TradeTicketPanel panel) {
		this.panel = panel;
	}

	public void componentAdded(ContainerEvent e) {
		Container container = e.getContainer();
		container.removeContainerListener(this);
		panel.markMarketContainers(container);
	}

	public void componentRemoved(ContainerEvent e) {
		Component child = e.getChild();
		if (child instanceof Container) {
			panel.unmarkMarketContainers((Container) child);
		}
	}
}
