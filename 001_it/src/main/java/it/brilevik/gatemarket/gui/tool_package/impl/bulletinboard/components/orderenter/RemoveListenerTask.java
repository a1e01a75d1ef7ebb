/*
 * Runnable that removes one listener from the tool's pcs support when run, so the removal can be
 * queued as a task instead of done at once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import java.beans.PropertyChangeListener;

class RemoveListenerTask implements Runnable {
  final PropertyChangeListener listener;
  final OrderEntryTool tool;

  RemoveListenerTask(OrderEntryTool aTool, PropertyChangeListener aListener) {
    this.tool = aTool;
    this.listener = aListener;
  }

  @Override
  public void run() {
    tool.pcs.removePropertyChangeListener(listener);
  }

}
