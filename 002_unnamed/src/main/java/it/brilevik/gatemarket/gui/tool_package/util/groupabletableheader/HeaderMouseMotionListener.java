/*
 * Marks that a drag took place, so HeaderMouseListener treats a later release after a column move
 * as a group move.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class HeaderMouseMotionListener implements MouseMotionListener 
{
  final GroupableTableHeader header;

  HeaderMouseMotionListener(GroupableTableHeader header)
  {
    this.header = header;
  }

  public void mouseDragged(MouseEvent e)
  {
    header.mouseDragOn = true;
  }

  public void mouseMoved(MouseEvent e)
  {
  }
}
