/*
 * Keeps an OrderEntryPanel4's listeners in step with its components: a child added to a watched
 * container has listeners registered through its whole subtree, and a removed child has them
 * unregistered.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

class ChildContainerListener implements ContainerListener {
  final OrderEntryPanel4 panel;

  ChildContainerListener(final OrderEntryPanel4 panel) {
    this.panel = panel;
  }

  @Override
  public void componentAdded(final ContainerEvent event) {
    final Container addedComponent = (Container) event.getChild();
    this.panel.registerListenersRecursive(addedComponent);
  }

  @Override
  public void componentRemoved(final ContainerEvent event) {
    final Container removedComponent = (Container) event.getChild();
    this.panel.unregisterListenersRecursive(removedComponent);
  }
}
