/*
 * Runnable that, when run, removes a listener registered for one named property from the tool's
 * pcs support; the name and listener must match the ones used when it was added.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import java.beans.PropertyChangeListener;

class RemoveNamedListenerTask implements Runnable {
  final String propertyName;
  final PropertyChangeListener listener;
  final OrderEntryTool tool;

  RemoveNamedListenerTask(OrderEntryTool aTool, String aPropertyName, PropertyChangeListener aListener) {
    this.tool = aTool;
    this.propertyName = aPropertyName;
    this.listener = aListener;
  }

  @Override
  public void run() {
    tool.pcs.removePropertyChangeListener(propertyName, listener);
  }

}
