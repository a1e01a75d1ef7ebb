package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**                                                                   
 * Activated when dragging is started. Deactivates header to avoid sorting upon mouse release
 */
class DragStartListener implements MouseMotionListener
{
  /**
   * Disabling the header here and setting dragOn lets the release that ends the drag be told apart
   * from a plain click.
   */
  final Table_GroupableHeader header;

  DragStartListener(Table_GroupableHeader header)
  {
    this.header = header;
  }

  public void mouseDragged(MouseEvent e)
  {
    // A drag is initiated by this event
    if (header.isEnabled())
    {
      header.setEnabled(false);
      header.dragOn = true;
    }
  }

  public void mouseMoved(MouseEvent e)
  {
  }
}
