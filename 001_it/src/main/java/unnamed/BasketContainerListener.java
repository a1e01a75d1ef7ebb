package unnamed;

import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/** A component added to the basket order panel gets its key and container listeners; one removed loses them. */
class BasketContainerListener implements ContainerListener {

	final BasketOrderPanel panel;

	BasketContainerListener(BasketOrderPanel panel) {
		this.panel = panel;
	}

	public void componentAdded(ContainerEvent e) {
		panel.attachListeners((Container) e.getChild());
	}

	public void componentRemoved(ContainerEvent e) {
		panel.detachListeners((Container) e.getChild());
	}
}
