/*
 * Keeps the header's drop target on whichever component currently renders it. On each property
 * change, the old component loses its drop target and the new one receives header.dropTarget.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**                                                           
 * <code>PropertyChangeListener</code> to update <code>DropTarget</code> when the header render changes
 */
class DropTargetListener2 implements PropertyChangeListener
{
  final Table_GroupableHeader header;

  DropTargetListener2(Table_GroupableHeader header)
  {
    this.header = header;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    // Both event values are cast to Component, so this listener fits only a property whose values
    // are components or null.
    if (evt.getOldValue()!=null) ((Component)evt.getOldValue()).setDropTarget(null);
    if (evt.getNewValue()!=null) ((Component)evt.getNewValue()).setDropTarget(header.dropTarget);
  }
}
