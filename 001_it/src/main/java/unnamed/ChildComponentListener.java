package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Waits on a container of the member order panel's floating windows until something is put in
 * it, then binds the change tracking to it once; a child taken out loses it.
 */
class ChildComponentListener implements ContainerListener {
	final OrderEntryPanel4 owner;

	ChildComponentListener(OrderEntryPanel4 owner) {
		this.owner = owner;
	}

	public void componentAdded(ContainerEvent e) {
		Container container = e.getContainer();
		container.removeContainerListener(this);
		owner.addListenersIfNeeded(container);
	}

	public void componentRemoved(ContainerEvent e) {
		Component child = e.getChild();
		if (child instanceof Container) {
			owner.removeListenersIfNeeded((Container) child);
		}
	}
}
