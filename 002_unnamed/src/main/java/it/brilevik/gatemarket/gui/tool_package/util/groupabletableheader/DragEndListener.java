package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**                                                                
 * Re-enables the header when a drag ends or the mouse leaves or enters the header
 */
class DragEndListener extends MouseAdapter
{
  /**
   * Undoes what DragStartListener did. The header is re-enabled only if a drag disabled it.
   */
  final Table_GroupableHeader header;

  DragEndListener(Table_GroupableHeader header)
  {
    this.header = header;
  }

  public void mouseExited(MouseEvent e)
  {
    // A drag is cancelled by this event
    if (!header.isEnabled() && header.dragOn)
    {
      header.setEnabled(true);
      header.dragOn = false;
    }
  }

  public void mouseEntered(MouseEvent e)
  {
    // A drag is cancelled by this event
    if (!header.isEnabled() && header.dragOn)
    {
      header.setEnabled(true);
      header.dragOn = false;
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    // dragend
    if (!header.isEnabled() && header.dragOn)
    {
      header.setEnabled(true);
      header.dragOn = false;
    }
  }
}
