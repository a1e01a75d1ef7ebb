package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Listener to track Drag and Drop actions on JTable.
 */
class DragStartListener implements MouseMotionListener
{

  /**
   * Instance of outer class.
   */
  final GroupableTable owner;

  /**
   * Default constructor.
   *
   * @param owner outer class instance.
   */
  DragStartListener( GroupableTable owner )
  {
    this.owner = owner;
  }

  /**
   * Start Drag and drop mode.
   * Disables the JTable while dragging.
   *
   * @param e irrelevant
   */
  public void mouseDragged( MouseEvent e )
  {
    // Disables the table only once per drag; dragOn records that this listener did it so
    // DragResetAdapter can undo it.
    if (owner.isEnabled())
    {
      owner.setEnabled( false );
      owner.dragOn = true;
    }

  }

  /**
   * @see MouseMotionListener#mouseMoved(MouseEvent)
   */
  public void mouseMoved( MouseEvent e )
  {
  }
}
