/*
 * Recomputes the header's row height on every property change it receives. It ignores which
 * property changed and both the old and new values.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**                            
 * <code>PropertyChangeListener</code> to update row height upon change of the renderer
 */
class HeaderUpdateListener implements PropertyChangeListener
{
  final Table_GroupableHeader header;

  HeaderUpdateListener(Table_GroupableHeader header)
  {
    this.header = header;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    header.updateRowHeight();
  }
}
