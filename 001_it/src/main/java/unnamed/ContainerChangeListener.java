package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Watches a container of the order panel until a market's order panel is put in it: its fields are
 * then bound; a panel taken out is unbound.
 */
class ContainerChangeListener implements ContainerListener {
	final OrderEntryPanel2 owner;

	ContainerChangeListener(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void componentAdded(ContainerEvent e) {
		Container container = e.getContainer();
		container.removeContainerListener(this);
		owner.bindContainer(container);
	}

	public void componentRemoved(ContainerEvent e) {
		Component child = e.getChild();
		if (child instanceof Container) {
			owner.unbindContainer((Container) child);
		}
	}
}
