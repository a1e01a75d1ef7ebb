package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Watcher for mouse actions over JTable.
 * When the mouse exits, enters or is released after a drag,
 * resets 'dragged' state for JTable.
 */
class DragResetAdapter extends MouseAdapter
{

  /**
   * Instance of outer class.
   */
  final GroupableTable owner;

  /**
   * Default Constructor.
   *
   * @param owner outer class instance
   */
  DragResetAdapter( GroupableTable owner )
  {
    this.owner = owner;
  }

  /**
   * @see MouseAdapter#mouseExited(MouseEvent)
   */
  public void mouseExited( MouseEvent e )
  {
    // Only re-enables when this drag disabled the table, so a table disabled for another reason
    // stays disabled.
    if (!owner.isEnabled() && owner.dragOn)
    {
      owner.setEnabled( true );
      owner.dragOn = false;
    }
  }

  /**
   * @see MouseAdapter#mouseEntered(MouseEvent)
   */
  public void mouseEntered( MouseEvent e )
  {
    if (!owner.isEnabled() && owner.dragOn)
    {
      owner.setEnabled( true );
      owner.dragOn = false;
    }
  }

  /**
   * @see MouseAdapter#mouseReleased(MouseEvent)
   */
  public void mouseReleased( MouseEvent e )
  {
    if (!owner.isEnabled() && owner.dragOn)
    {
      owner.setEnabled( true );
      owner.dragOn = false;
    }
  }
}
